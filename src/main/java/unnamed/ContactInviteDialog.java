/*
 * Lets the user pick contacts from a list and passes the chosen numbers to an InviteCallback when
 * OK is pressed. onCreate shows a waiting layout and starts ContactLoadThread. Its loadContacts
 * call fills contacts on a worker thread and posts message 101 to ContactLoadHandler, which fills
 * the list and counters on the dialog's thread. Tapping a row toggles its number in
 * selectedNumbers, while Select all sets selectAll and reloads so the handler selects every
 * number. The package-private fields are shared with ContactAdapter and ContactLoadHandler.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.ui.TabHomeActivity;
import talvimex.youetong.R;

public final class ContactInviteDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    TextView countText;
    TextView selectedText;

    ListView contactListView;

    /**
     * Moves with each tap's add or remove on selectedNumbers; a select-all reload sets it to the
     * list size.
     */
    int selectedCount = 0;

    boolean selectAll = false;

    BaseAdapter adapter;

    ArrayList contacts;
    ArrayList selectedNumbers;

    private InviteCallback inviteCallback;

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the
     * dialog, so messages from the worker threads are handled there.
     */
    private Handler handler = new ContactLoadHandler(this);

    public ContactInviteDialog(Context context, InviteCallback callback) {
        super(context, R.style.MyDialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectedNumbers = new ArrayList();

        inviteCallback = callback;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_contact_batch);

        countText = (TextView) findViewById(R.id.tv_count);
        selectedText = (TextView) findViewById(R.id.tv_selected);
        contactListView = (ListView) findViewById(android.R.id.list);

        findViewById(R.id.btn_select_all).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        // The waiting layout stays up until ContactLoadHandler calls setLoading(true).
        setLoading(false);

        ContactLoadThread thread = new ContactLoadThread(this, "load_contact");
        thread.start();
    }

    /**
     * true hides the waiting layout and shows the list; false shows the waiting layout and hides
     * the list.
     */
    final void setLoading(boolean isLoading) {
        if (isLoading) {
            findViewById(R.id.layout_waiting).setVisibility(View.GONE);
            contactListView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_waiting).setVisibility(View.VISIBLE);
            contactListView.setVisibility(View.GONE);
        }
    }

    public final void loadContacts() {
        if (contacts == null)
            contacts = new ArrayList();
        else
            contacts = new ArrayList();

        // The wrapper's result replaces the list prepared above; the shown list is left as it is.
        contacts = ContactsWrapper.getInstance().getContactList(TabHomeActivity.getInstance());

        // ContactLoadHandler acts only on code 101. The message goes out after contacts is set, so
        // the handler sees the new list.
        handler.sendEmptyMessage(101);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Relies on the InviteRowHolder tag that ContactAdapter.getView sets on each row.
        InviteRowHolder holder = (InviteRowHolder) view.getTag();
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            holder.iconView.setImageResource(R.drawable.select_no);
            // remove drops the first equal string; the number is read back from the row text set
            // by ContactAdapter.
            selectedNumbers.remove(holder.numberView.getText().toString());

            selectedCount--;
        } else {
            holder.checkBox.setChecked(true);
            holder.iconView.setImageResource(R.drawable.select_yes);
            selectedNumbers.add(holder.numberView.getText().toString());

            selectedCount++;
        }

        selectAll = false;

        selectedText.setText("" + selectedCount);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_all:
                selectAll = true;

                // The reload builds a new adapter, and with selectAll set, ContactLoadHandler
                // replaces the selection with every loaded number.
                ContactSelectAllThread selectAllThread = new ContactSelectAllThread(this, "load_contact");
                selectAllThread.start();

                break;
            case R.id.btn_ok:
                if (inviteCallback != null) {
                    inviteCallback.sendSms(selectedNumbers);
                }

                dismiss();

                break;
        }
    }
}

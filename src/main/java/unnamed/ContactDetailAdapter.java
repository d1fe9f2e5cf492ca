/*
 * Lists one contact's phone numbers for the detail screen. Each row shows a number and a localized
 * label for its type. The list holds ContactItem objects whose type is a numeric string that
 * ContactsContract maps to a label resource.
 */
package unnamed;

import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import talvimex.sip.ui.ActivityContactDetail;
import talvimex.sip.ui.MyApplication;
import talvimex.youetong.R;

public final class ContactDetailAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so the adapter sees the caller's list as it changes.
     */
    private List contacts;
    private ActivityContactDetail detailScreen;

    public ContactDetailAdapter(ActivityContactDetail detailActivity, List contacts) {
        this.detailScreen = detailActivity;
        this.contacts = contacts;
    }

    @Override
    public final int getCount() {
        return this.contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so an id follows a slot rather than a particular number.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(this.detailScreen).inflate(R.layout.list_items_detail, null);
        // The holder is set as the tag but never read back, since each call builds a fresh view.
        ContactViewHolder viewHolder = new ContactViewHolder((byte) 0);
        viewHolder.numberView = (TextView) view.findViewById(R.id.tv_number);
        viewHolder.typeView = (TextView) view.findViewById(R.id.phone_type);
        view.findViewById(R.id.prog_list_icon);
        view.setTag(viewHolder);
        ContactItem item = (ContactItem) this.contacts.get(position);
        String number = item.number;
        // type must be an integer string; anything else makes parseInt throw
        // NumberFormatException.
        int type = Integer.parseInt(item.type);
        // The label is resolved through the application context rather than the detail screen.
        String typeText = MyApplication.getContext().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type));
        viewHolder.numberView.setText(number);
        viewHolder.typeView.setText(typeText);
        view.setTag(viewHolder);
        return view;
    }
}

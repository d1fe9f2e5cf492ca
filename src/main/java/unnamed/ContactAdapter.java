/*
 * Backs the invite list with a List of ContactInfo items, one row per item, using the position as
 * the row id. getView fills each row's name, number, check box and icon. It stores an
 * InviteRowHolder as the row's tag so ContactInviteDialog.onItemClick can flip the check box and
 * icon without calling the adapter again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import talvimex.youetong.R;

/**
 * Row adapter for the invite list. A row is checked while its number is among the dialog's selected
 * numbers.
 */
final class ContactAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Set from the constructor flag, but getView takes each row's check state from the dialog's
     * selected numbers.
     */
    private boolean allChecked;
    private List contacts;
    /**
     * Gives getView the dialog's selectedNumbers list, which the dialog and ContactLoadHandler
     * change.
     */
    private ContactInviteDialog dialog;

    public ContactAdapter(ContactInviteDialog dialog, Context context, List contacts, boolean checked) {
        inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        this.dialog = dialog;

        allChecked = checked;
    }

    @Override
    public final int getCount() {
        return contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row's state
        // comes from the dialog's selected numbers.
        View v = inflater.inflate(R.layout.list_items_contact_batch, null);
        InviteRowHolder holder = new InviteRowHolder();
        holder.nameView = (TextView) v.findViewById(R.id.tv_name);
        holder.numberView = (TextView) v.findViewById(R.id.tv_number);
        holder.checkBox = (CheckBox) v.findViewById(R.id.cb_check);
        holder.iconView = (ImageView) v.findViewById(R.id.more_info_icon);

        v.setTag(holder);


        // The list is raw, so each item is cast; every item must be a ContactInfo with a non-null
        // phone.
        ContactInfo contact = (ContactInfo) contacts.get(position);
        String name = contact.name;
        String number = contact.phone.number;

        holder.nameView.setText(name);
        holder.numberView.setText(number);

        // contains compares strings with equals, so two contacts with the same number show the
        // same state.
        if (dialog.selectedNumbers.contains(number)) {
            holder.checkBox.setChecked(true);
            holder.iconView.setImageResource(R.drawable.select_yes);
        } else {
            holder.checkBox.setChecked(false);
            holder.iconView.setImageResource(R.drawable.select_no);
        }

        v.setTag(holder);

        return v;
    }
}

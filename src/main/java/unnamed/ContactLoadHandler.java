/*
 * Finishes a contact load on the dialog's thread when message 101 arrives. It shows the list,
 * attaches a new ContactAdapter, applies a pending select-all and updates the total and selected
 * counters. It reads and writes the dialog's package-private fields directly.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class ContactLoadHandler extends Handler {

    private ContactInviteDialog dialog;

    ContactLoadHandler(ContactInviteDialog contactDialog) {
        dialog = contactDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                dialog.setLoading(true);

                // With no contacts only the counters change; no adapter or item-click listener is
                // set.
                if (dialog.contacts.size() > 0) {
                    dialog.adapter = new ContactAdapter(dialog, dialog.getContext(), dialog.contacts, dialog.selectAll);
                    dialog.contactListView.setAdapter(dialog.adapter);

                    if (dialog.selectAll) {
                        // Clearing first means earlier taps leave no duplicates. For example, 3
                        // contacts after one tap give 3 entries and a count of 3.
                        dialog.selectedNumbers.clear();
                        for (ContactInfo contact : (ArrayList<ContactInfo>) dialog.contacts) {
                            dialog.selectedNumbers.add(contact.phone.number);
                        }
                        dialog.selectedCount = dialog.contacts.size();
                    }

                    dialog.countText.setText("" + dialog.contacts.size());
                    dialog.selectedText.setText("" + dialog.selectedCount);

                    dialog.contactListView.setOnItemClickListener(dialog);
                } else {
                    dialog.countText.setText("" + dialog.contacts.size());
                    dialog.selectedText.setText("" + dialog.selectedCount);
                }
                break;
        }

    }
}

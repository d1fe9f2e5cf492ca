/*
 * Calls ContactInviteDialog.loadContacts on its own named thread, so the contact query stays off
 * the dialog's thread.
 */
package unnamed;

final class ContactLoadThread extends Thread {

    private ContactInviteDialog dialog;

    ContactLoadThread(ContactInviteDialog contactDialog, String threadName) {
        super(threadName);
        dialog = contactDialog;
    }

    @Override
    public final void run() {
        dialog.loadContacts();

    }

}

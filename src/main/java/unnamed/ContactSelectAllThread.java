/*
 * Reloads contacts off the dialog's thread for Select all; the result goes through the same
 * message 101 path as the first load.
 */
package unnamed;

final class ContactSelectAllThread extends Thread {

    private ContactInviteDialog dialog;

    ContactSelectAllThread(ContactInviteDialog contactDialog, String threadName) {
        super(threadName);
        dialog = contactDialog;
    }

    @Override
    public final void run() {
        dialog.loadContacts();
    }
}

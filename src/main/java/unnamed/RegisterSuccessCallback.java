/*
 * Runs when the user confirms the registration-success dialog. It broadcasts the new number and
 * password, saves them as a contact, then closes the registration screen.
 */
package unnamed;

import android.content.Intent;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.ui.ActivityRegister;

final class RegisterSuccessCallback implements ConfirmCallback {

    RegisterSuccessCallback(RegisterHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onConfirm() {
        Intent broadcastIntent = new Intent("action.register");
        // setPackage limits delivery to receivers in this app's own package.
        broadcastIntent.setPackage(handler.register.getPackageName());
        String registerInfo[] = {
            ActivityRegister.getNumberEdit(handler.register).getText().toString(),
            ActivityRegister.getPasswordEdit(handler.register).getText().toString()
        };
        // The extra is a two-element array: the number at index 0 and the password at index 1.
        broadcastIntent.putExtra("action.register.data", registerInfo);

        handler.register.sendBroadcast(broadcastIntent);

        // The contact's value is the number and the password joined by a vertical bar.
        ContactsWrapper.getInstance().saveContact(
            handler.register,
            "示例忘记密码找回",
            ActivityRegister.getNumberEdit(handler.register).getText().toString()
                + "|"
                + ActivityRegister.getPasswordEdit(handler.register).getText().toString()
        );

        handler.register.finish();
    }

    private RegisterHandler handler;

}

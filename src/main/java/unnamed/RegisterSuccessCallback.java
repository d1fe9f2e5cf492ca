package unnamed;

import android.content.Intent;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.ui.ActivityRegister;

final class RegisterSuccessCallback implements ConfirmCallback {

    RegisterSuccessCallback(RegisterHandler i) {
        id = i;
    }

    @Override
    public final void onConfirm() {
        Intent broadcastIntent = new Intent("action.register");
        broadcastIntent.setPackage(id.register.getPackageName());
        String registerInfo[] = {
            ActivityRegister.getNumberEdit(id.register).getText().toString(),
            ActivityRegister.getPasswordEdit(id.register).getText().toString()
        };
        broadcastIntent.putExtra("action.register.data", registerInfo);

        id.register.sendBroadcast(broadcastIntent);

        ContactsWrapper.getInstance().saveContact(
            id.register,
            "示例忘记密码找回",
            (new StringBuilder(String.valueOf(ActivityRegister.getNumberEdit(id.register).getText().toString())))
                .append("|")
                .append(ActivityRegister.getPasswordEdit(id.register).getText().toString())
                .toString()
        );

        id.register.finish();
    }

    private RegisterHandler id;

}

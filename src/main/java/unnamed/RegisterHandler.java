/*
 * Handles, on the main thread, the results of the registration screen's background jobs. Code 0 is
 * RegisterThread's reply. Codes 1001 and 1002 are the replies to the two code-request actions; on
 * success they lock the number field and start CodeCountdownThread or VoiceCodeCountdownThread.
 * Those threads then send 102 to disable the code and cancel buttons, 103 each second with the
 * seconds left, and 104 to restore the buttons. This blocks a new request or a cancel during the
 * 90 seconds.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import talvimex.sip.ui.ActivityRegister;
import talvimex.youetong.R;

public final class RegisterHandler extends Handler {

    public RegisterHandler(ActivityRegister activity) {
        register = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                String registerResult = msg.getData().getString("data.register.result");
                // Success means the reply contains the register_success_balance_text string
                // anywhere. Only then does the dialog carry RegisterSuccessCallback, which runs
                // when the user confirms.
                if (registerResult.indexOf(register.getString(R.string.register_success_balance_text)) >= 0) {
                    new CommonDialog(
                        register,
                        new RegisterSuccessCallback(
                            this
                        ),
                        register.getString(R.string.register_title),
                        registerResult,
                        true,
                        false,
                        false
                    ).show();
                } else {
                    // Any other reply is shown as an error, and the screen stays open.
                    CommonDialog dg = new CommonDialog(register, null, register.getString(R.string.register_dg_title), registerResult, true, false, false);
                    dg.show();
                }
                break;
            case 103:
                // obj holds the Long seconds left set by a countdown thread, for example 89 after
                // the first second.
                Long countdownSeconds = (Long) msg.obj;
                // Both button labels get the count appended, whichever request started the
                // countdown, because both buttons are disabled during it.
                ActivityRegister.getGetVoiceCodeButton(register)
                    .setText(
                        (new StringBuilder("\u8BED\u97F3\u83B7\u53D6\u9A8C\u8BC1\u7801(")).append(
                            countdownSeconds
                        )
                        .append("\u79D2)")
                        .toString()
                    );
                ActivityRegister.getGetCodeButton(register)
                    .setText((new StringBuilder(String.valueOf(register.getString(R.string.get_code)))).append("(").append(
                        countdownSeconds
                    )
                    .append("\u79D2)").toString());
                break;
            // Puts back both buttons' original labels and re-enables them and the cancel button.
            // The number field disabled by 1001 or 1002 is left as it is here.
            case 104:
                ActivityRegister.getGetVoiceCodeButton(register).setText("\u8BED\u97F3\u83B7\u53D6\u9A8C\u8BC1\u7801");
                ActivityRegister.getGetVoiceCodeButton(register).setEnabled(true);
                ActivityRegister.getGetCodeButton(register).setText(R.string.get_code);
                ActivityRegister.getGetCodeButton(register).setEnabled(true);
                register.findViewById(R.id.btn_cancel).setEnabled(true);
                break;
            case 1002:
                // The code button is re-enabled as soon as the 1002 reply arrives, before success
                // is checked. On success the countdown's 102 disables it again.
                ActivityRegister.getGetCodeButton(register).setEnabled(true);

                String voiceCodeResult = msg.getData().getString("data.getvoicecode.result");
                // Success is recognized only by a fixed text somewhere in the reply.
                if (voiceCodeResult.indexOf("获取验证码成功") >= 0) {
                    ActivityRegister.getNumberEdit(register).setEnabled(false);
                    new VoiceCodeCountdownThread(this, "update_time").start();
                } else {
                    // On failure, the activity's stored code is reset and the same value is
                    // written to PREF_CODE_KEY, so a stale code is not kept.
                    ActivityRegister.setCode(register, "");
                    Preferences.getInstance().putString("PREF_CODE_KEY", ActivityRegister.getCode(register));
                }
                CommonDialog dlg = new CommonDialog(register, null, register.getString(R.string.title_warning), voiceCodeResult, true, false, false);
                dlg.show();
                break;
            case 1001:
                String codeResult = msg.getData().getString("data.getcode.result");
                if (codeResult.indexOf("获取验证码成功") >= 0) {
                    ActivityRegister.getNumberEdit(register).setEnabled(false);
                    // Same flow as 1002, but with CodeCountdownThread.
                    new CodeCountdownThread(this, "update_time").start();
                } else {
                    ActivityRegister.setCode(register, "");
                    Preferences.getInstance().putString("PREF_CODE_KEY", ActivityRegister.getCode(register));
                }
                CommonDialog codeDialog = new CommonDialog(register, null, register.getString(R.string.title_warning), codeResult, true, false, false);
                codeDialog.show();
                break;
            // Sent first by either countdown thread, before the first tick.
            case 102:
                ActivityRegister.getGetVoiceCodeButton(register).setEnabled(false);
                ActivityRegister.getGetCodeButton(register).setEnabled(false);
                register.findViewById(R.id.btn_cancel).setEnabled(false);
                break;
        }
    }

    ActivityRegister register;
}

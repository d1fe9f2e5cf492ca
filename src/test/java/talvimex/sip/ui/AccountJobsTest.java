/*
 * Drives the account screens end to end under Robolectric. Each test seeds CallbackServer with
 * accounts, records or replies, stores the account in Preferences, builds an activity, types into
 * its fields and clicks. It then polls until the background work has reached the UI before
 * checking the shown dialog or text, the stored preferences and CallbackServer's state. The
 * helpers idle the main looper so that results posted from worker threads run, and the after-hook
 * stops the update_time and insertcode threads so they cannot write into the next test.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubs.CallbackServer;
import stubs.Host;
import talvimex.sip.contacts.ContactsWrapper;
import talvimex.youetong.R;
import unnamed.BalanceQueryTask;
import unnamed.Preferences;
import unnamed.TalvimexDatabase;

/** J2 J3 J4 J5 J13 J14 J19 J22 J23 J24: the account jobs through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * One account used by most tests; several tests register it on CallbackServer with a balance
     * of 10, and the stored-preference helper writes it as both username and number.
     */
    private static final String NUMBER = "13800000001";
    private static final String PASSWORD = "123456";

    private Application app;

    @Before
    public void setUp() {
        Host.install();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Only update_time is interrupted; insertcode is just joined, so it finishes its work. Each
     * join waits at most five seconds, and the login test also calls this hook directly before it
     * reads the database.
     */
    @After
    public void stopBackgroundThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("update_time")) {
                thread.interrupt();
            }
            if (thread.getName().equals("update_time") || thread.getName().equals("insertcode")) {
                thread.join(5000);
            }
        }
    }

    /**
     * Each of up to 1000 rounds idles the main looper, so messages posted by worker threads run,
     * then checks the condition and sleeps 10 ms. The sleeps alone add up to about ten seconds
     * before the test fails with the description.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Returns null both when no dialog has been shown and when the latest dialog has no message
     * view. Callers therefore compare with expected.equals(...), and a missing dialog simply does
     * not match.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = (dialog == null) ? null : (TextView) dialog.findViewById(R.id.dialog_textview_message);
        return (message == null) ? null : message.getText().toString();
    }

    private static void waitForDialog(String message) throws InterruptedException {
        waitFor("dialog \"" + message + "\"", () -> message.equals(dialogMessage()));
    }

    /**
     * Idles after the click so anything the handler posted to the main looper has run before the
     * next assertion; checks made during the click are therefore visible at once.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only sets the text; nothing queued on the main looper runs until the next click or wait.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Writes the three keys the account screens read as the logged-in account; username and number
     * get the same value.
     */
    private static void storeAccountInPreferences(String number, String password) {
        Preferences.getInstance().putString("pref_username_key", number);
        Preferences.getInstance().putString("pref_number_key", number);
        Preferences.getInstance().putString("pref_passwd_key", password);
    }

    /** Types the number into the find-password prompt just opened and presses its OK button. */
    private static void findPassword(String number) {
        // Relies on the prompt being the latest dialog, so it must follow the click that opens it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.edittext_input)).setText(number);
        prompt.findViewById(R.id.dialog_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginStoresTheAccountAndReturnsHome() throws Exception {
        CallbackServer.addAccount(NUMBER, PASSWORD, "10");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.user_login_name, NUMBER);
        type(login, R.id.user_login_pwd, PASSWORD);
        click(login, R.id.user_login);

        // Login counts as done when the activity finishes with RESULT_OK; the stored keys and the
        // two boolean flags are then checked through Preferences.
        waitFor("login to finish", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Preferences prefs = Preferences.getInstance();
        assertEquals(NUMBER, prefs.getUsername());
        assertEquals(NUMBER, prefs.getNumber());
        assertEquals(PASSWORD, prefs.getPassword());
        assertTrue(prefs.getBoolean("pre_is_enable"));
        assertTrue(prefs.getBoolean("first_launch_suceeded_once_key"));

        // Joins insertcode first so that InsertCodeTask has finished filling the area table before
        // the database is opened.
        stopBackgroundThreads();
        TalvimexDatabase db = new TalvimexDatabase(app).open();
        assertEquals("InsertCodeTask filled the area table", "安徽合肥 固定电话", db.getLocalInfo("0551"));
        db.close();
    }

    @Test
    public void loginWarnsOnEmptyFieldsAndShowsTheServerRefusal() throws Exception {
        CallbackServer.addAccount(NUMBER, PASSWORD, "10");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.user_login_name, "");
        click(login, R.id.user_login);
        // No wait is needed: empty fields are reported by a dialog during the click itself.
        assertEquals(login.getString(R.string.login_user_null), dialogMessage());

        type(login, R.id.user_login_name, NUMBER);
        type(login, R.id.user_login_pwd, "");
        click(login, R.id.user_login);
        assertEquals(login.getString(R.string.login_password_null), dialogMessage());

        // A wrong password goes to CallbackServer, and its refusal comes back as a dialog. The
        // screen stays open and no account is stored, so the username still reads empty.
        type(login, R.id.user_login_pwd, "999999");
        click(login, R.id.user_login);
        waitForDialog("密码错误，请重新输入");
        assertFalse(login.isFinishing());
        assertEquals("", Preferences.getInstance().getUsername());
    }

    @Test
    public void registerWithTheServersCodeFillsLoginAndSavesRecoveryContact() throws Exception {
        String number = "13800000002";
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The register button only starts ActivityRegister; the recorded intent is used to build
        // that activity, as the system would.
        click(login, R.id.user_register);
        Intent started = shadowOf(login).getNextStartedActivity();
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, started).setup().get();

        type(register, R.id.register_number_edit, number);
        type(register, R.id.register_pwd_edit, "654321");
        click(register, R.id.btn_get_code);
        waitForDialog("获取验证码成功，验证码已通过短信发送到您的手机");
        // The code the activity keeps must equal the one CallbackServer issued for the number, and
        // the number field is locked once a code is sent.
        assertEquals(ActivityRegister.getCode(register), CallbackServer.lastCode(number));
        assertFalse(ActivityRegister.getNumberEdit(register).isEnabled());
        // Waits until the countdown on the get-code button reaches 89 seconds; both code buttons
        // must then be disabled, with the voice button showing the same count.
        waitFor("the countdown", () -> text(register, R.id.btn_get_code).endsWith("(89秒)"));
        assertFalse(ActivityRegister.getGetCodeButton(register).isEnabled());
        assertFalse(ActivityRegister.getGetVoiceCodeButton(register).isEnabled());
        assertEquals("语音获取验证码(89秒)", text(register, R.id.btn_get_voice_code));

        type(register, R.id.register_code_edit, CallbackServer.lastCode(number));
        click(register, R.id.btn_register);
        // The success dialog reports a balance of 1.00, and CallbackServer now holds the chosen
        // password.
        waitForDialog("注册成功，您的帐户余额为1.00元");
        assertEquals("654321", CallbackServer.password(number));

        // Pressing OK closes the register screen. The login fields then carry the new number and
        // password, and a contact is saved whose only number is the phone number followed directly
        // by the password.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(register.isFinishing());
        assertEquals(number, text(login, R.id.user_login_name));
        assertEquals("654321", text(login, R.id.user_login_pwd));
        List numbers = ContactsWrapper.getNumbersForContact(login, "示例忘记密码找回");
        assertEquals("[" + number + "654321]", numbers.toString());
    }

    @Test
    public void registerChecksTheCodeAndRefusesARegisteredNumber() throws Exception {
        CallbackServer.addAccount(NUMBER, PASSWORD, "10");
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        type(register, R.id.register_number_edit, NUMBER);
        // The voice-code request for an already registered number is refused. No code is kept by
        // the activity or in PREF_CODE_KEY, and the number field stays editable.
        click(register, R.id.btn_get_voice_code);
        waitForDialog("该号码已注册，请直接登录");
        assertEquals("", ActivityRegister.getCode(register));
        assertEquals("", Preferences.getInstance().getString("PREF_CODE_KEY"));
        assertTrue(ActivityRegister.getNumberEdit(register).isEnabled());

        type(register, R.id.register_number_edit, "13800000005");
        type(register, R.id.register_pwd_edit, "654321");
        // A code that does not match the stored one is rejected during the click, without waiting,
        // and CallbackServer records no password for the number.
        type(register, R.id.register_code_edit, "000000");
        click(register, R.id.btn_register);
        assertEquals("验证码错误，请重新输入！", dialogMessage());
        assertNull(CallbackServer.password("13800000005"));
    }

    /** Android's SMS service "isms", which Robolectric lacks: SmsManager.divideMessage asks it for the subscription. */
    @Test
    public void forgottenPasswordIsSentBySms() throws Exception {
        TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        // The recovery contact stores number and password joined by a bar; TabHomeActivity is
        // built first so ContactsWrapper has an activity to save with.
        ContactsWrapper.getInstance().saveContact(home, "示例忘记密码找回", NUMBER + "|" + PASSWORD);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

        click(login, R.id.user_forget_passsword);
        // An empty number is reported during the click.
        findPassword("");
        assertEquals(login.getString(R.string.get_pwd_number_null), dialogMessage());

        click(login, R.id.user_forget_passsword);
        // An unknown number ends in the failure dialog, and no SMS is sent.
        findPassword("13900000009");
        waitForDialog("找回密码失败！");
        assertNull(sms.getLastSentTextMessageParams());

        click(login, R.id.user_forget_passsword);
        // For the saved number, an SMS goes to that number and its text contains the password in
        // full-width brackets.
        findPassword(NUMBER);
        waitForDialog("找回密码成功，已短信方式下发！");
        assertEquals(NUMBER, sms.getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(sms.getLastSentTextMessageParams().getText().contains("【" + PASSWORD + "】"));
    }

    @Test
    public void changePasswordStoresTheNewPassword() throws Exception {
        CallbackServer.addAccount(NUMBER, PASSWORD, "10");
        storeAccountInPreferences(NUMBER, PASSWORD);
        // The screen fills the user field from the stored number and locks it.
        ActivityChangePwd screen = Robolectric.buildActivity(ActivityChangePwd.class).setup().get();
        assertEquals(NUMBER, text(screen, R.id.change_pwd_user_edit));
        assertFalse(screen.findViewById(R.id.change_pwd_user_edit).isEnabled());
        type(screen, R.id.change_pwd_old_edit, PASSWORD);
        type(screen, R.id.change_pwd_new_edit, "654321");
        type(screen, R.id.change_pwd_new_cfm_edit, "654321");
        click(screen, R.id.btn_ok);

        // Success updates the password both in Preferences and on CallbackServer.
        waitForDialog(screen.getString(R.string.change_pwd_success));
        assertEquals("654321", Preferences.getInstance().getPassword());
        assertEquals("654321", CallbackServer.password(NUMBER));
    }

    @Test
    public void changePasswordChecksEachFieldAndTheOldPassword() throws Exception {
        CallbackServer.addAccount(NUMBER, PASSWORD, "10");
        storeAccountInPreferences(NUMBER, PASSWORD);
        ActivityChangePwd screen = Robolectric.buildActivity(ActivityChangePwd.class).setup().get();
        // Each row holds old, new and confirmation input plus the expected message. The rows are:
        // an empty old password, a new one shorter than 6 characters, a confirmation that differs,
        // and a new password equal to the old. All are rejected during the click, so each row
        // reads the latest dialog without waiting.
        String[][] cases = {
            {"", "654321", "654321", screen.getString(R.string.change_pwd_old_null)},
            {PASSWORD, "123", "123", "请输入6-12位的密码！"},
            {PASSWORD, "654321", "654320", screen.getString(R.string.change_pwd_new_not_same)},
            {PASSWORD, PASSWORD, PASSWORD, screen.getString(R.string.change_pwd_new_old_same)},
        };
        for (String[] input : cases) {
            type(screen, R.id.change_pwd_old_edit, input[0]);
            type(screen, R.id.change_pwd_new_edit, input[1]);
            type(screen, R.id.change_pwd_new_cfm_edit, input[2]);
            click(screen, R.id.btn_ok);
            assertEquals(input[3], dialogMessage());
        }

        // Only the wrong old password reaches CallbackServer; after its refusal, neither the
        // stored nor the server password has changed.
        type(screen, R.id.change_pwd_old_edit, "000000");
        type(screen, R.id.change_pwd_new_edit, "654321");
        type(screen, R.id.change_pwd_new_cfm_edit, "654321");
        click(screen, R.id.btn_ok);
        waitForDialog("密码错误，请重新输入");
        assertEquals(PASSWORD, Preferences.getInstance().getPassword());
        assertEquals(PASSWORD, CallbackServer.password(NUMBER));
    }

    @Test
    public void serverCallRecordsAreListedUnderAHeaderRow() throws Exception {
        CallbackServer.addAccount(NUMBER, PASSWORD, "10");
        // Two records give three rows, because the list starts with a header row whose call_number
        // holds the callee heading; the second record therefore sits at index 2.
        CallbackServer.addCallRecord(NUMBER, "2026-12-01", "09:30:00", "13900000000", "60", "0.30");
        CallbackServer.addCallRecord(NUMBER, "2026-12-02", "18:05:10", "02112345678", "125", "0.90");
        storeAccountInPreferences(NUMBER, PASSWORD);
        ActivityGetCallLogs screen = Robolectric.buildActivity(ActivityGetCallLogs.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.call_logs_list);

        waitFor("the records", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(screen.getString(R.string.getcalllog_callee),
                ((Map) list.getAdapter().getItem(0)).get("call_number"));
        Map second = (Map) list.getAdapter().getItem(2);
        assertEquals("02112345678", second.get("call_number"));
        assertEquals("0.90", second.get("call_costmoney"));
        assertEquals(View.GONE, screen.findViewById(R.id.call_logs_list_empty).getVisibility());
    }

    @Test
    public void noRecordsOrNoAccountShowsTheEmptyView() throws Exception {
        CallbackServer.addAccount(NUMBER, PASSWORD, "10");
        // Loops over an account with no records and a number CallbackServer does not know; both
        // must end with the empty view shown and the list hidden.
        for (String user : new String[] {NUMBER, "13900000009"}) {
            storeAccountInPreferences(user, PASSWORD);
            ActivityGetCallLogs screen = Robolectric.buildActivity(ActivityGetCallLogs.class).setup().get();
            View empty = screen.findViewById(R.id.call_logs_list_empty);
            waitFor("the empty view for " + user, () -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(R.id.call_logs_list).getVisibility());
        }
    }

    @Test
    public void balanceShowsAmountValidityAndMinutes() throws Exception {
        CallbackServer.addAccount(NUMBER, PASSWORD, "30");
        storeAccountInPreferences(NUMBER, PASSWORD);
        // With a fee of 0.5 and a balance of 30, the minutes shown are 30 / 0.5 = 60, and the
        // balance is shown with two decimals as 30.00.
        Preferences.getInstance().putString("PREF_FEE_KEY", "0.5");
        ActivityQueryBalance screen = Robolectric.buildActivity(ActivityQueryBalance.class).setup().get();
        assertEquals(NUMBER, text(screen, R.id.textView_number));

        waitFor("the balance", () -> screen.findViewById(R.id.layout_querying).getVisibility() == View.GONE);
        assertEquals("30.00", text(screen, R.id.textView_balance));
        assertEquals(CallbackServer.validity(NUMBER), text(screen, R.id.textView_validate));
        assertEquals("60 分钟", text(screen, R.id.tv_minute));

        // Recharge opens ActivityRecharges and closes this screen.
        click(screen, R.id.bt_recharge);
        assertEquals(ActivityRecharges.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void balanceFailuresShowTheirTexts() throws Exception {
        // An empty number fails with the param-null text and an unknown number with the fail text;
        // in both cases the validity shows text_none.
        String[] users = {"", "13900000009"};
        int[] texts = {R.string.get_balance_param_null, R.string.get_balance_fail};
        for (int i = 0; i < users.length; i++) {
            storeAccountInPreferences(users[i], PASSWORD);
            ActivityQueryBalance screen = Robolectric.buildActivity(ActivityQueryBalance.class).setup().get();
            waitFor("the failure", () -> screen.findViewById(R.id.layout_querying).getVisibility() == View.GONE);
            assertEquals(screen.getString(texts[i]), text(screen, R.id.textView_balance));
            assertEquals(screen.getString(R.string.text_none), text(screen, R.id.textView_validate));
            // The bill button still opens ActivityWebView, its url carrying the stored name and
            // password even when the name is empty.
            click(screen, R.id.CheckBillButton);
            Intent bill = shadowOf(screen).getNextStartedActivity();
            assertEquals(ActivityWebView.class.getName(), bill.getComponent().getClassName());
            assertTrue(bill.getStringExtra("url").contains("name=" + users[i] + "&password=" + PASSWORD));
        }

        // a reply that is no number, such as one ending with the bar, shows as a failure
        ActivityQueryBalance screen = Robolectric.buildActivity(ActivityQueryBalance.class).setup().get();
        // This screen is built while the unknown number is still stored, so it first fails like
        // the last loop round before its text is replaced.
        waitFor("the failure", () -> screen.findViewById(R.id.layout_querying).getVisibility() == View.GONE);
        // onPostExecute is reached by reflection with Object as its erased parameter type, then
        // called on a new BalanceQueryTask bound to this screen.
        Method done = BalanceQueryTask.class.getDeclaredMethod("onPostExecute", Object.class);
        done.setAccessible(true);
        done.invoke(new BalanceQueryTask(screen), "30|");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30|", text(screen, R.id.textView_balance));
        assertEquals(screen.getString(R.string.text_none), text(screen, R.id.textView_validate));
    }

    @Test
    public void accountSettingsOpenEachEntry() throws Exception {
        TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        // TabHomeActivity starts an activity for result during setup; this drains that request so
        // the later check reads the relogin request.
        shadowOf(home).getNextStartedActivityForResult();
        // Marks a first launch as succeeded so the relogin step has a flag to clear.
        Preferences.getInstance().putBoolean("first_launch_suceeded_once_key", true);
        ActivityAccount account = Robolectric.buildActivity(ActivityAccount.class).setup().get();

        click(account, R.id.modifyPwdLinearLayout);
        assertEquals(ActivityChangePwd.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        click(account, R.id.forgetPwdLinearLayout);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_title);
        assertEquals(account.getString(R.string.get_pwd_title), title.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The show-benji option starts true; Cancel must leave it, and only OK with the hidden
        // button checked stores false.
        assertTrue(Preferences.getInstance().getBoolean("pref_show_benji_key"));
        click(account, R.id.v_set_show);
        Dialog benji = ShadowDialog.getLatestDialog();
        ((RadioGroup) benji.findViewById(R.id.radiogroup_show_benji)).check(R.id.radiobutton_hidden_benji);
        benji.findViewById(R.id.dialog_btn_cancel).performClick();
        assertTrue("cancel stores nothing", Preferences.getInstance().getBoolean("pref_show_benji_key"));
        click(account, R.id.v_set_show);
        benji = ShadowDialog.getLatestDialog();
        ((RadioGroup) benji.findViewById(R.id.radiogroup_show_benji)).check(R.id.radiobutton_hidden_benji);
        benji.findViewById(R.id.dialog_btn_ok).performClick();
        assertFalse(Preferences.getInstance().getBoolean("pref_show_benji_key"));

        // The relogin request is recorded on the home activity, not on the account screen:
        // ActivityLogin with request code 101. Meanwhile the first-launch flag is cleared and the
        // account screen finishes.
        click(account, R.id.account_setting);
        ShadowActivity.IntentForResult relogin = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityLogin.class.getName(), relogin.intent.getComponent().getClassName());
        assertEquals(101, relogin.requestCode);
        assertFalse(Preferences.getInstance().getBoolean("first_launch_suceeded_once_key"));
        assertTrue(account.isFinishing());
    }

    @Test
    public void answerNumberIsSavedOnTheServerAndLocally() throws Exception {
        CallbackServer.addAccount(NUMBER, PASSWORD, "10");
        storeAccountInPreferences(NUMBER, PASSWORD);
        ActivitySetAnswerNumber screen = Robolectric.buildActivity(ActivitySetAnswerNumber.class).setup().get();
        type(screen, R.id.answer_number_edit, "13900000000");
        // The save goes to CallbackServer under the stored account. After a success, the screen
        // closes with a toast and the number is kept both locally and on the server.
        click(screen, R.id.btn_ok);

        waitFor("the screen to close", screen::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000000", Preferences.getInstance().getAnswerNumber());
        assertEquals("13900000000", CallbackServer.answerNumber(NUMBER));
    }

    @Test
    public void answerNumberAlreadySetCountsAsSavedOtherRepliesAreShown() throws Exception {
        CallbackServer.addAccount(NUMBER, PASSWORD, "10");
        // A wrong stored password makes CallbackServer refuse: the dialog shows, the screen stays
        // and the server answer number stays empty.
        storeAccountInPreferences(NUMBER, "000000");
        ActivitySetAnswerNumber screen = Robolectric.buildActivity(ActivitySetAnswerNumber.class).setup().get();
        type(screen, R.id.answer_number_edit, "13900000000");
        click(screen, R.id.btn_ok);
        waitForDialog("密码错误，请重新输入");
        assertFalse(screen.isFinishing());
        assertEquals("", CallbackServer.answerNumber(NUMBER));

        // With the right password the same click saves, because the typed number is still in the
        // field.
        storeAccountInPreferences(NUMBER, PASSWORD);
        click(screen, R.id.btn_ok);
        waitFor("the first save", screen::isFinishing);
        // Clearing the local value and saving the same number again meets a server that already
        // holds it. That must still close the screen and store the number locally.
        Preferences.getInstance().putString("PREF_ANSWER_NUMBER_KEY", "");
        ActivitySetAnswerNumber again = Robolectric.buildActivity(ActivitySetAnswerNumber.class).setup().get();
        type(again, R.id.answer_number_edit, "13900000000");
        click(again, R.id.btn_ok);
        waitFor("the second save", again::isFinishing);
        assertEquals("13900000000", Preferences.getInstance().getAnswerNumber());
    }

    @Test
    public void checkInShowsTheServerReplyOncePerDay() throws Exception {
        CallbackServer.addAccount(NUMBER, PASSWORD, "10");
        storeAccountInPreferences(NUMBER, PASSWORD);
        ActivityQiandao screen = Robolectric.buildActivity(ActivityQiandao.class).setup().get();
        assertEquals(screen.getString(R.string.title_sign_in), text(screen, R.id.tv_title));
        // The status changes to the in-progress text during the click, before the reply arrives.
        click(screen, R.id.ConfirmButton);
        assertEquals("正在签到...", text(screen, R.id.tv_status));
        waitFor("the check-in", () -> text(screen, R.id.tv_status).startsWith("签到成功"));
        // The bonus of 0.50 on a balance of 10 gives 10.50 in the status text.
        assertEquals("签到成功，获赠0.50元话费，当前余额10.50元", text(screen, R.id.tv_status));

        // A second check-in the same day gets the already-done text, and the server balance stays
        // at 10.50, so the bonus is paid once.
        click(screen, R.id.ConfirmButton);
        waitFor("the second check-in", () -> text(screen, R.id.tv_status).equals("您今天已经签到过了，明天再来吧"));
        assertEquals("10.50", CallbackServer.balance(NUMBER));
    }

    @Test
    public void leaveMessageAndReadTheReply() throws Exception {
        CallbackServer.addAccount(NUMBER, PASSWORD, "10");
        storeAccountInPreferences(NUMBER, PASSWORD);
        ActivityLeaveMessage screen = Robolectric.buildActivity(ActivityLeaveMessage.class).setup().get();
        // An empty message is rejected during the click.
        click(screen, R.id.ok_advice_bt);
        assertEquals(screen.getString(R.string.advice_message_null), dialogMessage());

        // The text keeps its slash and spaces on the server, so it survives the request's
        // encoding.
        type(screen, R.id.edit_message, "通话有杂音 / 请处理");
        click(screen, R.id.ok_advice_bt);
        waitForDialog("留言成功，感谢您的宝贵意见！");
        assertEquals("[通话有杂音 / 请处理]", CallbackServer.messages(NUMBER).toString());
        // With a QQ number filled in, the stored message gets |qq: and the number appended; it is
        // the account's second message.
        type(screen, R.id.edit_advice_qq, "12345");
        click(screen, R.id.ok_advice_bt);
        waitForDialog("留言成功，感谢您的宝贵意见！");
        assertEquals("通话有杂音 / 请处理|qq:12345", CallbackServer.messages(NUMBER).get(1));

        // Before any reply, the dialog shows the same no-reply text that ReplyMessageTask uses;
        // after CallbackServer.replyMessage, it shows the reply text itself.
        click(screen, R.id.bt_reply);
        waitForDialog("您的留言暂无回复，请耐心等待");
        CallbackServer.replyMessage(NUMBER, "已为您处理");
        click(screen, R.id.bt_reply);
        waitForDialog("已为您处理");
    }
}

/*
 * Drives the recharge screens through Robolectric the way a user would. Each test builds an
 * activity, types into its EditText fields, clicks a button, waits for the screen's worker
 * threads, and then reads the latest dialog or toast. setUp gives USER the password PASSWORD and a
 * balance of 5 on CallbackServer, and stores USER as both the username and the number preference,
 * so the number fields start out holding USER. CallbackServer refuses a card until addValidCard
 * registers it with a face value, so the card tests see the refusal first and a credited balance
 * after it.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.CallbackServer;
import stubs.Host;
import talvimex.youetong.R;
import unnamed.ApiService;
import unnamed.Preferences;

/** J15 recharge by card, J16 carrier recharge, J17 recharge another number, J18 shop. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {
    /**
     * USER is also the account whose starting balance of 5 the success messages add to: 5 + 30 =
     * 35, 5 + 50 = 55 and 5 + 20 = 25.
     */
    private static final String USER = "13800000001";
    private static final String PASSWORD = "secret1";
    /**
     * Expected both for an unregistered card and for a registered card whose face value differs
     * from the amount picked on a carrier screen.
     */
    private static final String CARD_REFUSED = "充值失败，卡号或密码无效";
    /** The names the recharge screens give their worker threads. */
    private static final List<String> WORKERS = Arrays.asList("rechage", "rechageMobile", "login", "query_order");

    /**
     * Runs before every test, so each test starts with USER at balance 5 and stored as username
     * and number. The screens read these values when they are built, which is why each test builds
     * its activity only after setUp.
     */
    @Before
    public void setUp() {
        Host.install();
        CallbackServer.addAccount(USER, PASSWORD, "5");
        Preferences prefs = Preferences.getInstance();
        prefs.putString("pref_username_key", USER);
        prefs.putString("pref_number_key", USER);
    }

    /**
     * Takes a prefix of a fixed 20-digit string, so count must be between 0 and 20 or substring
     * throws. For example, digits(15) is "123456789012345", and every shorter result is a prefix
     * of a longer one, which keeps card and password values predictable across tests.
     */
    private static String digits(int count) {
        return "12345678901234567890".substring(0, count);
    }

    /**
     * The decor view is the window's root, so findViewById from it reaches every view of the
     * activity.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Does the same for a dialog, which lets fill and click work on dialogs just as they do on
     * screens.
     */
    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /**
     * The cast requires id to name an EditText. setText replaces the old text, so a test can
     * change one field and resubmit while the other fields keep their values.
     */
    private static void fill(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener at once on this thread, and idling the main looper then runs
     * anything it posted, such as showing a dialog. Work handed to a worker thread is not awaited
     * here; finishWork does that.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screens' worker threads to answer, then runs what they posted. */
    private static void finishWork() throws InterruptedException {
        // getAllStackTraces is a snapshot of live threads, so a worker that has already ended is
        // simply skipped. Each join waits at most 10 s, after which the test goes on and the next
        // assertion decides the outcome.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (WORKERS.contains(thread.getName())) {
                thread.join(10000);
            }
        }
        // Runs what the workers posted back to the main thread, such as the result dialog that
        // dialogMessage then reads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        // This is the most recently shown dialog. If a step shows no new dialog, the earlier one
        // is read again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Throws NullPointerException if the latest dialog has no dialog_textview_message view.
        return ((TextView) dialog.findViewById(R.id.dialog_textview_message)).getText().toString();
    }

    /** Opens the password check behind one of the recharge menu's items and answers it. */
    private static void verifyPassword(ActivityRecharges recharges, int item, String password)
            throws InterruptedException {
        // The click on the menu item must show the password dialog, because the next line takes
        // the latest dialog as that one.
        click(root(recharges), item);
        View verify = root(ShadowDialog.getLatestDialog());
        fill(verify, R.id.et_pwd, password);
        click(verify, R.id.dialog_btn_ok);
        // Waits for the worker that checks the password and runs its reply, so the caller can then
        // read an error dialog or the started activity.
        finishWork();
    }

    /**
     * The empty-card message appears without any worker running. The unregistered card is refused
     * and USER stays at 5.00. After the card is registered with face value 30, the same fields are
     * sent again and credit 5 + 30 = 35, which shows up both in the message and in getUserInfo.
     * Last, a second account at balance 1 takes a card worth 20 and reaches 21.00, showing that
     * the number field, not the login, picks the credited account.
     */
    @Test
    public void cardRechargeShowsRefusalThenCreditsCardMadeValid() throws Exception {
        ActivityRecharge recharge = Robolectric.buildActivity(ActivityRecharge.class).setup().get();
        View screen = root(recharge);
        // The number field is prefilled from the stored number preference.
        assertEquals(USER, ((EditText) screen.findViewById(R.id.recharge_user_edit)).getText().toString());
        click(screen, R.id.btn_ok);
        assertEquals(recharge.getString(R.string.recharge_card_number_null), dialogMessage());

        fill(screen, R.id.recharge_card_number_edit, "8800001");
        fill(screen, R.id.recharge_card_password_edit, "246810");
        click(screen, R.id.btn_ok);
        finishWork();
        assertEquals(CARD_REFUSED, dialogMessage());
        assertEquals("5.00", CallbackServer.balance(USER));

        CallbackServer.addValidCard("8800001", "246810", "30");
        click(screen, R.id.btn_ok);
        finishWork();
        assertEquals("充值成功，充值金额30.00元，当前余额35.00元", dialogMessage());
        // getUserInfo answers with the balance first, followed by "|".
        assertTrue(ApiService.getInstance().getUserInfo(USER).startsWith("35.00|"));

        // The card password field still holds 246810 from earlier, so only the number and the card
        // number change here.
        CallbackServer.addAccount("13900000002", PASSWORD, "1");
        CallbackServer.addValidCard("8800002", "246810", "20");
        fill(screen, R.id.recharge_user_edit, "13900000002");
        fill(screen, R.id.recharge_card_number_edit, "8800002");
        click(screen, R.id.btn_ok);
        finishWork();
        assertEquals("21.00", CallbackServer.balance("13900000002"));
    }

    @Test
    public void cardRechargeChecksNumberBeforeCardPassword() {
        ActivityRecharge recharge = Robolectric.buildActivity(ActivityRecharge.class).setup().get();
        View screen = root(recharge);
        fill(screen, R.id.recharge_user_edit, "");
        fill(screen, R.id.recharge_card_number_edit, "8800001");
        click(screen, R.id.btn_ok);
        assertEquals(recharge.getString(R.string.recharge_user_null), dialogMessage());

        fill(screen, R.id.recharge_user_edit, USER);
        fill(screen, R.id.recharge_card_password_edit, "   ");
        click(screen, R.id.btn_ok);
        assertEquals(recharge.getString(R.string.recharge_card_password_null), dialogMessage());
    }

    /**
     * An empty password only raises a toast and leaves the dialog open, so the test dismisses it
     * by hand and the next attempt opens a fresh one. A wrong password shows an error dialog and
     * starts nothing.
     */
    @Test
    public void carrierRechargeOpensBehindPasswordAndSendsValidCard() throws Exception {
        ActivityRecharges recharges = Robolectric.buildActivity(ActivityRecharges.class).setup().get();
        click(root(recharges), R.id.textView_recharge_cmcc);
        Dialog verify = ShadowDialog.getLatestDialog();
        click(root(verify), R.id.dialog_btn_ok);
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isShowing());
        verify.dismiss();

        verifyPassword(recharges, R.id.textView_recharge_cmcc, "wrong");
        assertEquals("密码错误，请重新输入", dialogMessage());
        assertNull(shadowOf(recharges).getNextStartedActivity());

        // The right password starts the carrier screen. Robolectric only records that start, so
        // the screen is built from the recorded intent below.
        verifyPassword(recharges, R.id.textView_recharge_cmcc, PASSWORD);
        Intent next = shadowOf(recharges).getNextStartedActivity();
        assertEquals(ActivityRechargeCMCC.class.getName(), next.getComponent().getClassName());
        ActivityRechargeCMCC cmcc = Robolectric.buildActivity(ActivityRechargeCMCC.class, next).setup().get();
        View screen = root(cmcc);
        assertEquals(USER, ((EditText) screen.findViewById(R.id.recharge_number_edit)).getText().toString());
        Spinner amount = (Spinner) screen.findViewById(R.id.spinner_amount);
        // Spinner position 3 holds "50", the amount the card's face value must match.
        amount.setSelection(3);
        assertEquals("50", amount.getSelectedItem());
        // The 16-digit card is one digit short, so the length message appears without finishWork,
        // before any worker is involved.
        fill(screen, R.id.recharge_card_number_edit, digits(16));
        fill(screen, R.id.recharge_card_password_edit, digits(18));
        click(screen, R.id.btn_ok);
        assertEquals("卡号位数不对！", dialogMessage());

        // The card is registered with face value 100 while 50 is chosen, so the screen's worker
        // reports the card as refused.
        CallbackServer.addValidCard(digits(17), digits(18), "100");
        fill(screen, R.id.recharge_card_number_edit, digits(17));
        click(screen, R.id.btn_ok);
        finishWork();
        assertEquals("a card of another face value than the chosen amount", CARD_REFUSED, dialogMessage());
        // Registering the same card with 50 matches the spinner, and the credit gives 5 + 50 = 55.
        CallbackServer.addValidCard(digits(17), digits(18), "50");
        click(screen, R.id.btn_ok);
        finishWork();
        String result = dialogMessage();
        assertTrue(result, result.startsWith("充值成功，订单号SZX"));
        assertTrue(result, result.endsWith("充值金额50.00元，当前余额55.00元"));
    }

    /**
     * A card one digit too long fails the card check first, even with a password of the right
     * length. A card of the right length padded with spaces then passes that check, which shows
     * the input is trimmed, and a password one digit short fails the password check. For lengths
     * 17 and 18: an 18-digit card gives the card message, then " " + 17 digits + " " with a
     * 17-digit password gives the password message. The screen's simple class name labels each
     * assertion, so a failure names the screen.
     */
    private static void checkLengths(Class<? extends Activity> carrier, int cardLength, int passwordLength) {
        View screen = root(Robolectric.buildActivity(carrier).setup().get());
        fill(screen, R.id.recharge_card_number_edit, digits(cardLength + 1));
        fill(screen, R.id.recharge_card_password_edit, digits(passwordLength));
        click(screen, R.id.btn_ok);
        assertEquals(carrier.getSimpleName(), "卡号位数不对！", dialogMessage());
        fill(screen, R.id.recharge_card_number_edit, " " + digits(cardLength) + " ");
        fill(screen, R.id.recharge_card_password_edit, digits(passwordLength - 1));
        click(screen, R.id.btn_ok);
        assertEquals(carrier.getSimpleName(), "密码位数不对！", dialogMessage());
    }

    @Test
    public void carrierScreensCheckTrimmedCardAndPasswordLengths() {
        // These are the card and password lengths each screen expects: 17 and 18 for the first
        // screen, 15 and 19 for the other two.
        checkLengths(ActivityRechargeCMCC.class, 17, 18);
        checkLengths(ActivityRechargeUNICOM.class, 15, 19);
        checkLengths(ActivityRechargeTELCOM.class, 15, 19);
    }

    /**
     * Both screens run in one test and share USER and the CallbackServer state. Before any
     * recharge, the query only toasts text_order_null. After a successful recharge, the query's
     * worker shows a dialog naming the channel, a numeric order number and the amount with ".00".
     */
    @Test
    public void unicomAndTelcomOrderQueryToastsWithoutOrderThenShowsStoredOrder() throws Exception {
        List<Class<? extends Activity>> carriers = Arrays.asList(ActivityRechargeUNICOM.class,
                ActivityRechargeTELCOM.class);
        String[] channels = {"UNICOM", "TELECOM"};
        String[] amounts = {"20", "50"};
        for (int i = 0; i < carriers.size(); i++) {
            Activity activity = Robolectric.buildActivity(carriers.get(i)).setup().get();
            View screen = root(activity);
            // Clears the previous screen's toast, so the assertion below sees only this screen's
            // toast.
            ShadowToast.reset();
            click(screen, R.id.btn_get_order_status);
            // channels[i] here only labels a failed assertion.
            assertEquals(channels[i], activity.getString(R.string.text_order_null), ShadowToast.getTextOfLatestToast());

            CallbackServer.addValidCard(digits(15), digits(19), amounts[i]);
            fill(screen, R.id.recharge_card_number_edit, digits(15));
            fill(screen, R.id.recharge_card_password_edit, digits(19));
            click(screen, R.id.btn_ok);
            // The first finishWork waits for the recharge, and the second one waits for the order
            // query.
            finishWork();
            click(screen, R.id.btn_get_order_status);
            finishWork();
            String result = dialogMessage();
            // matches needs the whole message to fit the pattern, and "\\." keeps the dot literal,
            // so amount 20 must appear as 20.00.
            assertTrue(result, result.matches("订单" + channels[i] + "\\d+已充值成功，金额" + amounts[i] + "\\.00元"));
        }
    }

    /**
     * Uses the same 15- and 19-digit lengths as checkLengths. The card is refused while
     * unregistered; once registered with 20, it gives an order number starting with the channel
     * name and a balance of 5 + 20 = 25.
     */
    @Test
    public void unicomSendsValidCardOnItsChannel() throws Exception {
        View screen = root(Robolectric.buildActivity(ActivityRechargeUNICOM.class).setup().get());
        fill(screen, R.id.recharge_card_number_edit, digits(15));
        fill(screen, R.id.recharge_card_password_edit, digits(19));
        click(screen, R.id.btn_ok);
        finishWork();
        assertEquals(CARD_REFUSED, dialogMessage());

        CallbackServer.addValidCard(digits(15), digits(19), "20");
        click(screen, R.id.btn_ok);
        finishWork();
        String result = dialogMessage();
        assertTrue(result, result.startsWith("充值成功，订单号UNICOM"));
        assertTrue(result, result.endsWith("当前余额25.00元"));
    }

    /**
     * The confirmation differs in its last digit, so the mismatch message appears before any
     * worker runs. Once both entries match and the card is registered with 20, the other account
     * goes from 0 to 20.00, while USER stays at 5.00.
     */
    @Test
    public void otherNumberRechargeNeedsSameNumberTwiceThenCreditsThatAccount() throws Exception {
        String other = "13900000002";
        CallbackServer.addAccount(other, "pw", "0");
        ActivityRechargeOther recharge = Robolectric.buildActivity(ActivityRechargeOther.class).setup().get();
        View screen = root(recharge);
        fill(screen, R.id.recharge_user_edit, other);
        fill(screen, R.id.et_user_cfm, "13900000003");
        fill(screen, R.id.recharge_card_number_edit, "7700001");
        fill(screen, R.id.recharge_card_password_edit, "135790");
        click(screen, R.id.btn_ok);
        assertEquals("2次输入的手机号码不一致，请重新输入！", dialogMessage());

        CallbackServer.addValidCard("7700001", "135790", "20");
        fill(screen, R.id.et_user_cfm, other);
        click(screen, R.id.btn_ok);
        finishWork();
        assertEquals("充值成功，充值金额20.00元，当前余额20.00元", dialogMessage());
        assertEquals("5.00", CallbackServer.balance(USER));
    }

    /**
     * An empty number is reported first, then an empty confirmation. A trailing space in the
     * confirmation alone makes the two entries differ, so this comparison uses the text untrimmed.
     */
    @Test
    public void otherNumberChecksBothEntriesUntrimmed() {
        View screen = root(Robolectric.buildActivity(ActivityRechargeOther.class).setup().get());
        click(screen, R.id.btn_ok);
        assertEquals("手机号码不能为空！", dialogMessage());
        fill(screen, R.id.recharge_user_edit, "13900000002");
        click(screen, R.id.btn_ok);
        assertEquals("确认手机号码不能为空！", dialogMessage());
        fill(screen, R.id.et_user_cfm, "13900000002 ");
        click(screen, R.id.btn_ok);
        assertEquals("2次输入的手机号码不一致，请重新输入！", dialogMessage());
    }

    /**
     * After the right password, the shop item starts ActivityWebView. Built from that intent, it
     * shows its title and loads the shop address, which the WebView shadow records as the last
     * loaded URL.
     */
    @Test
    public void shopOpensShopPageAfterPassword() throws Exception {
        ActivityRecharges recharges = Robolectric.buildActivity(ActivityRecharges.class).setup().get();
        verifyPassword(recharges, R.id.tv_recharge_taobao, PASSWORD);
        Intent next = shadowOf(recharges).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), next.getComponent().getClassName());
        ActivityWebView shop = Robolectric.buildActivity(ActivityWebView.class, next).setup().get();
        assertEquals("示例淘宝网", ((TextView) shop.findViewById(R.id.web_title)).getText().toString());
        assertEquals("http://shop.example/",
                shadowOf((WebView) shop.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}

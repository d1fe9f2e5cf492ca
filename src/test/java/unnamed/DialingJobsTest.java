/*
 * Runs the dialing features end to end under Robolectric: the ActivityDialer pad, the callback
 * request that DialTask sends from ActivityWaiting, outgoing calls caught and routed through
 * ActivityChooser, phone-state broadcasts seen by CallStatusReceiver, the dial settings screen and
 * the floating window. setUp registers OWN with CallbackServer at balance 10.00 and stores it as
 * username, number and password, with pre_is_enable and first_launch_suceeded_once_key set, so
 * calls are allowed to go through. Background work is awaited by polling with waitUntil, and each
 * callback request is read back from CallbackServer.callbacks() as a {caller, callee} pair. Static
 * state such as CallStatusReceiver.enabled and the FloatWindowManager windows carries over between
 * the steps of a test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import stubs.CallbackServer;
import stubs.Host;
import talvimex.sip.services.AutoAnswerIntentService;
import talvimex.sip.services.CallStatusReceiver;
import talvimex.sip.services.FloatWindowService;
import talvimex.sip.services.RingManageService;
import talvimex.sip.ui.ActivityChooser;
import talvimex.sip.ui.ActivityDialSetting;
import talvimex.sip.ui.ActivityDialer;
import talvimex.sip.ui.ActivityLauncher;
import talvimex.sip.ui.ActivitySetAnswerNumber;
import talvimex.sip.ui.ActivityWaiting;
import talvimex.sip.ui.TabHomeActivity;
import talvimex.sip.ui.utils.AddressText;
import talvimex.sip.ui.utils.Digit;
import talvimex.youetong.R;

/** J6 J7 J8 J9 J21 J32: the dialing jobs, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DialingJobsTest {
    /**
     * OWN is the caller in every callback pair unless an answer number is set.
     */
    private static final String OWN = "13800000001";
    private Application app;

    @Before
    public void setUp() {
        Host.install();
        app = RuntimeEnvironment.getApplication();
        CallbackServer.addAccount(OWN, "123456", "10.00");
        Preferences prefs = Preferences.getInstance();
        prefs.putString("pref_username_key", OWN);
        prefs.putString("pref_number_key", OWN);
        prefs.putString("pref_passwd_key", "123456");
        prefs.putBoolean("pre_is_enable", true);
        prefs.putBoolean("first_launch_suceeded_once_key", true);
    }

    // ---- helpers ----

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times, 10 ms apart, for about 5 s of real time. Each round idles the
        // main looper before checking, so results posted by worker threads land first. On timeout
        // it throws AssertionError, and any exception from the condition passes straight through.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * This field is static, so it keeps decreasing across all tests in the same class loader,
     * starting from the time the class loaded.
     */
    private static long callTime = System.currentTimeMillis();

    /** Adds a call, each one older than the one before. */
    private static void addCall(String number, String name, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DURATION, 30);
        // The value is decremented before use, so the first call is dated one minute before load
        // and the next one two minutes before. In a newest-first list, calls therefore appear in
        // the order they were added.
        values.put(CallLog.Calls.DATE, callTime -= 60000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    private static void addContact(String name, String number) {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The raw contact is created with no values only to get the id that both data rows hang
        // on: the name row and the phone row.
        long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }

    private static List<String> callLogNumbers() {
        List<String> numbers = new ArrayList<String>();
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] {CallLog.Calls.NUMBER}, null, null, null);
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(0));
        }
        cursor.close();
        return numbers;
    }

    private static ActivityDialer startDialer() {
        TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        return Host.startTab(home, ActivityDialer.class);
    }

    private static Digit key(Activity activity, String which) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION collects views whose content description contains
        // which, ignoring case. The first match is taken, and the Digit cast and get(0) throw if
        // nothing fits.
        activity.findViewById(R.id.Dialer).findViewsWithText(found, which, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return (Digit) found.get(0);
    }

    private static void type(ActivityDialer dialer, String digits) {
        for (char c : digits.toCharArray()) {
            // Each character is one click on its key, so the address text grows exactly as a user
            // would type it.
            key(dialer, String.valueOf(c)).performClick();
        }
    }

    private static void touchDown(View view) {
        // Only ACTION_DOWN is sent, with no ACTION_UP, which is all that the key-tone and
        // pad-hiding checks react to.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Dials through DialTask as the waiting screen does, and returns the {caller, callee} asked for. */
    private static String[] dial(String number) throws Exception {
        // The count is taken before the task starts, so the wait ends on this dial's own request.
        // For example, with before = 3 the returned pair is callbacks().get(3).
        final int before = CallbackServer.callbacks().size();
        // DialTask reads the current preferences, so whatever a test set earlier shapes the
        // numbers it sends.
        new DialTask().execute(new String[] {number});
        waitUntil(() -> CallbackServer.callbacks().size() > before);
        return CallbackServer.callbacks().get(before);
    }

    private static ActivityWaiting startWaiting(String number) {
        // The number travels in the "user.contact.number" extra, the same key the dial pad puts on
        // the intent it starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWaiting.class)
                .putExtra("user.contact.number", number);
        return Robolectric.buildActivity(ActivityWaiting.class, intent).setup().get();
    }

    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    private static Thread thread(String name) {
        // Returns the first live thread with that name, or null if none is running.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (name.equals(thread.getName())) {
                return thread;
            }
        }
        return null;
    }

    // ---- J6 dial from the pad ----

    @Test
    public void dialPadTypesErasesSearchesListsRecentCallsAndDials() throws Exception {
        // Ann's two calls are grouped under one entry with their count, and it comes first because
        // it is newest. The missed landline call has no cached name, so its number is shown in the
        // name field.
        addContact("Ann", "13912345678");
        addCall("13912345678", "Ann", CallLog.Calls.OUTGOING_TYPE);
        addCall("13912345678", "Ann", CallLog.Calls.INCOMING_TYPE);
        addCall("0551-7654321", null, CallLog.Calls.MISSED_TYPE);
        final ActivityDialer dialer = startDialer();
        ListView recent = ActivityDialer.recentCallListOf(dialer);
        assertEquals("Ann(2)", ((Map) recent.getAdapter().getItem(0)).get("item_name"));
        assertEquals("0551-7654321", text(recent.getAdapter().getView(1, null, recent), R.id.call_log_name));
        // Touching the recent calls hides the pad, and typing shows it again.
        touchDown(recent);
        assertEquals("touching the recent calls hides the pad", View.GONE, dialer.findViewById(R.id.Dialer).getVisibility());

        AddressText address = ActivityDialer.addressTextOf(dialer);
        type(dialer, "1391");
        assertEquals("1391", address.getText().toString());
        assertEquals(View.VISIBLE, dialer.findViewById(R.id.Dialer).getVisibility());
        final ListView contacts = ActivityDialer.contactListOf(dialer);
        // The contact search finishes off the main thread, so the test waits until exactly one
        // match is listed.
        waitUntil(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, contacts.getVisibility());
        assertEquals("Ann", text(contacts.getAdapter().getView(0, null, contacts), R.id.contact_name));

        View erase = dialer.findViewById(R.id.Erase);
        // A click removes the last character ("1391" becomes "139"), and a long click clears the
        // field.
        erase.performClick();
        assertEquals("139", address.getText().toString());
        erase.performLongClick();
        assertEquals("", address.getText().toString());

        View call = dialer.findViewById(R.id.layout_wap_call);
        type(dialer, "1234");
        // Four digits give the format toast, and seven digits without an area code give the
        // area-code toast; neither starts an activity. An 11-digit mobile number starts the
        // waiting screen with that number and empties the field.
        call.performClick();
        assertEquals("呼叫号码格式不正确！", ShadowToast.getTextOfLatestToast());
        type(dialer, "7654321");
        call.performClick();
        assertEquals("请先设置区号后再拨打本地座机！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        type(dialer, "13912345678");
        call.performClick();
        Intent waiting = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWaiting.class.getName(), waiting.getComponent().getClassName());
        assertEquals("13912345678", waiting.getStringExtra("user.contact.number"));
        assertEquals("", address.getText().toString());
    }

    @Test
    public void telIntentDialsAtOnceAndSipIntentOnlyFillsTheNumber() {
        // A tel: intent dials straight away: the waiting screen is started and the pad stays
        // empty. A sip: intent only fills the pad and starts nothing.
        TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tel:13800000002"))).setup().get();
        ActivityDialer dialer = Host.startTab(home, ActivityDialer.class);
        assertEquals("13800000002", shadowOf(app).getNextStartedActivity().getStringExtra("user.contact.number"));
        assertEquals("", ActivityDialer.addressTextOf(dialer).getText().toString());
        home = Robolectric.buildActivity(TabHomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("sip:13800000003"))).setup().get();
        dialer = Host.startTab(home, ActivityDialer.class);
        assertEquals("13800000003", ActivityDialer.addressTextOf(dialer).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void callNumberKeepsFiveToTwelveDigitsAndWantsAreaCodeUnderEleven() {
        ActivityDialer dialer = startDialer();
        // "1234" has too few digits and "1380013800012" too many; "+86 1234" is also rejected,
        // even after its prefix and space go. "12345" is long enough but needs an area code first.
        // "+86 138-0013-8000" comes out as "13800138000", and once an area code is stored, "12345"
        // is passed on unchanged.
        for (String bad : new String[] {"1234", "1380013800012", "+86 1234"}) {
            dialer.callNumber(bad);
            assertEquals(bad, "呼叫号码格式不正确！", ShadowToast.getTextOfLatestToast());
        }
        dialer.callNumber("12345");
        assertEquals("请先设置区号后再拨打本地座机！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        dialer.callNumber("+86 138-0013-8000");
        assertEquals("13800138000", shadowOf(app).getNextStartedActivity().getStringExtra("user.contact.number"));
        Preferences.getInstance().putString("pref_area_code_key", "0551");
        dialer.callNumber("12345");
        assertEquals("12345", shadowOf(app).getNextStartedActivity().getStringExtra("user.contact.number"));
    }

    @Test
    public void keyTonesAndVibrationFollowTheirModesAndTheRinger() {
        ActivityDialer dialer = startDialer();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        Preferences prefs = Preferences.getInstance();
        // With tone mode "1" and vibrate mode "2", a key plays its DTMF tone without vibrating.
        // With tone "2" and vibrate "1", no tone is added and the phone vibrates for 50 ms.
        prefs.putString("pref_dial_press_tone_mode", "1");
        prefs.putString("pref_dial_press_vibrate_mode", "2");
        touchDown(key(dialer, "5"));
        assertEquals(ToneGenerator.TONE_DTMF_5, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertFalse(shadowOf(vibrator).isVibrating());

        prefs.putString("pref_dial_press_tone_mode", "2");
        prefs.putString("pref_dial_press_vibrate_mode", "1");
        touchDown(key(dialer, "#"));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(50L, shadowOf(vibrator).getMilliseconds());

        // vibrate ringer mode: vibration only; silent: nothing
        prefs.putString("pref_dial_press_tone_mode", "1");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // The vibrate mode is still "1" here, so only the ringer mode changes between the next two
        // touches: the vibrate ringer adds no tone, and the normal ringer plays DTMF 0 as the
        // second tone.
        touchDown(key(dialer, "*"));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        touchDown(key(dialer, "0"));
        assertEquals(ToneGenerator.TONE_DTMF_0, ShadowToneGenerator.getPlayedTones().get(1).type());
    }

    // ---- J7 callback call ----

    @Test
    public void waitingScreenAsksTheCallbackShowsAreaLogsTheCallAndPlaysMusic() throws Exception {
        Uri music = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.waiting_music);
        // ShadowMediaPlayer needs media info registered for a data source before it can play it.
        // Here the waiting music gets 2000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, music), new ShadowMediaPlayer.MediaInfo(2000, 0));
        CallbackServer.addArea("138", "北京移动");
        final ActivityWaiting waiting = startWaiting("13800000002");
        final String success = app.getString(R.string.call_success);
        // The status and area views are filled from work done off the main thread, so both are
        // polled together.
        waitUntil(() -> success.equals(waiting.statusView.getText().toString())
                && "北京移动".equals(ActivityWaiting.getLocalView(waiting).getText().toString()));
        // The callee is the number with "8" in front, because pref_show_benji_key is at its
        // default.
        assertEquals(Arrays.asList(OWN, "813800000002"), Arrays.asList(CallbackServer.callbacks().get(0)));
        // Being enabled is what makes later phone-state broadcasts act.
        assertTrue(CallStatusReceiver.enabled);
        assertEquals(Arrays.asList("13800000002"), callLogNumbers());
        DatabaseHelper db = new DatabaseHelper(app);
        Cursor rows = db.getReadableDatabase().query("calllogs", new String[] {"number", "type"}, null, null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("13800000002", rows.getString(0));
        // The app's own calllogs table also gets the call, with type 2.
        assertEquals(2, rows.getInt(1));
        rows.close();
        db.close();
        android.media.MediaPlayer player = getPlayer(waiting);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
    }

    private static android.media.MediaPlayer getPlayer(ActivityWaiting waiting) throws Exception {
        // Reads the private mediaPlayer field by reflection, so renaming that field breaks this
        // test.
        Field field = ActivityWaiting.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (android.media.MediaPlayer) field.get(waiting);
    }

    @Test
    public void landlineShowsItsAreaFromTheAreaTable() throws Exception {
        TalvimexDatabase db = new TalvimexDatabase(app);
        db.open();
        // The area table must be seeded before the waiting screen looks the number up.
        db.seedLocalData();
        db.close();
        final ActivityWaiting waiting = startWaiting("0551-1234567");
        waitUntil(() -> "安徽合肥 固定电话".equals(ActivityWaiting.getLocalView(waiting).getText().toString()));
        // The hyphen is dropped from the number the screen dials.
        assertEquals("05511234567", ActivityWaiting.getNumber(waiting));
    }

    @Test
    public void dialTaskPrefixRules() throws Exception {
        Preferences prefs = Preferences.getInstance();
        // Each dial sees every preference set before it. With pref_show_benji_key on, a mobile
        // number gets "8" in front, and a landline's leading "0" is replaced by "8".
        assertEquals("local call on: 8 before the number", "813800000002", dial("13800000002")[1]);
        assertEquals("local call on: 8 instead of the 0", "85511234567", dial("0551-1234567")[1]);
        prefs.putBoolean("pref_show_benji_key", false);
        // With the key off, "+86" becomes "0" and a landline with its own "0" passes unchanged.
        assertEquals("013800000002", dial("+8613800000002")[1]);
        assertEquals("05511234567", dial("05511234567")[1]);
        prefs.putString("pref_area_code_key", "0551");
        // With area code 0551, the 7-digit "1234567" gets "0551" in front, while the 10-digit
        // "9876543210" and the 4-digit "8000" only get "0".
        assertEquals("5 to 8 digits get the area code", "05511234567", dial("1234567")[1]);
        assertEquals("09876543210", dial("9876543210")[1]);
        assertEquals("8000", "08000", dial("8000")[1]);
        prefs.putString("PREF_ANSWER_NUMBER_KEY", "13900000009");
        ApiService.getInstance().setAnswerNumber("13900000009");
        // The answer number is set both as a preference and on ApiService, and it then replaces
        // OWN as the caller.
        assertEquals("the answer number is called back", "13900000009", dial("13800000002")[0]);
        prefs.putBoolean("pref_integrate_with_native_calllogs", false);
        dial("13800000003");
        // With native call-log integration off, the dial leaves no entry in the system call log.
        assertFalse(callLogNumbers().contains("13800000003"));
    }

    @Test
    public void ringingWithAutoAnswerSilencesAnswersAndRestoresTheRinger() throws Exception {
        ActivityWaiting waiting = startWaiting("13800000002");
        // The ringing broadcast closes the waiting screen, stores the incoming number and starts
        // AutoAnswerIntentService.
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "075512345678"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waiting.isFinishing());
        assertEquals("075512345678", Preferences.getInstance().getString("pref_incoming_key"));
        Intent autoAnswer = shadowOf(app).getNextStartedService();
        assertEquals(AutoAnswerIntentService.class.getName(), autoAnswer.getComponent().getClassName());

        final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        Robolectric.buildService(AutoAnswerIntentService.class, autoAnswer).create().startCommand(0, 1);
        // The service silences the ringer from its worker thread, so the test waits for the silent
        // mode.
        waitUntil(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
        Intent ringManage = null;
        // RingManageService is started from that worker, so its start is polled without idling the
        // main looper.
        for (int i = 0; i < 500 && ringManage == null; i++) {
            ringManage = shadowOf(app).getNextStartedService();
            Thread.sleep(10);
        }
        assertEquals(RingManageService.class.getName(), ringManage.getComponent().getClassName());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent is a media-button event.
        assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.get(sent.size() - 1).getAction());

        Robolectric.buildService(RingManageService.class, ringManage).create().startCommand(0, 1);
        // The service runs a thread named "startRingManage"; if it is not running, restore is null
        // and the interrupt throws.
        Thread restore = thread("startRingManage");
        restore.interrupt(); // only shortens the 10 s wait
        restore.join(5000);
        // After that thread ends, the ringer is back to normal.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void anyPhoneStateClosesTheWaitingScreenAndUserAnswerModeStartsNothing() {
        // With answer mode "1", ringing still closes the waiting screen but starts no service, and
        // an idle state closes a waiting screen as well.
        Preferences.getInstance().putString("pref_choose_dialcallback_answer_key", "1");
        ActivityWaiting ringing = startWaiting("13800000002");
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ringing.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
        ActivityWaiting idle = startWaiting("13800000002");
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(idle.isFinishing());
    }

    // ---- J8 intercept an outgoing call ----

    /** Sends NEW_OUTGOING_CALL for number as the system does; returns the number the call goes on with. */
    private String outgoingCall(String number) {
        // The one-element array lets the anonymous receiver hand its value back to the method.
        final String[] result = new String[1];
        // Passed as the final receiver, it runs after every app receiver and reads the data they
        // left; null means a receiver cancelled the call.
        BroadcastReceiver last = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultData();
            }
        };
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, last, null,
                Activity.RESULT_OK, number, null);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void outgoingCallOpensChooserForCallbackOrSystemCall() throws Exception {
        // A number with spaces is caught: the call gets no number, and the chooser receives the
        // number with its spaces removed.
        assertNull(outgoingCall("138 0013 8000"));
        Intent chooserIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityChooser.class.getName(), chooserIntent.getComponent().getClassName());
        assertEquals("13800138000", chooserIntent.getStringExtra("action.jcsip.call.data"));

        ActivityChooser chooser = Robolectric.buildActivity(ActivityChooser.class, chooserIntent).setup().get();
        ListView rows = (ListView) chooser.findViewById(R.id.customItemList);
        assertEquals("回拨电话", text(rows.getAdapter().getView(0, null, rows), R.id.custome_item_name));
        // Row 0 asks for a callback, which closes the chooser, shows the preparing toast and sends
        // a callback whose callee has "8" in front.
        rows.performItemClick(null, 0, 0);
        assertTrue(chooser.isFinishing());
        assertEquals(app.getString(R.string.text_prepare_calling), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> CallbackServer.callbacks().size() == 1);
        assertEquals("813800138000", CallbackServer.callbacks().get(0)[1]);

        chooser = Robolectric.buildActivity(ActivityChooser.class, chooserIntent).setup().get();
        rows = (ListView) chooser.findViewById(R.id.customItemList);
        // Row 1 places a system call with ACTION_CALL and a tel: URI. It also turns
        // first_intercept_key off, so the next outgoing call passes untouched once and turns the
        // key back on.
        rows.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getData().toString());
        assertFalse("intercept switch off: the system call passes once",
                Preferences.getInstance().getBoolean("first_intercept_key"));
        assertEquals("13800138000", outgoingCall("13800138000"));
        assertTrue(Preferences.getInstance().getBoolean("first_intercept_key"));

        // the dialer's options dialog offers the same choice; a system call takes the pad's number
        ActivityDialer dialer = startDialer();
        type(dialer, "13800138000");
        DialerOptionsDialog options = new DialerOptionsDialog(dialer);
        options.show();
        ListView items = (ListView) options.findViewById(R.id.customItemList);
        // Row 1 of the options dialog calls the number on the pad and closes the dialog.
        items.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:13800138000", shadowOf(app).getNextStartedActivity().getData().toString());
        assertFalse(options.isShowing());
    }

    @Test
    public void disabledAccountEmergencyNumberAndChooserWithoutNumberPass() {
        // The emergency number 112 passes unchanged. A disabled account lets a call through with
        // its separators removed and opens no chooser, while a chooser started with no number
        // shows a toast and finishes.
        assertEquals("112", outgoingCall("112"));
        Preferences.getInstance().putBoolean("pre_is_enable", false);
        assertEquals("13800138000", outgoingCall("138-0013-8000"));
        assertNull(shadowOf(app).getNextStartedActivity());
        ActivityChooser chooser = Robolectric.buildActivity(ActivityChooser.class).setup().get();
        assertTrue(chooser.isFinishing());
        assertEquals("号码为空", ShadowToast.getTextOfLatestToast());
    }

    // ---- J9 react to call state ----

    @Test
    public void callStateAfterCallbackDeletesHiddenCallsThenBringsTheAppBack() {
        // The rows numbered -1 and -2 are the ones removed once the receiver is enabled; the real
        // number stays.
        addCall("-1", null, CallLog.Calls.INCOMING_TYPE);
        addCall("-2", null, CallLog.Calls.MISSED_TYPE);
        addCall("13800000002", null, CallLog.Calls.OUTGOING_TYPE);
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver is not enabled yet, so the call log is left untouched.
        assertEquals("not enabled: nothing", 3, callLogNumbers().size());

        CallStatusReceiver.enabled = true;
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("13800000002"), callLogNumbers());
        // The idle state starts the app again over the home screen and turns enabled off, so later
        // calls are ignored until the next callback.
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        // the home screen, then the app over it (the latest start comes first)
        assertEquals(ActivityLauncher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(CallStatusReceiver.enabled);
    }

    // ---- J21 dial settings ----

    private static void choose(int buttonId, int okOrCancel) {
        // Checks the button through its parent RadioGroup and then clicks OK or Cancel; the dialog
        // must close either way.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(buttonId).getParent()).check(buttonId);
        dialog.findViewById(okOrCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialSettingsStoreModesAnswerNumberAreaCodeAndIntercept() throws Exception {
        ActivityDialSetting settings = Robolectric.buildActivity(ActivityDialSetting.class).setup().get();
        Preferences prefs = Preferences.getInstance();
        settings.findViewById(R.id.v_dial_tone).performClick();
        // After Cancel the tone mode reads "0"; OK then stores "2", which turns DTMF tones off.
        choose(R.id.radiobutton_prevent, R.id.dialog_btn_cancel);
        assertEquals("0", prefs.getString("pref_dial_press_tone_mode"));
        settings.findViewById(R.id.v_dial_tone).performClick();
        choose(R.id.radiobutton_prevent, R.id.dialog_btn_ok);
        assertEquals("2", prefs.getString("pref_dial_press_tone_mode"));
        assertFalse(prefs.isDtmfToneEnabled());
        settings.findViewById(R.id.v_dial_vibrate).performClick();
        // Choosing force stores vibrate mode "1", which turns haptics on, and the user-answer
        // choice stores "1".
        choose(R.id.radiobutton_force, R.id.dialog_btn_ok);
        assertEquals("1", prefs.getString("pref_dial_press_vibrate_mode"));
        assertTrue(prefs.isHapticEnabled());
        settings.findViewById(R.id.v_callback_answer).performClick();
        choose(R.id.radiobutton_callback_answer_user, R.id.dialog_btn_ok);
        assertEquals("1", prefs.getString("pref_choose_dialcallback_answer_key"));

        settings.findViewById(R.id.v_answer_number).performClick();
        assertEquals(ActivitySetAnswerNumber.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.v_area_code).performClick();
        // The area code typed in the input dialog is both stored and shown on the settings screen.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edittext_input)).setText("0551");
        input.findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals("0551", prefs.getString("pref_area_code_key"));
        assertEquals("0551", text(settings.getWindow().getDecorView(), R.id.tv_area_code));

        // Clicking the checkbox turns intercept_set_key on.
        settings.findViewById(R.id.cb_intercept).performClick();
        assertTrue(prefs.getBoolean("intercept_set_key"));

        // With pref_show_benji_key off, the pad passes "7654321" unchanged, and building the
        // waiting screen from that intent makes DialTask prefix the stored area code, giving
        // "05517654321".
        prefs.putBoolean("pref_show_benji_key", false);
        ActivityDialer dialer = startDialer();
        dialer.callNumber("7654321");
        Intent waiting = shadowOf(app).getNextStartedActivity();
        assertEquals("7654321", waiting.getStringExtra("user.contact.number"));
        Robolectric.buildActivity(ActivityWaiting.class, waiting).setup();
        waitUntil(() -> CallbackServer.callbacks().size() == 1);
        assertEquals("05517654321", CallbackServer.callbacks().get(0)[1]);
    }

    // ---- J32 floating window ----

    @Test
    public void floatWindowOverTheHomeScreenShowsMemoryAndItsButtonsStopIt() throws Exception {
        // The home intent resolves to a launcher that is also made the top task, so the app sees
        // the home screen in front.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        shadowOf(activityManager).setTasks(Arrays.asList(front));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 370 of 1000 is available, so 630 is in use and the small window shows 630 / 1000 = 63%.
        memory.totalMem = 1000;
        memory.availMem = 370;
        shadowOf(activityManager).setMemoryInfo(memory);

        // afterDial starts FloatWindowService, and the service adds its small window later, so the
        // test polls for it.
        BackStackOp.afterDial(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        ServiceController<FloatWindowService> service =
                Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        waitUntil(() -> FloatWindowManager.smallWindow != null
                && "63%".equals(text(FloatWindowManager.smallWindow, R.id.percent)));
        // The window manager's shadow lists every view added as a window.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().contains(FloatWindowManager.smallWindow));

        // a tap opens the big window in place of the small one
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time count as a tap.
        FloatWindowManager.smallWindow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        FloatWindowManager.smallWindow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(FloatWindowManager.smallWindow);
        // The stop button removes every window and stops the service, which is then destroyed
        // through its controller.
        FloatWindowManager.bigWindow.findViewById(R.id.float_stop).performClick();
        assertFalse(FloatWindowManager.isShowing());
        assertTrue(windows.getViews().isEmpty());
        assertEquals(FloatWindowService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();

        // back to the app: with no home screen running it is started
        FloatWindowManager.createBigWindow(app);
        FloatWindowManager.bigWindow.findViewById(R.id.float_back).performClick();
        assertFalse(FloatWindowManager.isShowing());
        assertEquals(ActivityLauncher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

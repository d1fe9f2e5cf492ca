/*
 * Drives the contacts tab, the contact detail screen, the call-log tab, the invite dialog and the
 * pinyin helpers end to end under Robolectric. Small helpers insert contacts and call-log rows
 * through the application's content resolver, which the screens then query. Each test starts from
 * setUp, which installs the Host stubs, sets the first-launch flag and builds a TabHomeActivity;
 * tab screens are then started inside it through Host.startTab. The tests build rows straight from
 * the adapters and simulate clicks and context-menu choices. Before asserting, they let background
 * work finish by joining named threads and idling the main looper, then check started intents,
 * view texts and colour spans.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubs.Host;
import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.ui.utils.QuickAlphabeticBar;
import talvimex.youetong.R;
import unnamed.CallLogHelper;
import unnamed.Preferences;
import unnamed.StringUtility;

/** J10 contacts tab, J11 contact details, J12 call-log tab, J30 invite contacts, J34 pinyin. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    /**
     * Home activity shared by every test; assertDialed reads its current tab and the activity it
     * started.
     */
    private TabHomeActivity home;

    @Before
    public void setUp() {
        // Must run before any activity is built, since the home activity below is created against
        // it.
        Host.install();
        // Written before the activity is built, so its creation already reads this flag as true.
        Preferences.getInstance().putBoolean("first_launch_suceeded_once_key", true);
        home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
    }

    /** Adds a contact as the system editor would; returns its contact id. */
    private static long addContact(String name, String... numbers) {
        // The empty raw-contact insert comes first because its parsed id is what every data row
        // links to through RAW_CONTACT_ID; that raw id is also the value returned.
        Uri raw = resolverInsert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        long id = ContentUris.parseId(raw);
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolverInsert(ContactsContract.Data.CONTENT_URI, values);
        // The first number gets TYPE_MOBILE and every later one TYPE_HOME, so two numbers give
        // Mobile then Home, as the detail test expects.
        int type = Phone.TYPE_MOBILE;
        for (String number : numbers) {
            // A fresh ContentValues per phone row keeps the DISPLAY_NAME put above out of the
            // phone rows.
            values = new ContentValues();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
            values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.NUMBER, number);
            values.put(Phone.TYPE, type);
            resolverInsert(ContactsContract.Data.CONTENT_URI, values);
            type = Phone.TYPE_HOME;
        }
        return id;
    }

    /**
     * DATE is now minus ago, so a smaller ago is a newer call; the tests pass ago 1000, 2000 and
     * so on, making insertion order the same as newest-first order.
     */
    private static void addCall(String number, String name, int type, long duration, long ago) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        // A null name is stored as is, and those rows are expected to show their number in the
        // name field.
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.DATE, System.currentTimeMillis() - ago);
        resolverInsert(CallLog.Calls.CONTENT_URI, values);
    }

    /**
     * Every insert goes through the application's resolver, the same one the screens under test
     * query.
     */
    private static Uri resolverInsert(Uri uri, ContentValues values) {
        return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /**
     * Names sort as Ann, Bob, then the Chinese name under Z; the dashed third number is expected
     * later as 05511234567 with the dash dropped.
     */
    private static void threeContacts() {
        addContact("张三", "13800000003");
        addContact("Bob", "13900000004");
        addContact("Ann", "0551-1234567");
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row on each call, so a row always
        // reflects the adapter's current data and never a recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void click(ListView list, int position) {
        // The position doubles as the row id.
        list.performItemClick(row(list, position), position, position);
    }

    /** Chooses context-menu item itemId on the list row at position. */
    private static boolean menu(Activity activity, final ListView list, final int position, int itemId) {
        // The anonymous RoboMenuItem supplies an AdapterContextMenuInfo, which is how
        // onContextItemSelected learns the chosen row; the tests use item id 2 to delete.
        return activity.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(list, position, position);
            }
        });
    }

    /** Lets the worker threads of that name end, then runs what they posted. */
    private static void finishThreads(String name) throws InterruptedException {
        // Every live thread with a matching name is joined for up to 10 s each; a timeout does not
        // fail the test, and with no match only the looper idle runs.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (name.equals(thread.getName())) {
                thread.join(10000);
            }
        }
        // Idling afterwards runs what those threads posted to the main thread, such as adapter
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "start-end" of the first non-empty colour span, or "" when nothing is lit. */
    private static String highlight(CharSequence text) {
        // The cast needs a Spanned, so plain String text throws ClassCastException; zero-width
        // spans are skipped, and a span over characters 0 to 2 gives "0-2".
        Spanned spanned = (Spanned) text;
        for (ForegroundColorSpan span : spanned.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (spanned.getSpanEnd(span) > spanned.getSpanStart(span)) {
                return spanned.getSpanStart(span) + "-" + spanned.getSpanEnd(span);
            }
        }
        return "";
    }

    private static String highlight(View row, int id) {
        return highlight(((TextView) row.findViewById(id)).getText());
    }

    /** The dialer tab is shown and has started the callback screen for the number. */
    private void assertDialed(String number) {
        // Tab 0 being current shows the home switched to the dialer; reading the next started
        // activity also removes it from the queue.
        assertEquals(0, home.getTabHost().getCurrentTab());
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityWaiting.class.getName(), call.getComponent().getClassName());
        assertEquals(number, call.getStringExtra("user.contact.number"));
    }

    @Test
    public void contactsTabListsSearchesJumpsDeletesAndDials() throws Exception {
        // Starts the dialer tab, makes tab 1 current and only then starts the contacts screen in
        // it.
        threeContacts();
        Host.startTab(home, ActivityDialer.class);
        home.getTabHost().setCurrentTab(1);
        ActivityContacts contacts = Host.startTab(home, ActivityContacts.class);
        ListView list = (ListView) contacts.findViewById(R.id.listView);
        EditText search = (EditText) contacts.findViewById(R.id.edit_input_number);

        // sorted by sort key, a letter header over the first row of each letter
        assertEquals(3, list.getAdapter().getCount());
        String[] names = {"Ann", "Bob", "张三"};
        String[] headers = {"A", "B", "Z"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(row(list, i), R.id.contact_name));
            assertEquals(headers[i], text(row(list, i), R.id.alpha));
        }
        // The hint contains the contact count, 3 here, and later drops to 2 and then 0 as rows are
        // deleted.
        assertEquals("搜索3位联系人", search.getHint().toString());

        // the letter bar jumps to B
        QuickAlphabeticBar bar = (QuickAlphabeticBar) contacts.findViewById(R.id.fast_scroller);
        // The private height field is read by reflection and split into 27 equal slots; touching
        // at 2.5 slots is the middle of slot index 2, which the bar is expected to map to B.
        Field heightField = QuickAlphabeticBar.class.getDeclaredField("height");
        heightField.setAccessible(true);
        float slot = heightField.getFloat(bar) / 27;
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, slot * 2.5f, 0));
        assertEquals("B", text(contacts.getWindow().getDecorView(), R.id.fast_position));

        // pinyin initials find 张三 and light up both characters
        search.setText("zs");
        assertEquals(1, list.getAdapter().getCount());
        View found = row(list, 0);
        assertEquals("13800000003", text(found, R.id.contact_number));
        assertEquals("0-2", highlight(found, R.id.contact_name));

        // digits find Bob by his number, highlighted; a tap dials it on the dialer tab
        search.setText("139");
        assertEquals("Bob", text(row(list, 0), R.id.contact_name));
        assertEquals("0-3", highlight(row(list, 0), R.id.contact_number));
        assertEquals("", highlight(row(list, 0), R.id.contact_name));
        click(list, 0);
        assertDialed("13900000004");

        // backspace, then the delete menu removes Bob
        contacts.findViewById(R.id.search_del).performClick();
        assertEquals("13", search.getText().toString());
        search.setText("");
        // Clearing the filter restores Ann, Bob and the Chinese name, so position 1 is Bob; menu
        // item 2 deletes him.
        assertTrue(menu(contacts, list, 1, 2));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三", text(row(list, 1), R.id.contact_name));
        assertEquals("搜索2位联系人", search.getHint().toString());

        // a row without a number opens the details
        click(list, 1);
        Intent detail = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ActivityContactDetail.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("ACTION_CONTACT_ID"));

        // deleting the last two leaves an empty list
        assertTrue(menu(contacts, list, 0, 2));
        assertTrue(menu(contacts, list, 0, 2));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("搜索0位联系人", search.getHint().toString());
    }

    @Test
    public void contactDetailShowsNameAndTypedNumbersAndCallsOne() {
        // Two numbers give a Mobile row and then a Home row through addContact's type rule.
        long id = addContact("张三", "13800000003", "0551-7654321");
        // The detail screen takes the id as a String extra, not a long.
        Intent intent = new Intent(home, ActivityContactDetail.class)
                .putExtra("ACTION_CONTACT_ID", String.valueOf(id));
        ActivityContactDetail detail = Robolectric.buildActivity(ActivityContactDetail.class, intent).setup().get();
        ListView numbers = (ListView) detail.findViewById(android.R.id.list);

        assertEquals("张三", text(detail.getWindow().getDecorView(), R.id.tv_name));
        assertEquals(2, numbers.getAdapter().getCount());
        assertEquals("13800000003", text(row(numbers, 0), R.id.tv_number));
        assertEquals("Mobile", text(row(numbers, 0), R.id.phone_type));
        assertEquals("Home", text(row(numbers, 1), R.id.phone_type));

        // Tapping the Home row dials its number with the dash kept.
        click(numbers, 1);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityWaiting.class.getName(), call.getComponent().getClassName());
        assertEquals("0551-7654321", call.getStringExtra("user.contact.number"));

        // Edit opens ACTION_EDIT on a URI whose trailing id is the one addContact returned.
        detail.findViewById(R.id.v_change).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(id, ContentUris.parseId(edit.getData()));
    }

    @Test
    public void callLogTabFiltersDeletesAndHandsNumberToParent() throws Exception {
        // Newest first these are 139, 138, 139, 0551; the two 139 calls are not adjacent, yet they
        // merge into one entry, so four calls give three rows headed by Bob(2).
        addCall("13900000004", "Bob", CallLog.Calls.INCOMING_TYPE, 65, 1000);
        addCall("13800000003", null, CallLog.Calls.OUTGOING_TYPE, 0, 2000);
        addCall("13900000004", "Bob", CallLog.Calls.INCOMING_TYPE, 5, 3000);
        addCall("0551-1234567", "Ann", CallLog.Calls.MISSED_TYPE, 0, 4000);
        Host.startTab(home, ActivityDialer.class);
        home.getTabHost().setCurrentTab(2);
        ActivityCallLogList calls = Host.startTab(home, ActivityCallLogList.class);
        ListView list = (ListView) calls.findViewById(R.id.call_log_list);
        TextView title = (TextView) calls.findViewById(R.id.switch_calllog);

        assertEquals("最近通话", title.getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Bob(2)", text(row(list, 0), R.id.call_log_name));
        // The call stored with a null name shows its number in the name field.
        assertEquals("13800000003", text(row(list, 1), R.id.call_log_name));

        // the title opens the type selector
        String[] types = {"已接电话", "已拨电话", "未接电话"};
        int[] choices = {R.id.layout_load_incoming, R.id.layout_load_outgoing, R.id.layout_load_missed};
        String[] shown = {"13900000004", "13800000003", "0551-1234567"};
        // Each pass reopens the popup from the title, because choosing a type closes it; every
        // type leaves exactly one entry.
        for (int i = 0; i < 3; i++) {
            title.performClick();
            View selector = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            selector.findViewById(choices[i]).performClick();
            assertEquals(types[i], title.getText().toString());
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(shown[i], text(row(list, 0), R.id.call_log_number));
        }

        // tapping a row hands its number to the parent, which dials it
        click(list, 0);
        assertDialed("05511234567");

        // delete one number, then all after confirming
        title.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_load_all).performClick();
        assertTrue(menu(calls, list, 0, 2));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("13800000003", text(row(list, 0), R.id.call_log_number));
        calls.findViewById(R.id.btn_delete_all_calllogs).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除全部通话记录吗？", text(confirm.getWindow().getDecorView(), R.id.dialog_textview_message));
        confirm.findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // Querying the provider directly shows the confirmed delete reached stored rows, not only
        // the adapter.
        Cursor left = calls.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        assertEquals(0, left.getCount());
        left.close();
    }

    @Test
    public void callEntriesMergeRepeatsHideNumbersAndDescribeDurations() {
        // Newest first: three exact 139 repeats around one 0139 call, then 138, 137, -136 and 135;
        // the last two produce no entry.
        addCall("13900000004", "Bob", CallLog.Calls.OUTGOING_TYPE, 3725, 1000);
        addCall("013900000004", null, CallLog.Calls.INCOMING_TYPE, 30, 2000);
        addCall("13900000004", "Bob", CallLog.Calls.INCOMING_TYPE, 60, 3000);
        addCall("13900000004", "Bob", CallLog.Calls.MISSED_TYPE, 0, 4000);
        addCall("13800000003", null, CallLog.Calls.OUTGOING_TYPE, 0, 5000);
        addCall("13700000002", null, CallLog.Calls.MISSED_TYPE, 0, 6000);
        addCall("-13600000001", null, CallLog.Calls.OUTGOING_TYPE, 0, 7000);
        addCall("13500000000", null, CallLog.Calls.INCOMING_TYPE, 61, 8000);
        // The 135 number is stored under this key, and its incoming call is absent from the
        // entries.
        Preferences.getInstance().putString("pref_incoming_key", "13500000000");

        List<Map<String, Object>> entries = CallLogHelper.buildCallEntriesLimited(home,
                CallLogHelper.queryCallLog(home), 100);
        List<String> names = new ArrayList<String>();
        List<String> texts = new ArrayList<String>();
        for (Map<String, Object> entry : entries) {
            names.add((String) entry.get("item_name"));
            texts.add((String) entry.get("item_duration"));
        }
        // the exact repeats count in the first entry; a leading 0 alone makes a new one
        assertEquals("[Bob(3), 013900000004, 13800000003, 13700000002]", names.toString());
        // 3725 s is 1 h 2 min 5 s; the merged entry describes its newest call, and the zero-length
        // outgoing and missed calls get their own texts.
        assertEquals("[呼出1小时2分5秒, 呼入30秒, 未接通, 未接]", texts.toString());
        assertEquals(R.drawable.icon_missed_call, entries.get(3).get("item_type"));

        // a limit counts cursor rows, merged ones included
        assertEquals(2, CallLogHelper.buildCallEntriesLimited(home, CallLogHelper.queryCallLog(home), 4).size());
        // Clears the key again so it does not carry over to anything else that reads these
        // preferences.
        Preferences.getInstance().putString("pref_incoming_key", "");
    }

    @Test
    public void searchFallsBackToNamesAndDropsCountryCode() {
        // Carl's number is stored with the +86 prefix that the filter is expected to drop.
        addContact("Ann", "0551-1234567");
        addContact("Carl", "+8613700000002");
        ContactsWrapper contacts = ContactsWrapper.getInstance();

        // "nn" starts no name or number: the name search finds Ann, her number as digits
        List found = contacts.searchContacts(home, "nn");
        assertEquals(1, found.size());
        // The number comes back as bare digits, the dash removed.
        assertEquals("05511234567", ((ContentValues) found.get(0)).getAsString("number"));

        // the number filter drops +86
        found = contacts.searchContacts(home, "carl");
        assertEquals("13700000002", ((ContentValues) found.get(0)).getAsString("number"));

        // an empty filter gives every contact, without numbers
        found = contacts.searchContacts(home, "");
        assertEquals(2, found.size());
        // An empty filter lists every contact but leaves the number field empty.
        assertEquals("", ((ContentValues) found.get(0)).getAsString("number"));
    }

    @Test
    public void recoveryContactIsKeptOnceWithTheLatestNumber() {
        ContactsWrapper contacts = ContactsWrapper.getInstance();
        // The same fixed name is saved twice with different numbers.
        contacts.saveContact(home, "示例忘记密码找回", "13911112222");
        contacts.saveContact(home, "示例忘记密码找回", "13933334444");

        // Only the latest number stays on that contact.
        assertEquals("[13933334444]", ContactsWrapper.getNumbersForContact(home, "示例忘记密码找回").toString());
        assertEquals("示例忘记密码找回", ContactsWrapper.findContactName(home, "13933334444"));
        // A number that matches no contact is returned unchanged in place of a name.
        assertEquals("13911112222", ContactsWrapper.findContactName(home, "13911112222"));
        assertEquals(1, contacts.getAllContacts(home).size());
    }

    /** Opens the invite screen and lets its dialog load the contacts. */
    private static ActivityInvite openInvite() throws InterruptedException {
        // Building the activity starts a worker named "load_contact"; that name must match for
        // finishThreads to wait for it.
        ActivityInvite invite = Robolectric.buildActivity(ActivityInvite.class).setup().get();
        finishThreads("load_contact");
        return invite;
    }

    private static String selected(Dialog dialog) {
        // tv_selected holds the count of checked numbers as text.
        return text(dialog.getWindow().getDecorView(), R.id.tv_selected);
    }

    @Test
    public void inviteSelectsAllAndSendsOneSms() throws Exception {
        threeContacts();
        ActivityInvite invite = openInvite();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(android.R.id.list);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        // This dialog lists the Chinese name first, unlike the contacts tab, which puts Ann first.
        assertEquals("张三", text(row(list, 0), R.id.tv_name));
        assertEquals("3", text(dialog.getWindow().getDecorView(), R.id.tv_count));

        // Select-all also runs on a "load_contact" thread, so it is joined before the count is
        // read.
        dialog.findViewById(R.id.btn_select_all).performClick();
        finishThreads("load_contact");
        assertEquals("3", selected(dialog));

        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Numbers are joined in list order, each followed by ";", with the dash stripped.
        assertEquals("13800000003;13900000004;05511234567;", sms.getData().getSchemeSpecificPart());
        assertEquals("测试短信", sms.getStringExtra("sms_body"));
        assertTrue(invite.isFinishing());
    }

    @Test
    public void inviteRowTapTogglesItsNumber() throws Exception {
        threeContacts();
        ActivityInvite invite = openInvite();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        // Only row 1 (13900000004) is checked here.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("1", selected(dialog));
        // row() builds a new view, so the check must be kept outside the row views.
        assertTrue("a rebuilt row keeps its check", ((CheckBox) row(list, 1).findViewById(R.id.cb_check)).isChecked());
        View ann = row(list, 2);
        // Tapping the same view twice toggles its number on and then off again.
        list.performItemClick(ann, 2, 2);
        assertEquals("2", selected(dialog));
        list.performItemClick(ann, 2, 2);
        assertEquals("1", selected(dialog));

        dialog.findViewById(R.id.btn_ok).performClick();
        // Only the number still checked is sent.
        assertEquals("13900000004;", shadowOf(invite).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void pinyinStringAndHighlightOfTypedPinyin() {
        // Han characters become pinyin; Latin text is kept as written, so "Ann李" gives "Annli".
        assertEquals("zhangsan", StringUtility.toPinyinString("张三"));
        assertEquals("Annli", StringUtility.toPinyinString("Ann李"));

        // Match state is reset, then detectChineseFirst is given the query before highlighting.
        StringUtility.reset();
        StringUtility.detectChineseFirst("zs");
        assertEquals("0-2", highlight(StringUtility.highlightPinyinMatch("张三", "zs")));

        // full pinyin lights the characters it spells
        assertEquals("0-1", highlight(StringUtility.highlightPinyinMatch("张三", "zhang")));

        // typed Chinese is matched as written
        StringUtility.reset();
        StringUtility.detectChineseFirst("三");
        assertEquals("1-2", highlight(StringUtility.highlightPinyinMatch("张三", "三")));
    }
}

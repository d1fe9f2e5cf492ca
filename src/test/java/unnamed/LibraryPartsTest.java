/*
 * Robolectric tests for three parts: an accessibility compat class whose bridge object is
 * installed as a platform View.AccessibilityDelegate and forwards view callbacks to overridable
 * compat methods; back-stack records that are flattened into a parcelable state and rebuilt
 * against a manager's active fragment list; and static HTTP helpers plus a resource opener. The
 * back-stack tests share small builders, managerOf, op and throughParcel, which make indexed
 * fragments, unlinked ops and a write-then-read parcel round trip. setUp runs before every test,
 * so each one starts with the Host stub installed and a fresh application context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Host;
import talvimex.sip.utils.INativeInterface;

/** J35 accessibility compat, J36 back-stack state, J37 native-interface helpers. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * Application context, used for views that need no window or activity.
     */
    private Context context;

    @Before
    public void setUp() {
        Host.install();
        context = RuntimeEnvironment.getApplication();
    }

    /** A button attached to a window, so the platform fills in its node info. */
    private static Button attachedButton() {
        // setupActivity drives the activity through its lifecycle, so making the button its
        // content view attaches it to a window and lets createAccessibilityNodeInfo fill in real
        // data.
        Activity activity = Robolectric.setupActivity(Activity.class);
        Button button = new Button(activity);
        activity.setContentView(button);
        return button;
    }

    /** Keeps the node info wrapper the bridge hands over, then lets the shared delegate fill it. */
    static class RecordingCompat extends AccessibilityCompat {
        /**
         * Stays null until the bridge's first node-info callback; the tests read it right after
         * createAccessibilityNodeInfo returns.
         */
        NodeInfoCompat received;

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat info) {
            received = info;
            // The pass-through to super is what the class-name assertions depend on.
            super.onInitializeAccessibilityNodeInfo(host, info);
        }
    }

    // J35
    @Test
    public void accessibilityCompatRoutesViewCallsThroughBridgeToPlatformDelegate() {
        Button button = attachedButton();
        RecordingCompat compat = new RecordingCompat();
        // getBridge gives the object to install on a view; the test requires a DelegateAdapter and
        // casts it to the platform delegate type.
        assertTrue(compat.getBridge() instanceof DelegateAdapter);
        button.setAccessibilityDelegate((View.AccessibilityDelegate) compat.getBridge());

        AccessibilityNodeInfo info = button.createAccessibilityNodeInfo();

        // assertSame shows the wrapper holds the very node info the view returned.
        assertSame(info, compat.received.getInfo());
        // Filled in by the shared platform delegate the compat passed it on to.
        assertEquals(Button.class.getName(), info.getClassName());

        TextView text = new TextView(context);
        text.setText("示例");
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        // The TextView has no bridge, so the event text comes from the view's own population of
        // its text.
        AccessibilityCompat.onPopulateAccessibilityEvent(text, event);
        assertEquals(Arrays.asList("示例"), event.getText());
        // Neither a plain TextView nor a button with the compat bridge exposes a node provider.
        assertNull(AccessibilityCompat.getAccessibilityNodeProvider(text));
        assertNull(button.getAccessibilityNodeProvider());
    }

    @Test
    public void accessibilityActionsReachTheCompatInstanceWhichMayRefuseThem() {
        // A one-element array lets the lambda change the count.
        final int[] clicks = {0};
        Button button = new Button(context);
        button.setOnClickListener(v -> clicks[0]++);
        button.setAccessibilityDelegate((View.AccessibilityDelegate) new AccessibilityCompat().getBridge());
        // The default compat passes the action on, so the click listener runs once.
        assertTrue(button.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null));
        assertEquals(1, clicks[0]);

        // This compat refuses every action: the call returns false and the listener never runs, so
        // the count stays at 1.
        button.setAccessibilityDelegate((View.AccessibilityDelegate) new AccessibilityCompat() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return false;
            }
        }.getBridge());
        assertFalse(button.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null));
        assertEquals(1, clicks[0]);
    }

    @Test
    public void api14BridgeAlsoWrapsNodeInfoForTheCompat() {
        Button button = attachedButton();
        RecordingCompat compat = new RecordingCompat();
        // The API 14 helper builds a bridge around an existing compat instance; the test checks it
        // wraps node info the same way getBridge's bridge does.
        Object bridge = new AccessibilityCompatApi14().newBridge(compat);
        assertTrue(bridge instanceof DelegateAdapterApi14);
        button.setAccessibilityDelegate((View.AccessibilityDelegate) bridge);

        AccessibilityNodeInfo info = button.createAccessibilityNodeInfo();

        assertSame(info, compat.received.getInfo());
        assertEquals(Button.class.getName(), info.getClassName());
    }

    /**
     * Each fragment's index equals its position in mActive, so indices written into a saved state
     * find the same fragments again.
     */
    private static FragmentManagerImpl managerOf(int fragments) {
        FragmentManagerImpl manager = new FragmentManagerImpl();
        manager.mActive = new ArrayList();
        for (int i = 0; i < fragments; i++) {
            Fragment fragment = new Fragment();
            fragment.index = i;
            manager.mActive.add(fragment);
        }
        return manager;
    }

    /**
     * Builds a single op without linking it; addOp puts it into the record's chain.
     */
    private static BackStackOp op(int cmd, Fragment fragment, ArrayList removed) {
        BackStackOp op = new BackStackOp();
        op.cmd = cmd;
        op.fragment = fragment;
        op.removed = removed;
        return op;
    }

    private static BackStackState throughParcel(BackStackState state) {
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed, otherwise createFromParcel would read from the end of
        // the written data.
        parcel.setDataPosition(0);
        BackStackState read = (BackStackState) BackStackState.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    // J36
    @Test
    public void committedRecordSurvivesParcelAndInstantiatesAgainstSameActiveList() {
        FragmentManagerImpl manager = managerOf(3);
        ArrayList active = manager.mActive;
        BackStackRecord record = new BackStackRecord(manager);
        BackStackOp add = op(1, (Fragment) active.get(0), null);
        add.enterAnim = 11;
        add.exitAnim = 12;
        add.popEnterAnim = 13;
        add.popExitAnim = 14;
        record.addOp(add);
        // The removed list is deliberately out of index order, 1 then 0, to show the order
        // survives the round trip.
        record.addOp(op(2, (Fragment) active.get(2),
                new ArrayList(Arrays.asList(active.get(1), active.get(0)))));
        record.committed = true;
        record.name = "详情";
        record.index = 4;
        record.transition = 4097;
        record.breadCrumbTitleText = "标题";
        record.breadCrumbShortTitleRes = 7;

        FragmentManagerImpl restoredManager = new FragmentManagerImpl();
        // Sharing the same active list is what makes the restored ops hold the identical fragment
        // objects checked with assertSame.
        restoredManager.mActive = active;
        BackStackRecord copy = throughParcel(new BackStackState(record)).instantiate(restoredManager);

        assertEquals(2, copy.numOp);
        BackStackOp first = copy.head;
        assertEquals(1, first.cmd);
        assertSame(active.get(0), first.fragment);
        assertEquals(Arrays.asList(11, 12, 13, 14),
                Arrays.asList(first.enterAnim, first.exitAnim, first.popEnterAnim, first.popExitAnim));
        assertNull(first.removed);
        BackStackOp second = first.next;
        assertEquals(2, second.cmd);
        assertSame(active.get(2), second.fragment);
        assertEquals(Arrays.asList(active.get(1), active.get(0)), second.removed);
        assertNull(second.next);
        assertTrue(copy.committed);
        assertEquals("详情", copy.name);
        assertEquals(4, copy.index);
        assertEquals(4097, copy.transition);
        assertEquals("标题", copy.breadCrumbTitleText.toString());
        assertEquals(7, copy.breadCrumbShortTitleRes);
        // The short title text was never set on the record, and it comes back as null.
        assertNull(copy.breadCrumbShortTitleText);
        // The restored record holds each fragment once more on the back stack.
        assertEquals(2, ((Fragment) active.get(0)).backStackNesting);
        assertEquals(1, ((Fragment) active.get(2)).backStackNesting);
    }

    @Test(expected = IllegalStateException.class)
    public void uncommittedRecordCannotBeSaved() {
        BackStackRecord record = new BackStackRecord(managerOf(1));
        record.addOp(op(1, (Fragment) record.manager.mActive.get(0), null));
        // The record's committed flag was never set, and the state constructor throws here.
        new BackStackState(record);
    }

    @Test
    public void opWithoutFragmentAndEmptyRemovedListComesBackAsNulls() {
        BackStackRecord record = new BackStackRecord(managerOf(0));
        // An op with no fragment and an empty removed list; after restore both are null, so an
        // empty list and no list look the same.
        record.addOp(op(3, null, new ArrayList()));
        record.committed = true;

        BackStackRecord copy = throughParcel(new BackStackState(record)).instantiate(managerOf(0));

        assertEquals(3, copy.head.cmd);
        assertNull(copy.head.fragment);
        assertNull(copy.head.removed);
    }

    private static final String NO_ACCOUNT_PAGE = "<html><body>1</body></html>";

    // J37: the form sent is read from HttpClient's wire log (logger "org.apache.http.wire").
    @Test
    public void nativeInterfaceFetchesPageAndPostsForm() {
        // doGet returns the page body as a string.
        assertEquals(NO_ACCOUNT_PAGE, INativeInterface.doGet("http://api.callback.example/api/php/directlogin.php"));

        StringBuilder wire = new StringBuilder();
        Logger wireLogger = Logger.getLogger("org.apache.http.wire");
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Collects every wire log message, one per line, for the assertions below.
                wire.append(record.getMessage()).append('\n');
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // Lowering the level lets the fine-grained wire messages through to the handler.
        wireLogger.setLevel(Level.FINE);
        wireLogger.addHandler(handler);
        try {
            assertEquals(NO_ACCOUNT_PAGE,
                    INativeInterface.doPost("http://api.callback.example/api/php/directlogin.php", "[a,1];[b,2];junk"));
        } finally {
            // Removing the handler and resetting the level in finally keeps the capture from
            // leaking into later tests, even when the post fails.
            wireLogger.removeHandler(handler);
            wireLogger.setLevel(null);
        }
        // The wire log escapes carriage return and line feed as bracketed sequences, so the
        // request line is matched in that form.
        assertTrue(wire.toString(), wire.toString().contains(">> \"POST /api/php/directlogin.php HTTP/1.1[\\r][\\n]\""));
        assertTrue(wire.toString(), wire.toString().contains(">> \"a=1&b=2\""));
    }

    @Test
    public void nativeInterfaceGivesNullForMissingPage() {
        // A missing page gives null from both helpers rather than an exception or an empty string.
        assertNull(INativeInterface.doGet("http://api.callback.example/api/php/none.php"));
        assertNull(INativeInterface.doPost("http://api.callback.example/api/php/none.php", "junk"));
    }

    @Test
    public void resourceIsOpenedThroughItsOwnClass() throws Exception {
        // read() returns -1 at end of stream, so a value above zero means the resource opened and
        // its first byte was read.
        assertTrue(ResourceHelper.openResource("/robolectric.properties").read() > 0);
    }
}

/*
 * Starts the app from its launcher intent and follows it to TabHomeActivity. launchToHome builds
 * ActivityLauncher, checks whether it set a content view, polls the application for the activity
 * it starts, and builds TabHomeActivity from that intent, because Robolectric only records starts.
 * With default preferences the launcher shows its content view and home asks for a login; the
 * second test sets the first-run and succeeded-once keys to take the other path.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.Host;
import unnamed.Preferences;

/** J1: start the app from ActivityLauncher. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The launcher's start of the home activity is read from the application, not from the
     * launcher.
     */
    private Application app;

    @Before
    public void setUp() {
        Host.install();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Tries up to 250 times, 20 ms apart, for about 5 s in total. Each round idles the main looper
     * so posted work runs, and the sleep gives other threads time. Returns null on timeout, which
     * then fails at getComponent in launchToHome.
     */
    private Intent waitForStartedActivity() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private TabHomeActivity launchToHome(boolean splash) throws InterruptedException {
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // A content view means the splash was shown; the test also asserts that it is absent when
        // the splash flag is false.
        assertEquals("splash on the first run only", splash, shadowOf(launcher).getContentView() != null);
        Intent home = waitForStartedActivity();
        assertEquals(TabHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // Takes the launcher's pending started-for-result entry, if any, without checking it.
        shadowOf(launcher).getNextStartedActivityForResult();
        return Robolectric.buildActivity(TabHomeActivity.class, home).setup().get();
    }

    @Test
    public void firstRunShowsSplashThenHomeOpensLogin() throws Exception {
        TabHomeActivity home = launchToHome(true);
        // getInstance returns the home activity that was just created.
        assertSame(home, TabHomeActivity.getInstance());
        for (String tab : new String[] {"dialer", "contacts", "calllog", "news", "more"}) {
            assertNotNull(tab, shadowOf(home.getTabHost()).getSpecByTag(tab));
        }
        // On the first run, home starts the login screen for a result with request code 101.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityLogin.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(101, login.requestCode);
    }

    @Test
    public void loggedInStaysHomeOnDialerTab() throws Exception {
        // These two keys mark a returning user, so home starts no login and stays on tab 0.
        Preferences.getInstance().putBoolean("pre_is_frist_run", false);
        Preferences.getInstance().putBoolean("first_launch_suceeded_once_key", true);
        TabHomeActivity home = launchToHome(false);
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertEquals(0, home.getTabHost().getCurrentTab());
        ActivityDialer dialer = Host.startTab(home, ActivityDialer.class);
        // Host.startTab starts the dialer inside home, and the dialer's parent must be that same
        // home activity.
        assertSame(home, dialer.getParent());
    }
}

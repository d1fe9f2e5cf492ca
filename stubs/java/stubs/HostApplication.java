/*
 * onCreate uses reflection to set each listed static field to its fresh value before
 * MyApplication's onCreate runs, and a missing class or field fails the start with
 * IllegalStateException.
 */
package stubs;

import java.lang.reflect.Field;

import talvimex.sip.ui.MyApplication;

/**
 * Stand-in for a fresh app process: Android runs each start of the app in a new process, while
 * Robolectric runs every test in one JVM and keeps the app's static fields. Before MyApplication
 * starts, this puts the app's singletons and static flags back to their values of a new process.
 * Set as Robolectric's application in src/test/resources/robolectric.properties.
 */
public class HostApplication extends MyApplication {
    private static final Object[][] FRESH = {
        {"unnamed.Preferences", "instance", null},
        {"unnamed.ApiService", "instance", null},
        {"unnamed.LogCollector", "instance", null},
        {"talvimex.sip.contacts.ContactsWrapper", "sInstance", null},
        {"talvimex.sip.ui.TabHomeActivity", "instance", null},
        {"talvimex.sip.ui.TabHomeActivity", "active", false},
        {"talvimex.sip.ui.ActivityDialer", "instance", null},
        {"talvimex.sip.ui.ActivityWaiting", "instance", null},
        {"talvimex.sip.ui.ActivityMoreSettings", "instance", null},
        {"talvimex.sip.ui.ActivityLauncher", "firstLaunch", true},
        {"talvimex.sip.services.CallStatusReceiver", "enabled", false},
        {"unnamed.CallLogObserver", "enabled", true},
        {"unnamed.DialerOptionsDialog", "skipIntercept", false},
        {"unnamed.FloatWindowManager", "smallWindow", null},
        {"unnamed.FloatWindowManager", "bigWindow", null},
    };

    @Override
    public void onCreate() {
        try {
            for (Object[] entry : FRESH) {
                Field field = Class.forName((String) entry[0]).getDeclaredField((String) entry[1]);
                field.setAccessible(true);
                field.set(null, entry[2]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

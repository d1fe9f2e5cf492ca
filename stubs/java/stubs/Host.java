package stubs;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import talvimex.sip.ui.TabHomeActivity;

/**
 * Stand-in for the parts of the Android host that Robolectric does not play: it registers the
 * contacts and call-log provider stand-ins, starts the server stand-in, and starts a tab's
 * activity under its TabHomeActivity, as the TabHost would.
 */
public final class Host {
    private static final String[] TAGS = {"dialer", "contacts", "calllog", "news", "more"};

    private Host() {
    }

    public static void install() {
        Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
        Robolectric.setupContentProvider(CallLogStandIn.class, "call_log");
        CallbackServer.start();
        CallbackServer.reset();
    }

    /** Creates, starts and resumes the activity of home's tab for that class, with home as parent. */
    public static <T extends Activity> T startTab(TabHomeActivity home, Class<T> tab) {
        TabHost tabHost = home.getTabHost();
        for (String tag : TAGS) {
            TabHost.TabSpec spec = Shadows.shadowOf(tabHost).getSpecByTag(tag);
            Intent intent = (spec == null) ? null : Shadows.shadowOf(spec).getContentAsIntent();
            if (intent != null && intent.getComponent().getClassName().equals(tab.getName())) {
                ActivityController<T> controller = Robolectric.buildActivity(tab, new Intent(intent));
                Shadows.shadowOf(controller.get()).setParent(home);
                return controller.setup().get();
            }
        }
        throw new IllegalArgumentException("no tab for " + tab.getName());
    }
}

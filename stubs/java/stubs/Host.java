/*
 * install registers the contacts and call-log providers, binds an SMS service proxy whose methods
 * answer with fixed defaults, then starts and resets CallbackServer. startTab finds the tab whose
 * intent names the requested class and builds that activity under home, throwing when no tab
 * matches.
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.widget.TabHost;

import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;

import talvimex.sip.ui.TabHomeActivity;

/**
 * Stand-in for the parts of the Android host that Robolectric does not play: it registers the
 * contacts and call-log provider stand-ins and the SMS service stand-in, starts the server
 * stand-in, and starts a tab's activity under its TabHomeActivity, as the TabHost would.
 */
public final class Host {
    private static final String[] TAGS = {"dialer", "contacts", "calllog", "news", "more"};

    private Host() {
    }

    public static void install() {
        Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
        Robolectric.setupContentProvider(CallLogStandIn.class, "call_log");
        installSmsService();
        CallbackServer.start();
        CallbackServer.reset();
    }

    /**
     * Android's SMS service ("isms"), which Robolectric lacks: SmsManager.divideMessage asks it
     * before sending, and throws "Sms is not supported" without it. Robolectric's SmsManager
     * shadow records what is sent.
     */
    @SuppressWarnings("unchecked")
    private static void installSmsService() {
        try {
            Class sms = Class.forName("com.android.internal.telephony.ISms");
            Object service = Proxy.newProxyInstance(sms.getClassLoader(), new Class[] {sms}, (proxy, method, args) ->
                    method.getName().equals("asBinder") ? new Binder()
                            : method.getReturnType() == int.class ? Integer.valueOf(1)
                            : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
            ShadowServiceManager.addBinderService("isms", sms, (IInterface) service);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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

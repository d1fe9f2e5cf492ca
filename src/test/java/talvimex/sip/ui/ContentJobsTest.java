/*
 * Exercises the more-settings screen, the update check, the ad, news and balance services, boot
 * scheduling, the news and about screens, the welcome pager and the log collector under
 * Robolectric. Services are built with Robolectric and started as Android would start them. Their
 * work runs on their own threads and posts back to the main thread, so waitUntil alternates short
 * sleeps with main-looper idling until a condition holds. setUp installs the Host stubs and mounts
 * external storage, where cached images and the downloaded APK are expected. Started activities
 * and services are read from the application's shadow queues, so tests clear those queues before
 * the clicks they check.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ContentFiles;
import stubs.Host;
import talvimex.sip.services.AdService;
import talvimex.sip.services.BalanceService;
import talvimex.sip.services.NewsService;
import talvimex.sip.services.UpdateService;
import talvimex.youetong.R;
import unnamed.LogCollector;
import unnamed.TalvimexDatabase;

/** J20 J25 J26 J27 J28 J29 J31 J33: more settings, update check, news, about, ads, welcome, logs. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
    private Application app;

    @Before
    public void setUp() {
        Host.install();
        app = RuntimeEnvironment.getApplication();
        // Mounted before any test code runs, so code that writes to external storage finds it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s; the condition is checked before the first
        // sleep, and each round idles the main looper so posted work can run.
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("timed out");
    }

    /** Starts the service as Android does and waits until its thread has stopped it. */
    private <T extends Service> T runService(Class<T> type) throws InterruptedException {
        // Flags 0 and start id 1; the wait ends only when the service calls stopSelf, so its
        // thread has finished.
        T service = Robolectric.buildService(type).create().startCommand(0, 1).get();
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    private Intent nextActivity() {
        // Idling first runs a startActivity posted from another thread; the result is null when
        // nothing was started, which the news test relies on.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static int colorOf(ImageView view) {
        // -1 means no bitmap is shown yet; otherwise the alpha byte is masked off, so an opaque
        // 0xFF123456 pixel gives 0x123456.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return -1;
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) & 0xFFFFFF;
    }

    private TabHomeActivity home() {
        return Robolectric.buildActivity(TabHomeActivity.class).setup().get();
    }

    private ActivityMoreSettings moreTab() {
        ActivityMoreSettings more = Host.startTab(home(), ActivityMoreSettings.class);
        // The home screen's own start-up queues intents and services (the balance test shows it
        // starts BalanceService); clearing them makes the next ones come from the clicks.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        return more;
    }

    @Test
    public void moreSettingsEntriesOpenTheirScreens() {
        ActivityMoreSettings more = moreTab();
        assertEquals(MyApplication.getInstance().getVersionName(),
                ((TextView) more.findViewById(R.id.version)).getText().toString());
        int[] entries = {R.id.account_setting, R.id.checkBalanceLinearLayout,
                R.id.behaviorcheckBalanceLinearLayout, R.id.v_shuoming, R.id.v_dial_setting};
        Class<?>[] screens = {ActivityAccount.class, ActivityQueryBalance.class, ActivityRecharges.class,
                ActivityShuoming.class, ActivityDialSetting.class};
        // Each entry is clicked in turn and must start the screen at the same index.
        for (int i = 0; i < entries.length; i++) {
            more.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextActivity().getComponent().getClassName());
        }
        // The customer-service button dials the number 8000 through ActivityWaiting.
        more.findViewById(R.id.bt_kefu).performClick();
        Intent serviceCall = nextActivity();
        assertEquals(ActivityWaiting.class.getName(), serviceCall.getComponent().getClassName());
        assertEquals("8000", serviceCall.getStringExtra("user.contact.number"));
        more.findViewById(R.id.aboutSoftwareLinearLayout).performClick();
        assertEquals("http://api.provider.example/api/about/about.html", nextActivity().getStringExtra("url"));
        more.findViewById(R.id.v_invite).performClick();
        Intent sms = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        assertEquals("邀请好友注册，有话费送哦", sms.getStringExtra("sms_body"));
        // Logout finishes the settings screen.
        more.findViewById(R.id.logoutLinearLayout).performClick();
        assertTrue(more.isFinishing());
    }

    /** Clicks "check for updates" and runs the UpdateService it starts; returns the dialog shown. */
    private Dialog checkForUpdate(ActivityMoreSettings more) throws InterruptedException {
        more.findViewById(R.id.checkForUpdatesLinearLayout).performClick();
        // The service is built with the very intent the click queued, so its extras reach the
        // service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        UpdateService service = Robolectric.buildService(UpdateService.class, started).create()
                .startCommand(0, 1).get();
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        // Idling after the service stops runs the dialog and toast work it posted, and by then the
        // progress dialog must be closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("checking dialog closed", more.progressDialog.isShowing());
        // Returns the offer or no-update dialog; when nothing newer is shown it returns the
        // progress dialog itself, as the failure test asserts.
        return ShadowDialog.getLatestDialog();
    }

    private static String messageOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_textview_message)).getText().toString();
    }

    @Test
    public void updateCheckOffersNewerVersionAndDownloadsItsApk() throws Exception {
        // Makes the served version 9.0, newer than the installed one, so an offer is shown.
        ContentFiles.setUpdateVersion("9.0");
        Dialog offer = checkForUpdate(moreTab());
        assertTrue(offer.isShowing());
        assertEquals(ContentFiles.UPDATE_DESCRIPTION, messageOf(offer));
        offer.findViewById(R.id.dialog_btn_ok).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), ContentFiles.apkName("9.0"));
        // A one-element array because the lambda can only capture an effectively final variable.
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getPath(), install[0].getData().getPath());
        // The downloaded file must match the served APK byte for byte.
        assertArrayEquals(ContentFiles.apk(), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void updateCheckSaysLatestWhenServerOffersTheSameVersion() throws Exception {
        // With no version set, the served version matches the installed one.
        Dialog latest = checkForUpdate(moreTab());
        assertEquals(app.getString(R.string.download_no_update), messageOf(latest));
    }

    @Test
    public void updateCheckToastsFailureWhenUpdateFileCannotBeFetched() throws Exception {
        // With the update file gone, no dialog replaces the progress dialog, and a toast reports
        // the failure.
        ContentFiles.removeUpdateFile();
        ActivityMoreSettings more = moreTab();
        Dialog checking = checkForUpdate(more);
        assertEquals(more.progressDialog, checking);
        assertEquals(app.getString(R.string.get_update_info_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adServiceStoresContentCachesImagesAndStartsNewsService() throws Exception {
        runService(AdService.class);
        TalvimexDatabase db = new TalvimexDatabase(app).open();
        assertEquals(ContentFiles.AD_URL, db.getLatestAd().getUrl());
        assertEquals(ContentFiles.BOTTOM_URL, db.getLatestBottom().getUrl());
        assertEquals(ContentFiles.ABOUT_URL, db.getLatestAbout().getUrl());
        assertEquals(1, db.countUnreadNews());
        db.close();
        File cache = new File(Environment.getExternalStorageDirectory(), "youetong");
        // Cached images are named "a", "b" or "c" plus the content id, with a .png suffix, in the
        // youetong folder.
        for (String image : new String[] {"a" + ContentFiles.AD_ID, "b" + ContentFiles.BOTTOM_ID,
                "c" + ContentFiles.ABOUT_ID}) {
            assertTrue(image, new File(cache, image + ".png").exists());
        }
        List<String> actions = new ArrayList<>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            actions.add(broadcast.getAction());
        }
        assertTrue(actions.contains("action.newssaved"));
        assertTrue(actions.contains("action.pngsaved"));
        // The ad service starts NewsService after saving the content.
        assertEquals(NewsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootSchedulesAdServiceDaily() {
        // Boot must schedule a daily repeating alarm whose PendingIntent starts AdService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AdService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newsServiceShowsUnreadNewsOnceAndOkOpensItsPage() throws Exception {
        runService(NewsService.class);
        Intent shown = nextActivity();
        assertEquals(ActivityDialog.class.getName(), shown.getComponent().getClassName());
        ActivityDialog dialog = Robolectric.buildActivity(ActivityDialog.class, shown).setup().get();
        assertEquals(ContentFiles.NEWS_CONTENT,
                ((TextView) dialog.findViewById(R.id.dialog_textview_message)).getText().toString());
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals(ContentFiles.NEWS_URL, nextActivity().getStringExtra("url"));
        assertTrue(dialog.isFinishing());

        // A second run finds the news already read and starts nothing.
        runService(NewsService.class);
        assertNull("read news is not shown again", nextActivity());
    }

    @Test
    public void newsTabShowsCachedBottomAdAndOpensItsLink() throws Exception {
        runService(AdService.class);
        ActivityNews news = Host.startTab(home(), ActivityNews.class);
        ImageView ad = (ImageView) news.findViewById(R.id.iv_ad);
        // The bottom ad image is loaded off the main thread, so the test waits until it becomes
        // visible.
        waitUntil(() -> ad.getVisibility() == View.VISIBLE);
        assertEquals(ContentFiles.BOTTOM_COLOR, colorOf(ad));
        assertEquals(View.GONE, news.findViewById(R.id.layout_web_waiting).getVisibility());
        // Cleared so the click's URL intent is the next one read.
        shadowOf(app).clearNextStartedActivities();
        ad.performClick();
        assertEquals(ContentFiles.BOTTOM_URL, nextActivity().getStringExtra("url"));
    }

    @Test
    public void aboutShowsVersionAndCachedAboutImage() throws Exception {
        runService(AdService.class);
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        ImageView logo = (ImageView) about.findViewById(R.id.iv_logo);
        waitUntil(() -> colorOf(logo) == ContentFiles.ABOUT_COLOR);
        assertEquals(app.getString(R.string.about_text, MyApplication.getInstance().getVersionName()),
                ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
    }

    private static boolean threadRunning(String name) {
        // Matches by exact thread name across all live threads.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void balanceBroadcastMakesDialerShowCachedBanner() throws Exception {
        TabHomeActivity home = home();
        // Consumes the BalanceService start that the home screen queues at launch.
        assertEquals("the home screen starts it", BalanceService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ActivityDialer dialer = Host.startTab(home, ActivityDialer.class);
        // Waits for the dialer's "ad_change" thread to end, so its pass ran before any ad was
        // cached.
        waitUntil(() -> !threadRunning("ad_change"));
        runService(AdService.class);
        ImageView ad = (ImageView) dialer.findViewById(R.id.iv_ad);
        // The ad is now cached, but the banner only appears after the balance broadcast.
        assertEquals("fetched, not yet shown", -1, colorOf(ad));
        runService(BalanceService.class);
        Intent balance = null;
        // Keeps the last "action.balance" broadcast if several were sent.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("action.balance".equals(broadcast.getAction())) {
                balance = broadcast;
            }
        }
        assertNotNull(balance.getStringExtra("data.balance"));
        waitUntil(() -> colorOf(ad) == ContentFiles.AD_COLOR);
        // The banner's tag holds the ad's link URL.
        assertEquals(ContentFiles.AD_URL, ad.getTag());
        assertEquals(View.VISIBLE, dialer.findViewById(R.id.layout_img_ad).getVisibility());
    }

    /** A finger swipe from right to left, then the frames that settle the scroll. */
    private static void swipeToNextPage(ActivityWelcome welcome, FlowView flow) {
        // Four events 10 ms apart move x from 300 to 100 at y 200, a 200-pixel right-to-left
        // swipe.
        long down = SystemClock.uptimeMillis();
        float[] xs = {300, 250, 150, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            flow.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, actions[i], xs[i], 200, 0));
        }
        // One second of looper time lets the scroll run its course.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = welcome.getWindow().getDecorView();
        // The decor view is drawn twice into an offscreen bitmap so scroll work done during
        // drawing can complete; the idle then runs what that posts.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(canvas);
        root.draw(canvas);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records the colour of each circle a view draws, left to right. */
    private static final class CircleRecorder extends Canvas {
        /**
         * Only drawCircle is overridden, so only circle colours are recorded, in drawing order.
         */
        final List<Integer> colors = new ArrayList<>();

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            colors.add(paint.getColor());
        }
    }

    private static int activeCircle(FlowCircleIndicator indicator, int pages) {
        CircleRecorder recorder = new CircleRecorder();
        indicator.draw(recorder);
        assertEquals("one circle a page", pages, recorder.colors.size());
        // The active page is the index of the opaque white circle, or -1 if none is white.
        return recorder.colors.indexOf(0xFFFFFFFF);
    }

    @Test
    public void welcomeSwipesThroughFourPagesAndStartOnTheLastFinishes() {
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FlowView flow = (FlowView) welcome.findViewById(R.id.viewflow);
        FlowCircleIndicator indicator = (FlowCircleIndicator) welcome.findViewById(R.id.viewflowindic);
        assertEquals(4, flow.getAdapter().getCount());
        // On the first three pages the start button stays hidden; each iteration swipes once,
        // reaching page index 3.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, activeCircle(indicator, 4));
            assertEquals(View.GONE, flow.getSelectedView().findViewById(R.id.button_start).getVisibility());
            swipeToNextPage(welcome, flow);
        }
        assertEquals(3, activeCircle(indicator, 4));
        View start = flow.getSelectedView().findViewById(R.id.button_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(welcome.isFinishing());
    }

    private static String read(File file) {
        // Wraps IOException so the read can run inside a BooleanSupplier lambda.
        try {
            return Files.readString(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void logCollectorWritesTodaysFileAndStartsAgainAfterStop() throws Exception {
        // MyApplication started the collector while external storage was not mounted: app files
        File log = new File(new File(app.getFilesDir(), "LOG"), app.getString(R.string.app_name) + "-V"
                + MyApplication.getInstance().getVersionName() + "-"
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
        // The file name is the app name, "-V", the version name, "-" and today's yyyy-MM-dd date,
        // with a .log suffix, in the LOG folder under the app's files directory.
        assertTrue(log.exists());
        LogCollector collector = LogCollector.getInstance(app);
        // After stop and deleting the file, start must create a new one.
        collector.stop();
        assertTrue(log.delete());
        collector.start();
        assertTrue("a stopped collector starts a new writer", log.exists());
        Log.i("J33", "logged after start");
        // Lines are written with a delay, so the test polls until the entry appears; the regex
        // then checks the date and time printed before the level tag.
        waitUntil(() -> read(log).contains("  I/J33     (    0): logged after start\n"));
        assertTrue(read(log).matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d  I/J33 .*"));
        // Stopped again so the writer does not outlive the test.
        collector.stop();
    }
}

/*
 * Host activity that builds five tabs, each running its own activity, and exposes itself, an
 * active flag and the measured screen size through static fields so other screens can switch back
 * to the dialer tab. onCreate must run first: it sets those statics (ApiService reads the screen
 * width from them), registers the update receiver that onDestroy unregisters, starts
 * BalanceService, and opens login until a successful first launch has been recorded.
 */
package talvimex.sip.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TabHost;

import talvimex.sip.services.BalanceService;
import talvimex.youetong.R;

import unnamed.PickCallback;
import unnamed.Preferences;
import unnamed.UpdateReceiver;

/**
 * 主界面：拨号、联系人、通话记录、资讯、更多五个标签页
 */
public class TabHomeActivity extends TabActivity implements PickCallback {

	private static TabHomeActivity instance;
	private static boolean active = false;
	/**
	 * These stay 0 until onCreate measures the display, and ApiService falls back to a width of
	 * 480 in that case.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	private UpdateReceiver updateReceiver;

	public static TabHomeActivity getInstance() {
		return instance;
	}

	public static boolean isActive() {
		return active;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Rounds to the nearest pixel: with density 1.5, 3 dip gives 4.5 + 0.5 = 5.0, which becomes 5
	 * px. It uses the application context, so it works even when this activity is not alive.
	 */
	public static int dipToPx(int dip) {
		float density = MyApplication.getContext().getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * 切到拨号页，填入号码并拨出
	 */
	public static void dialNumber(String number) {
		// Each step is skipped when its target is missing, so with no dialer instance the number
		// is silently dropped.
		if (instance != null) {
			instance.showDialerTab();
		}
		if (ActivityDialer.getInstance() != null) {
			ActivityDialer.getInstance().setNumber(number);
			ActivityDialer.getInstance().dialWapCall();
		}
	}

	/**
	 * 拨号方式选择结束后回到主界面的拨号页
	 */
	public static void onChooserFinished() {
		if (instance != null) {
			instance.refresh();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		active = true;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		TabHost tabHost = getTabHost();
		// Order matters: the dialer must be at index 0, because showDialerTab and setCurrentTab(0)
		// select it by index. The dialer tab is also handed the data URI this activity was
		// launched with.
		addTab(tabHost, "dialer", R.string.tab_dialer,
				new Intent(this, ActivityDialer.class).setData(getIntent().getData()));
		addTab(tabHost, "contacts", R.string.tab_contacts, new Intent(this, ActivityContacts.class));
		addTab(tabHost, "calllog", R.string.tab_calllog, new Intent(this, ActivityCallLogList.class));
		addTab(tabHost, "news", R.string.tab_news, new Intent(this, ActivityNews.class));
		addTab(tabHost, "more", R.string.tab_more, new Intent(this, ActivityMoreSettings.class));
		tabHost.setCurrentTab(0);

		// Paired with unregisterReceiver in onDestroy, so updates are heard only while this
		// activity exists.
		updateReceiver = new UpdateReceiver(this);
		registerReceiver(updateReceiver, new IntentFilter("action.update"));
		startService(new Intent(this, BalanceService.class));

		// 还没有成功登录过时先登录
		if (!Preferences.getInstance().getBoolean("first_launch_suceeded_once_key")) {
			startActivityForResult(new Intent(this, ActivityLogin.class), 101);
		}
	}

	private void addTab(TabHost tabHost, String tag, int labelId, Intent intent) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(labelId)).setContent(intent));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		// Clears the statics only if no newer TabHomeActivity has replaced them, so a late destroy
		// of an old instance does not wipe out the new one.
		if (instance == this) {
			instance = null;
			active = false;
		}
		super.onDestroy();
	}

	@Override
	public void onResult(String request, String data, Uri uri) {
		// The request string is used as the number to dial; data and uri are ignored.
		dialNumber(request);
	}

	public final void showDialerTab() {
		getTabHost().setCurrentTab(0);
	}

	public final int getTabBarVisibility() {
		return getTabWidget().getVisibility();
	}

	public final void setTabBarVisible(boolean visible) {
		// GONE, unlike INVISIBLE, gives the bar's space to the tab content.
		getTabWidget().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 回到拨号页并显示标签栏
	 */
	public final void refresh() {
		setTabBarVisible(true);
		showDialerTab();
	}
}

/*
 * Application subclass that stores itself in a static field during onCreate, so code without a
 * Context can reach the app context, the package's version code and name, and the SIM's first line
 * number; it also starts log collection for the process. Every static helper reads through that
 * field, so none of them can be used before onCreate has run.
 */
package talvimex.sip.ui;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import unnamed.LogCollector;

public class MyApplication extends Application {

	private static MyApplication instance;

	public static Context getContext() {
		return instance;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static boolean isSdkAtLeast(int sdk) {
		return Build.VERSION.SDK_INT >= sdk;
	}

	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		// Gives 0 when the package lookup fails.
		return (info == null) ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo() {
		try {
			// Flag 0 asks only for the basic package data, which is enough for both version
			// fields.
			return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 收集本进程的日志
		LogCollector.getInstance(this).start();
	}

	public final String getVersionName() {
		PackageInfo info = getPackageInfo();
		// Gives an empty name rather than null when the lookup fails.
		return (info == null) ? "" : info.versionName;
	}

	/**
	 * 本机号码（SIM卡的第一线路号码），取不到时为null
	 */
	public final String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}
}

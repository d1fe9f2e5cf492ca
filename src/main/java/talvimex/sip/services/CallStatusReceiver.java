/*
 * Acts on phone-state broadcasts only while the public static enabled flag is true. When the phone
 * goes off-hook it calls CallLogHelper.deleteHiddenCalls. On idle it clears the flag, so each
 * arming covers one call, and it brings up the home screen followed by ActivityLauncher.
 */
package talvimex.sip.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import talvimex.sip.ui.ActivityLauncher;
import talvimex.sip.ui.MyApplication;

import unnamed.CallLogHelper;

/**
 * 通话状态广播
 */
public class CallStatusReceiver extends BroadcastReceiver {
	/**
	 * 用于判断该广播是否需要处理
	 */
	public static boolean enabled = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (enabled == false)
			return;

		final String status = intent
				.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (status.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
			intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		} else if (status.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
			CallLogHelper.deleteHiddenCalls(context);
		} else if (status.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
			enabled = false;
			// The home intent is started first so that ActivityLauncher opens on top of it.
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an Activity.
			if (MyApplication.getInstance() != null) {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				context.startActivity(i);
				context.startActivity(new Intent(MyApplication.getInstance(),
						ActivityLauncher.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}

	}
}

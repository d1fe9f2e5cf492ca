/*
 * Reacts to phone-state broadcasts while the waiting screen is up. On a ringing state it saves any
 * incoming number under "pref_incoming_key", and when "pref_choose_dialcallback_answer_key" is "0"
 * it starts AutoAnswerIntentService. Off-hook and idle states take no action, and every broadcast
 * received finishes the waiting activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import talvimex.sip.services.AutoAnswerIntentService;
import talvimex.sip.ui.ActivityWaiting;

public final class PhoneStateReceiver extends BroadcastReceiver {
	private ActivityWaiting activity;

	public PhoneStateReceiver(ActivityWaiting activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The "state" extra is compared without regard to case with the TelephonyManager state
		// constants.
		String phoneState = intent.getStringExtra("state");
		// 来去电状态
		if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
			String incomingNumber = intent.getStringExtra("incoming_number");
			// 电话号码 
			if (!StringUtility.isEmpty(incomingNumber)) {
				Preferences.getInstance().putString(
						"pref_incoming_key", incomingNumber);
			}
			if (Preferences.getInstance().getString("pref_choose_dialcallback_answer_key").equals("0"))
				context.startService(new Intent(context,
						AutoAnswerIntentService.class));
		} else if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // 开启通话
		} else if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
            // 挂断电话
        }
		activity.finish();
	}
}

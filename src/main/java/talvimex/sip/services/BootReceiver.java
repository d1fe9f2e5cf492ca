/*
 * If "pref_autostart_key" is true, or unset (the default is true), schedules AdService to start
 * about 10 seconds from now and then once a day.
 */
package talvimex.sip.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 开机重启广播
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isAutoStart = sp.getBoolean(
				"pref_autostart_key", true);
		if (isAutoStart) {
			// 每天定时启动广告服务
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a later
			// call replaces this alarm rather than adding a second one.
			PendingIntent sender = PendingIntent.getService(context, 0,
					new Intent(context, AdService.class),
					PendingIntent.FLAG_UPDATE_CURRENT);
			// RTC uses wall-clock time and does not wake the device. The first start is at now +
			// 10000 ms, and it repeats every INTERVAL_DAY.
			am.setRepeating(AlarmManager.RTC,
					System.currentTimeMillis() + 10000,
					AlarmManager.INTERVAL_DAY, sender);
		}
	}
}

/*
 * Intercepts outgoing calls. For a non-emergency number, when "pre_is_enable" and
 * "first_intercept_key" are both true, it opens ActivityChooser with the digits and sets the
 * result data to null, which cancels the native call. Otherwise the call goes ahead with the
 * digits-only number, and "first_intercept_key" is set to true.
 */
package talvimex.sip.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;

import talvimex.sip.ui.ActivityChooser;

import unnamed.Preferences;
import unnamed.StringUtility;

/**
 * 拦截呼出广播
 */
public class OutgoingCallReceiver extends BroadcastReceiver {

	 @Override
	 public void onReceive(Context context, Intent intent) {
	  final String action = intent.getAction();
	  // getResultData gives the number as left by earlier receivers of the ordered broadcast. An
	  // empty number skips all handling.
	  final String number = getResultData();
	  if(!StringUtility.isEmpty(number)){
		  String realNumber = StringUtility.getDigits(number);
		  if(!StringUtility.isEmpty(realNumber) && !PhoneNumberUtils.isEmergencyNumber(realNumber)
				  && Preferences.getInstance().getBoolean("pre_is_enable") && action!=null
				  && action.equals(Intent.ACTION_NEW_OUTGOING_CALL)
				  && Preferences.getInstance().getBoolean("first_intercept_key")){
			Intent i = new Intent(context, ActivityChooser.class);
			i.putExtra("action.jcsip.call.data", realNumber);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			setResultData(null);
		  }else{
			setResultData(realNumber);
			Preferences.getInstance().putBoolean("first_intercept_key", true);
		  }
	  }
	 }
}

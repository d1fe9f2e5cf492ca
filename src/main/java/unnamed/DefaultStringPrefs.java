/*
 * Maps each string preference key name to its default text, filled once by the constructor;
 * account, contact and content fields start as empty strings, while option fields start as digit
 * strings.
 */
package unnamed;

import java.util.HashMap;

final class DefaultStringPrefs extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	DefaultStringPrefs() {
		// 用户名
		put("pref_username_key", "");

		// 密码
		put("pref_passwd_key", "");

		// 号码
		put("pref_number_key", "");

		// 呼叫方式
		put("pref_choose_dial_key", "2");

		// 回拨接听方式
		put("pref_choose_dialcallback_answer_key", "0");

		// 前缀
		put("pref_prefix_key", "");

		// 拨号键盘按键时的声音选择
		put("pref_dial_press_tone_mode", "0");

		// 拨号键盘按键时的震动选择
		put("pref_dial_press_vibrate_mode", "2");

		// API ID帐号
		put("pre_account_id", "2");

		// This order key and the three carrier-specific order keys below all start empty.
		put("pre_pay_order", "");

		// CMCC Pay
		put("pre_pay_order_cmcc", "");

		// UNICOM Pay
		put("pre_pay_order_unicom", "");

		// TELCOM Pay
		put("pre_pay_order_telcom", "");

		// 来电指令
		put("pref_incoming_key", "");

		// 配置文件的版本
		put("pref_config_version_key", "0");

		// 找回密码联系时间
		put("pref_findpwd_time_key", "");

		// 本地区号
		put("pref_area_code_key", "");

		// 关于
		put("pref_about_content_key", "");

		// 版权声明
		put("pref_copyright_key", "");

		// 邀请内容
		put("pref_invite_content_key", "");
		
		// Numeric defaults such as this one are stored as strings because the map's value type is
		// String.
		put("PREF_FEE_KEY", "0.3");
		put("PREF_ANSWER_NUMBER_KEY","");
		
		put("PREF_CODE_KEY", "");

	}
}

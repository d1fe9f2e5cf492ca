/*
 * Maps each boolean preference key name to its default value; the package-private constructor puts
 * every entry once, so each new instance holds the same eleven keys.
 */
package unnamed;

import java.util.HashMap;

final class DefaultBoolPrefs extends HashMap<String, Boolean> {

	private static final long serialVersionUID = 1L;

	DefaultBoolPrefs() {

		// 账户是否可用
		put("pre_is_enable", false);

		// 第一次运行,软件安装后第一次run,此字段做标志
		put("pre_is_frist_run", true);

		// 合并系统通话记录
		put("pref_integrate_with_native_calllogs", true);

		// 开机自动启动
		put("pref_autostart_key", true);

		// 播放提示音
		put("pref_play_tips_key", true);

		// 标识成功启动过一次 的字段
		put("first_launch_suceeded_once_key", false);

		// 第一次劫持
		put("first_intercept_key", true);

		// 劫持电话
		put("intercept_set_key", false);

		// 同城显示号码
		put("pref_tc_key", false);

		// 本地呼叫
		put("pref_show_benji_key", true);

		// 是否已初始化数据
		put("PREF_INIT_DATA_KEY", false);

	}

}

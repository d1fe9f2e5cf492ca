/*
 * The concrete ApiService for the callback service. Most methods follow one path: build the
 * Account config and fill one of its URL templates, or a fixed path on its server URL, with
 * URL-encoded arguments. The fetched body is split on "|". The method returns a fixed success text
 * when the first field is "0", and failText's message otherwise. A missing or empty body becomes a
 * null reply, which failText turns into the network error text. getNumberArea, getAppVersion,
 * getCallLog and queryPayResult handle their results differently.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import talvimex.youetong.R;

/**
 * 回拨服务的接口实现：每个方法按 buildAccountConfig() 的URL模板（或同一服务器上的相邻路径）
 * 发出请求，把服务器的应答（body 中 "结果码|数据..."）转换成调用者比较和显示的文字。
 * 结果码：0 成功，1 帐号不存在，2 密码错误，3 余额不足，4 卡号或密码无效，5 今天已签到，
 * 6 号码已注册，7 号码不正确，8 验证码错误，9 应答号码已存在。
 */
public final class PhoneCardApi extends ApiService {

	/**
	 * Returned by failText and queryPayResult when there is no reply.
	 */
	private static final String NET_ERROR = "网络连接失败，请检查网络后重试";
	private static final String NO_ACCOUNT = "帐号不存在";
	private static final String WRONG_PASSWORD = "密码错误，请重新输入";
	private static final String CARD_REFUSED = "充值失败，卡号或密码无效";

	PhoneCardApi() {
		super();
	}

	/**
	 * Null becomes the empty string, so templates never receive the text "null". For example, "a
	 * b&c" encodes to "a+b%26c".
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// 请求并拆分应答，失败时返回 null
	private String[] request(String url) {
		String html = extractBody(fetchPage(url));
		// A missing body and an empty body both count as failure, so callers see either null or an
		// array with at least one field.
		if (html == null || html.length() <= 0) {
			return null;
		}
		// The limit -1 keeps trailing empty fields: "0|5|" gives ["0","5",""], so reply[2] exists.
		// Without it the array would be ["0","5"].
		return html.split("\\|", -1);
	}

	private String failText(String[] reply) {
		if (reply == null) {
			return NET_ERROR;
		}
		// reply[0] always exists here because request returns either null or an array with at
		// least one element.
		switch (reply[0]) {
		case "1":
			return NO_ACCOUNT;
		case "2":
			return WRONG_PASSWORD;
		case "3":
			return "余额不足，请充值后再使用";
		case "4":
			return CARD_REFUSED;
		case "5":
			return "您今天已经签到过了，明天再来吧";
		case "6":
			return "该号码已注册，请直接登录";
		case "7":
			return "手机号码不正确";
		case "8":
			return "验证码错误，请重新获取";
		case "9":
			return "该应答号码已存在";
		// Any code outside 1 to 9, "0" included, gets the generic failure text.
		default:
			return "操作失败，请稍后再试";
		}
	}

	private static boolean isOk(String[] reply) {
		// Reading reply[0] cannot go out of range because request never returns an empty array.
		return reply != null && "0".equals(reply[0]);
	}

	// 修改密码：用户名、原密码、新密码
	@Override
	public String changePassword(String username, String oldPassword, String newPassword) {
		Account account = buildAccountConfig();
		String[] reply = request(account.getServerUrl()
				+ String.format(account.getChangePasswordUrl(), encode(username), encode(newPassword), encode(oldPassword)));
		if (isOk(reply)) {
			return context.getString(R.string.change_pwd_success);
		}
		return failText(reply);
	}

	@Override
	public String getCallbackResult(String caller, String callee) {
		// Delegates to requestCallback, so both methods send the same request and return the same
		// text.
		return requestCallback(caller, callee);
	}

	// 充值卡充值：帐号、通道(SZX/UNICOM/TELECOM)、卡号、卡密码、面额
	@Override
	public String getCardPayResult(String number, String channel, String cardNumber, String cardPassword, String amount) {
		Account account = buildAccountConfig();
		// Here the template is used without the server URL prefix, unlike most methods, so
		// getMobilePayUrl has to be a full URL. The arguments go in as number, amount, card
		// number, card password and channel.
		String[] reply = request(String.format(account.getMobilePayUrl(), encode(number), encode(amount),
				encode(cardNumber), encode(cardPassword), encode(channel)));
		if (isOk(reply)) {
			// The order number from reply[1] is saved under a key chosen by the channel. For
			// example, "UNICOM" writes "pre_pay_order_unicom", and any unlisted channel writes
			// "pre_pay_order".
			String key = "pre_pay_order";
			if ("SZX".equals(channel)) {
				key = "pre_pay_order_cmcc";
			} else if ("UNICOM".equals(channel)) {
				key = "pre_pay_order_unicom";
			} else if ("TELECOM".equals(channel)) {
				key = "pre_pay_order_telcom";
			}
			Preferences.getInstance().putString(key, reply[1]);
			return "充值成功，订单号" + reply[1] + "，充值金额" + reply[2] + "元，当前余额" + reply[3] + "元";
		}
		return failText(reply);
	}

	@Override
	public String getAccountInfo(String account) {
		Account config = buildAccountConfig();
		String[] reply = request(config.getServerUrl() + String.format(config.getUserQueryUrl(), encode(account)));
		if (isOk(reply)) {
			return "帐号：" + account + "，余额：" + reply[1] + "元，有效期至：" + reply[2];
		}
		return failText(reply);
	}

	// 余额查询，成功时返回 "余额|有效期"
	@Override
	public String getUserInfo(String username) {
		// Checked before any request, so an empty name never reaches the server.
		if (StringUtility.isEmpty(username)) {
			return context.getString(R.string.get_balance_param_null);
		}
		Account account = buildAccountConfig();
		String[] reply = request(account.getServerUrl() + String.format(account.getUserQueryUrl(), encode(username)));
		// Unlike failText, each outcome here has its own string resource:
		// get_balance_http_get_error for no reply and get_balance_fail for any non-zero code.
		if (reply == null) {
			return context.getString(R.string.get_balance_http_get_error);
		}
		if (isOk(reply)) {
			// The reply ["0","12.5","x"] returns "12.5|x", which callers split again on "|".
			return reply[1] + "|" + reply[2];
		}
		return context.getString(R.string.get_balance_fail);
	}

	@Override
	public String getCustomerInfo(String name) {
		Account account = buildAccountConfig();
		String[] reply = request(account.getServerUrl() + String.format(account.getCustomerUrl(), encode(name)));
		// Unlike getAccountInfo, the account shown is the one the server returns in reply[1],
		// followed by the balance and the expiry.
		if (isOk(reply)) {
			return "帐号：" + reply[1] + "，余额：" + reply[2] + "元，有效期至：" + reply[3];
		}
		return failText(reply);
	}

	@Override
	public ArrayList getCustomerList(String accountId) {
		// Stays empty on any failure, so callers cannot tell a failed request from an empty
		// result.
		ArrayList list = new ArrayList();
		Account account = buildAccountConfig();
		String[] reply = request(account.getServerUrl() + String.format(account.getCustomerUrl(), encode(accountId)));
		if (isOk(reply)) {
			// Starts at 1 to skip the result code, so "0|a|b" gives [a, b].
			for (int i = 1; i < reply.length; i++) {
				list.add(reply[i]);
			}
		}
		return list;
	}

	// 号码归属地：固定电话查本地区号表，手机号码问服务器
	@Override
	public String getNumberArea(String number) {
		if (StringUtility.isEmpty(number)) {
			return "";
		}
		// Numbers starting with 0 use the local table, trying the four-digit prefix first and then
		// the three-digit one. For example, "0123456" tries "0123" and, if that finds nothing,
		// "012". A number shorter than 3 digits returns "".
		if (number.startsWith("0")) {
			TalvimexDatabase db = new TalvimexDatabase(this.context);
			db.open();
			String local = number.length() >= 4 ? db.getLocalInfo(number.substring(0, 4)) : "";
			if (StringUtility.isEmpty(local) && number.length() >= 3) {
				local = db.getLocalInfo(number.substring(0, 3));
			}
			// The database is opened only on this path and closed before returning.
			db.close();
			return local;
		}
		Account account = buildAccountConfig();
		// Any failure here, a network error included, returns "", so callers show no area rather
		// than an error.
		String[] reply = request(account.getServerUrl() + "/api/php/area.php?number=" + encode(number));
		if (isOk(reply)) {
			return reply[1];
		}
		return "";
	}

	@Override
	public String login(String username, String password) {
		Account account = buildAccountConfig();
		String[] reply = request(account.getServerUrl()
				+ String.format(account.getLoginUrl(), encode(username), encode(password)));
		// LoginHandler compares the result with this string to decide whether to save the account.
		if (isOk(reply)) {
			return context.getString(R.string.login_success);
		}
		return failText(reply);
	}

	// 回拨：主叫（接听号码）、被叫
	@Override
	public String requestCallback(String caller, String callee) {
		Account account = buildAccountConfig();
		String[] reply = request(account.getServerUrl()
				+ String.format(account.getCallbackUrl(), encode(caller), encode(callee)));
		if (isOk(reply)) {
			return context.getString(R.string.call_success);
		}
		return failText(reply);
	}

	// 卡密充值：帐号、卡号、卡密码
	@Override
	public String rechargeByCard(String number, String cardNumber, String cardPassword) {
		Account account = buildAccountConfig();
		String[] reply = request(String.format(account.getCardPayUrl(), encode(number), encode(cardNumber),
				encode(cardPassword)));
		if (isOk(reply)) {
			return "充值成功，充值金额" + reply[1] + "元，当前余额" + reply[2] + "元";
		}
		return failText(reply);
	}

	@Override
	public String getAppVersion() {
		// Skips request: the whole page, not the body split on "|", is parsed as UTF-8 XML by
		// UpdateXmlParser, and a failed fetch gives null.
		String xml = fetchPage(getUpdateUrl());
		if (xml == null) {
			return null;
		}
		try {
			return UpdateXmlParser.parseUpdateInfo(new ByteArrayInputStream(xml.getBytes("utf-8")))
					.getCurrentVersion();
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	// 没有链接的广告点击后打开的地址
	@Override
	public String getServerUrl() {
		return buildAccountConfig().getServerUrl();
	}

	// 设置应答号码
	@Override
	public String setAnswerNumber(String answerNumber) {
		Account account = buildAccountConfig();
		// The credentials come from Preferences, not from the arguments, so the answer number is
		// set for the saved account.
		String[] reply = request(account.getServerUrl() + "/api/php/setanswer.php?name="
				+ encode(Preferences.getInstance().getUsername()) + "&password="
				+ encode(Preferences.getInstance().getPassword()) + "&answer=" + encode(answerNumber));
		if (isOk(reply)) {
			return context.getString(R.string.setanswer_success);
		}
		return failText(reply);
	}

	// 通话记录："日期,时间,号码,时长,费用" 以 ";" 分隔，失败时为 null
	@Override
	public String getCallLog(String accountId) {
		Account account = buildAccountConfig();
		String[] reply = request(account.getServerUrl() + String.format(account.getCallRecordUrl(), encode(accountId)));
		if (isOk(reply)) {
			// reply[1] holds the whole record list. The "|" split leaves its ";" and ","
			// separators alone, and GetCallLogsThread parses those.
			return reply[1];
		}
		// Returning null here, rather than failText's message, is how GetCallLogsThread knows the
		// fetch failed.
		return null;
	}

	// 签到
	@Override
	public String checkIn(String accountId) {
		Account account = buildAccountConfig();
		String[] reply = request(account.getServerUrl() + "/api/php/qiandao.php?name=" + encode(accountId));
		if (isOk(reply)) {
			return "签到成功，获赠" + reply[1] + "元话费，当前余额" + reply[2] + "元";
		}
		return failText(reply);
	}

	// 短信验证码：服务器把本机生成的验证码发到该号码
	@Override
	public String requestSmsCode(String phone, String code) {
		Account account = buildAccountConfig();
		String[] reply = request(account.getServerUrl() + "/api/php/sendcode.php?phone=" + encode(phone)
				+ "&code=" + encode(code));
		if (isOk(reply)) {
			return "获取验证码成功，验证码已通过短信发送到您的手机";
		}
		return failText(reply);
	}

	// 语音验证码
	@Override
	public String requestVoiceCode(String phone, String code) {
		Account account = buildAccountConfig();
		// Same request as requestSmsCode on a different path; only the success text differs.
		String[] reply = request(account.getServerUrl() + "/api/php/voicecode.php?phone=" + encode(phone)
				+ "&code=" + encode(code));
		if (isOk(reply)) {
			return "获取验证码成功，请注意接听语音来电";
		}
		return failText(reply);
	}

	// 验证帐户密码
	@Override
	public String verifyPassword(String username, String password) {
		Account account = buildAccountConfig();
		// Sends the same request as login and differs only in its success text,
		// R.string.verify_success.
		String[] reply = request(account.getServerUrl()
				+ String.format(account.getLoginUrl(), encode(username), encode(password)));
		if (isOk(reply)) {
			return context.getString(R.string.verify_success);
		}
		return failText(reply);
	}

	// 查询充值订单
	@Override
	public String queryPayResult(String username, String orderId) {
		Account account = buildAccountConfig();
		String[] reply = request(account.getServerUrl()
				+ String.format(account.getPayQueryUrl(), encode(username), encode(orderId)));
		if (isOk(reply)) {
			return "订单" + orderId + "已充值成功，金额" + reply[1] + "元";
		}
		// Any non-zero code is reported as a missing order and does not go through failText.
		return reply == null ? NET_ERROR : "订单不存在";
	}

	// 注册：号码、密码，附上发到该号码的验证码
	@Override
	public String registerAccount(String account, String password) {
		Account config = buildAccountConfig();
		String[] reply = request(config.getServerUrl() + "/api/php/register.php?name=" + encode(account)
				+ "&password=" + encode(password) + "&code="
				+ encode(Preferences.getInstance().getString("PREF_CODE_KEY")));
		if (isOk(reply)) {
			// On success the resource text is followed by the amount from reply[1] and the
			// currency unit.
			return context.getString(R.string.register_success_balance_text) + reply[1] + "元";
		}
		return failText(reply);
	}
}

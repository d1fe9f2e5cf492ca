/*
 * Base of the server API: a lazily created singleton, always a PhoneCardApi, whose abstract calls
 * (login, callback, recharge, password changes and so on) the subclass implements. Shared helpers
 * here build fixed feed addresses, some sized by the home screen's width, fetch text by HTTP GET
 * or form POST with a new DefaultHttpClient on each call, and cut an HTML page down to its body.
 * The network helpers return null on failure instead of throwing, so callers must check for null.
 * buildAccountConfig returns an Account filled with fixed templates.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import talvimex.sip.ui.MyApplication;
import talvimex.sip.ui.TabHomeActivity;
import talvimex.sip.utils.INativeInterface;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public abstract class ApiService {
	/**
	 * Created on the first getInstance call and kept for the rest of the process.
	 */
	private static ApiService instance = null;

	protected Context context;
	protected INativeInterface nativeInterface;

	/**
	 * Takes the context from MyApplication, so MyApplication.onCreate must have run first; each
	 * instance gets its own INativeInterface.
	 */
	protected ApiService() {
		this.context = MyApplication.getContext();
		this.nativeInterface = new INativeInterface();
	}

	public static ApiService getInstance() {

		// The concrete type is always PhoneCardApi, and once it is created getInstance never
		// returns null.
		if (instance == null) {
			instance = new PhoneCardApi();
		}
		return instance;
	}

	public static String getUpdateUrl() {
		return "http://api.callback.example/api/xml/genxin-apk.xml";
	}

	public static String getNoticeUrl() {
		return "http://api.callback.example/api/xml/tongzhi.xml";
	}   

	public static String getAdUrl() {
		// The width stays 0 until TabHomeActivity.onCreate has measured the screen, so 480 is used
		// then; otherwise the width is appended, so a 720-pixel screen gets a name ending in
		// "-720.xml".
		int width = TabHomeActivity.getScreenWidth();
		if (width <= 0) {
			width = 480;
		}
		return "http://api.callback.example/api/xml/guanggao-"
				+ width + ".xml";
	}

	public static String getBulletinUrl() {
		// Same width fallback and naming rule as getAdUrl, applied to the other feed.
		int width = TabHomeActivity.getScreenWidth();
		if (width <= 0) {
			width = 480;
		}
		return "http://api.callback.example/api/xml/gonggaolan-"
				+ width + ".xml";
	}

	public static String getAboutUrl() {
		return "http://api.callback.example/api/xml/about.xml";
	}

	public abstract String changePassword(String username, String oldPassword,
			String newPassword);

	public abstract String getCallbackResult(String caller, String callee);

	public abstract String getCardPayResult(String number, String channel,
			String cardNumber, String cardPassword, String amount);

	/**
	 * Decodes the page as UTF-8; the result is null when the status is not 200 or the request
	 * fails.
	 */
	public final String fetchPage(String url) {
		return httpGet(url, "utf-8");
	}

	public abstract String getAccountInfo(String account);

	public abstract String getUserInfo(String username);

	public abstract String getCustomerInfo(String name);

	public abstract ArrayList getCustomerList(String accountId);

	public abstract String getNumberArea(String number);

	public abstract String login(String username, String password);

	public abstract String requestCallback(String caller, String callee);

	public abstract String rechargeByCard(String number,
			String cardNumber, String cardPassword);

	public final Account buildAccountConfig() {
		// 先读取数据库的数据
		TalvimexDatabase dbHelper = new TalvimexDatabase(this.context);
		// The database is opened and closed around one account lookup keyed by the
		// "pre_account_id" preference read as a string.
		dbHelper.open();
		dbHelper.getAccount(Preferences.getInstance().getString(
				"pre_account_id"));
		dbHelper.close();

		// The returned account is built from fixed values: accountId is the same preference read
		// as an int, and name is the literal key text.
		Account account = new Account();
		account.setAccountId(Preferences.getInstance().getInt("pre_account_id"));
		account.setName("pre_account_id");
		account.setServerUrl("http://api.callback.example");
		account.setCallbackUrl("/api/php/callback.php?caller=%s&callees=%s");
		account.setCustomerUrl("/api/php/getcustomer.php?name=%s");
		account.setCardPayUrl("http://api.callback.example/api/php/paybyphonecard.php?name=%s&type=2&pin=%s&password=%s&active=1&memo=卡密充值");
		account.setLoginUrl("/api/php/directlogin.php?name=%s&password=%s&loginType=2&redirect=0");
		account.setCardPayMemoUrl("/api/php/paybyphonecard.php?name=%s&type=2&pin=%s&password=%s&active=%s&memo=%s");
		account.setMobilePayUrl("http://api.callback.example/mobilepay/req.php?telephone=%s&pa7_cardAmt[]=%s&pa8_cardNo[]=%s&pa9_cardPwd[]=%s&pd_FrpId=%s");
		account.setPayQueryUrl("/webapi/payq.jsp?userid=%s&pay_order=%s");
		account.setChangePasswordUrl("/webapi/usermanager.jsp?operatype=2&userid=%s&passwd=%s&oldpasswd=%s");
		account.setCallRecordUrl("/webapi/listcdr.jsp?userid=%s");
		account.setUserQueryUrl("/webapi/usermanager.jsp?operatype=1&userid=%s");
		account.setMessageUrl("http://api.callback.example/Admin/?s=/Msgboard/addMsg/msgcontent/%s/username/%s");
	        account.setServiceNumber("1890000000");

		return account;
	}

	public abstract String getAppVersion();

	public abstract String getServerUrl();

	public abstract String setAnswerNumber(String answerNumber);

	public abstract String getCallLog(String accountId);

	public abstract String checkIn(String accountId);

	public abstract String requestSmsCode(String phone,
			String code);

	public abstract String requestVoiceCode(String phone, String code);

	public abstract String verifyPassword(String username,
			String password);

	/**
	 * Joins the body lines with no separator, so line breaks are lost: "a\nb" comes back as "ab".
	 * A non-200 reply gives null. An exception is printed and gives null, or the text read so far
	 * if reading failed partway through.
	 */
	protected static String httpGet(String url, String charset) {
		BufferedReader in = null;
		String result = null;
		HttpGet httpGet = null;
		try {
			HttpClient client = new DefaultHttpClient();

			httpGet = new HttpGet(url);
			httpGet.setHeader("Cache-Control", "no-cache");

			HttpResponse response = client.execute(httpGet);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				in = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent(), charset));
				// Set only on a 200 reply, so an empty body comes back as empty text rather than
				// null.
				result = "";
				String line = "";
				while ((line = in.readLine()) != null) {
					result += line;
				}
			}
			// Aborting the request and shutting down the manager release the connection; the
			// finally block aborts again to cover the exception path.
			httpGet.abort();
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpGet != null) {
				httpGet.abort();
			}
		}
		return result;
	}

	/**
	 * Form-encodes every map entry as UTF-8. Each value is cast to String, so a non-String value
	 * throws ClassCastException before any request is sent, because that loop is outside the try
	 * block.
	 */
	public static String httpPost(String url, HashMap map) {
		// 初始化一个httppost
		HttpPost post = new HttpPost(url);
		HttpClient client = new DefaultHttpClient();
		// 需要传送的数据体
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 将map里面的内容转移过去。
		Iterator<String> itr = map.keySet().iterator();
		String key;
		while (itr.hasNext()) {
			key = itr.next();
			params.add(new BasicNameValuePair(key, (String) map.get(key)));
		}
		// Only IOException is caught; the body is returned on 200, and in every other case null is
		// returned after the finally block has released the client.
		try {
			// 指定post的实体是params，编码是utf-8
			post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			// 执行
			HttpResponse response = client.execute(post);
			// 如果是请求成功了
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 返回http相应的内容
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// 释放资源
			post.abort();
			client.getConnectionManager().shutdown();
		}
		return null; // 超时或者失败的话，返回null。
	}

	public abstract String queryPayResult(String username, String orderId);

	public abstract String registerAccount(String account, String password);

	/**
	 * Trims the text, then keeps what follows the first "<body>" and what comes before the first
	 * "</body>" after that point. Either tag may be missing, and only those exact lowercase tags
	 * without attributes match. Null or empty input comes back unchanged. For example,
	 * "<html><body>hi</body></html>" gives "hi".
	 */
	public static String extractBody(String html) {
		if (html != null && html.length() > 0) {

			html = html.trim();
			if (html.indexOf("<body>") >= 0) {
				int bodyStart = html.indexOf("<body>");
				html = html.substring(bodyStart + "<body>".length());
			}
			if (html.indexOf("</body>") >= 0) {
				int bodyEnd = html.indexOf("</body>");
				html = html.substring(0, bodyEnd);
			}
			return html;
		}
		return html;
	}
        
        
}

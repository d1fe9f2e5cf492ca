/*
 * A worker thread that URL-encodes the message and the mobile number as UTF-8 and fills them into
 * the account's message URL template, in that order. It adds the QQ path only when qq is not
 * empty, then fetches the page. The body becomes a text for the user: null means a network
 * failure, "0" means success and anything else means failure. sendResult then closes the waiting
 * dialog and posts that text as message 0.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import talvimex.sip.ui.ActivityLeaveMessage;

/**
 * 把留言按 messageUrl 模板提交到服务器（填了 QQ 时附上 /qq/号码），结果以 0 号消息交给 LeaveMessageHandler
 */
public final class LeaveMessageTask extends Thread {
	private ActivityLeaveMessage activity;
	private final String mobile;
	private final String message;
	private final String qq;
	private final CommonDialog dialog;

	public LeaveMessageTask(ActivityLeaveMessage activity, String name, String mobile, String message,
			String qq, CommonDialog dialog) {
		super(name);
		this.activity = activity;
		this.mobile = mobile;
		this.message = message;
		this.qq = qq;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		super.run();
		String result;
		try {
			ApiService api = ApiService.getInstance();
			String reply = ApiService.extractBody(api.fetchPage(String.format(api.buildAccountConfig()
					.getMessageUrl(), URLEncoder.encode(this.message, "utf-8"), URLEncoder.encode(this.mobile, "utf-8"))
					+ (StringUtility.isEmpty(this.qq) ? "" : "/qq/" + URLEncoder.encode(this.qq, "utf-8"))));
			if (reply == null) {
				result = "网络连接失败，请检查网络后重试";
			} else if (reply.equals("0")) {
				result = "留言成功，感谢您的宝贵意见！";
			} else {
				result = "留言失败，请稍后再试";
			}
		} catch (UnsupportedEncodingException e) {
			result = "留言失败，请稍后再试";
		}
		sendResult(this.activity, this.dialog, result);
	}

	// 关闭等待框，把结果以 0 号消息交给留言界面的 handler（ReplyMessageTask 同用）
	static void sendResult(ActivityLeaveMessage activity, CommonDialog dialog, String result) {
		if (dialog != null) {
			dialog.dismiss();
		}
		Message msg = Message.obtain();
		msg.what = 0;
		Bundle data = new Bundle();
		data.putString("data.message.result", result);
		msg.setData(data);
		ActivityLeaveMessage.getHandler(activity).sendMessage(msg);
	}
}

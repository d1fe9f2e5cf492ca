/*
 * A worker thread builds the getReply address from the configured server URL and the UTF-8
 * URL-encoded mobile number, then fetches and extracts the page body through ApiService. It
 * reduces the body to one text and passes that text with the dialog to
 * LeaveMessageTask.sendResult.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import talvimex.sip.ui.ActivityLeaveMessage;

/**
 * 从服务器取对本号码留言的回复（messageUrl 旁边的 getReply），结果以 0 号消息交给 LeaveMessageHandler
 */
public final class ReplyMessageTask extends Thread {
	private ActivityLeaveMessage activity;
	private final String mobile;
	private final CommonDialog dialog;

	public ReplyMessageTask(ActivityLeaveMessage activity, String name, String mobile, CommonDialog dialog) {
		super(name);
		this.activity = activity;
		this.mobile = mobile;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		super.run();
		String result;
		try {
			ApiService api = ApiService.getInstance();
			String reply = ApiService.extractBody(api.fetchPage(api.buildAccountConfig().getServerUrl()
					+ "/Admin/?s=/Msgboard/getReply/username/" + URLEncoder.encode(this.mobile, "utf-8")));
			// A null body gets the network-failure text. Otherwise only 0| followed by at least
			// one character counts as a reply: 0|done yields done, while a bare 0| or any other
			// start gives the no-reply text.
			if (reply == null) {
				result = "网络连接失败，请检查网络后重试";
			} else if (reply.startsWith("0|") && reply.length() > 2) {
				result = reply.substring(2);
			} else {
				result = "您的留言暂无回复，请耐心等待";
			}
		} catch (UnsupportedEncodingException e) {
			result = "网络连接失败，请检查网络后重试";
		}
		LeaveMessageTask.sendResult(this.activity, this.dialog, result);
	}
}

/*
 * Shows a news title and message from the "news.title" and "news.content" extras. OK opens
 * "news.url" in ActivityWebView, and both buttons close the dialog.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import talvimex.youetong.R;

import unnamed.StringUtility;

public class ActivityDialog extends Activity implements View.OnClickListener
{
	private TextView titleView, messageView;
	private String newsUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog);
		String title = "", message = "";
		Bundle bundle = getIntent().getExtras();
		// Without extras, the layout's default texts stay and newsUrl keeps its initial value.
		if (bundle != null)
		{
			title = bundle.getString("news.title");
			message = bundle.getString("news.content");
			newsUrl = bundle.getString("news.url");
		}
		titleView = (TextView) findViewById(R.id.dialog_textview_title);
		messageView = (TextView) findViewById(R.id.dialog_textview_message);
		findViewById(R.id.dialog_btn_ok).setOnClickListener(this);
		findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
		if (!StringUtility.isEmpty(title))
			titleView.setText(title);
		if (!StringUtility.isEmpty(message))
			messageView.setText(message);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.dialog_btn_ok:// 确定
			// There is no break here, so OK falls through into the cancel case and the dialog
			// finishes after starting the web view. The title passed is whatever is shown, which
			// may be the layout default.
			ActivityWebView.launch(this, titleView.getText().toString(), newsUrl);
		case R.id.dialog_btn_cancel:// 取消
			finish();
			break;
		default:
			break;
		}
	}
}

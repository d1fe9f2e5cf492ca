package talvimex.sip.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import talvimex.youetong.R;

import unnamed.AboutImageHandler;
import unnamed.AboutImageLoadThread;
import unnamed.BalanceBroadcastReceiver;
import unnamed.Preferences;
import unnamed.StringUtility;

/**
 * 关于界面
 */
public class ActivityAbout extends Activity{
	private BroadcastReceiver receiver;
	private ImageView logoView;
	private TextView versionText;
	private TextView contentText;
	private TextView copyrightText;

	public static ImageView getLogoView(ActivityAbout about){
		return about.logoView;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		//标题栏
		TextView titleText = (TextView)findViewById(R.id.tv_title);
		titleText.setText("");

		versionText = (TextView)findViewById(R.id.txt_version);
		contentText = (TextView)findViewById(R.id.tv_content);
		copyrightText = (TextView)findViewById(R.id.tv_copyright);
		logoView = (ImageView)findViewById(R.id.iv_logo);
		
		// If the package lookup fails, the exception is swallowed and the version view keeps its
		// layout text.
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			String label = getString(R.string.about_text);
	
			String version = pi.versionName;
			// about_text is a format pattern whose placeholder receives pi.versionName.
			versionText.setText(String.format(label, version));
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		String about = Preferences.getInstance().getString(
				"pref_about_content_key");
		String copyright = Preferences.getInstance().getString(
				"pref_copyright_key");
		// A missing or empty preference leaves the layout's default text in place.
		if(!StringUtility.isEmpty(about)){
			about = about.replace("", "\n");
			contentText.setText(about);
		}
		if(!StringUtility.isEmpty(copyright)){
			copyright = copyright.replace("", "\n");
			copyrightText.setText(copyright);
		}
		
		receiver = new BalanceBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter("action.pngsaved");//广告图片加载成功
		registerReceiver(receiver, filter);
		
	}

	@Override
	protected void onPostResume() {
		// This runs in onPostResume, so the image load restarts every time the screen returns to
		// the foreground, not only on creation.
		new AboutImageLoadThread(this, "ad_change").start(); //图片加载
		super.onPostResume();
	}

	/**
	 * The field initializer runs before onCreate, so the handler exists before any thread that
	 * reads it is started.
	 */
	private Handler handler = new AboutImageHandler(this);
	public static Handler getHandler(ActivityAbout about){
		return about.handler;
	}

	@Override
	protected void onDestroy() {
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

}

/*
 * Dialer tab: a dial pad writes into an AddressText, and onNumberChanged swaps the lower area
 * between recent calls, an ad image and contact search results while showing or hiding
 * TabHomeActivity's tab bar. callNumber checks the digits and opens ActivityWaiting. handleIntent
 * fills the number from call, sip or tel URIs and dials tel ones at once. A static instance, set
 * in onCreate and cleared in onDestroy, together with static view accessors, exposes this activity
 * to other classes.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog.Calls;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Map;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.ui.utils.AddressText;
import talvimex.sip.ui.utils.EraseButton;
import talvimex.youetong.R;

import unnamed.AddressWidgetHolder;
import unnamed.ApiService;
import unnamed.BalanceReceiver;
import unnamed.DialerAdLoadThread;
import unnamed.CallLogAdapter;
import unnamed.CallLogClickListener;
import unnamed.CallLogHelper;
import unnamed.CallLogTouchListener;
import unnamed.CallbackAnswerDialog;
import unnamed.ContactSearchTask;
import unnamed.DialerImageHandler;
import unnamed.NumberChangedListener;
import unnamed.Preferences;
import unnamed.StringUtility;

public class ActivityDialer extends Activity implements View.OnClickListener, NumberChangedListener
{
	private Handler handler = new DialerImageHandler(this);
	private AddressText addressText;
	private ListView recentCallList;
	private ListView contactList;
	private View adLayout;
	private View titleView;
	private ImageView adImage;// 广告图片
	/**
	 * Becomes true once an incoming intent's number has been consumed. It is saved across rotation
	 * so that a recreated activity does not handle the same intent again.
	 */
	private boolean preventCall;
	private BroadcastReceiver receiver;
	private static ActivityDialer instance;
	
	public static AddressText addressTextOf(ActivityDialer activityDialer)
	{
		return activityDialer.addressText;
	}
	
	public static ListView recentCallListOf(ActivityDialer activityDialer)
	{
		return activityDialer.recentCallList;
	}
	
	public static ListView contactListOf(ActivityDialer activityDialer)
	{
		return activityDialer.contactList;
	}
	
	public static View adLayoutOf(ActivityDialer activityDialer)
	{
		return activityDialer.adLayout;
	}
	
	public static View titleViewOf(ActivityDialer activityDialer)
	{
		return activityDialer.titleView;
	}
	
	public static ImageView adImageOf(ActivityDialer activityDialer)
	{
		return activityDialer.adImage;
	}
	
	public static ActivityDialer getInstance()
	{
		return instance;
	}
	
	public final AddressText getAddressText()
	{
		return addressText;
	}
	
	public final String getNumberText()
	{
		return addressText.getText().toString();
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_dialer);
		addressText = (AddressText) findViewById(R.id.SipUri);
		adImage = (ImageView) findViewById(R.id.iv_ad);
		EraseButton eraseButton = (EraseButton) findViewById(R.id.Erase);
		eraseButton.setAddressWidget(addressText);
		eraseButton.requestFocus();
		adLayout = findViewById(R.id.layout_img_ad);
		titleView = findViewById(R.id.v_title);
		
		AddressWidgetHolder dialpad = (AddressWidgetHolder) findViewById(R.id.Dialer);
		if (dialpad != null)
			dialpad.setAddressWidget(addressText);
		
		recentCallList = (ListView) findViewById(R.id.dialoldcalllist);
		registerForContextMenu(recentCallList);
		refreshRecentCalls();
		recentCallList.setOnItemClickListener(new CallLogClickListener(this));
		recentCallList.setOnTouchListener(new CallLogTouchListener(this));
		
		contactList = (ListView) findViewById(R.id.dial_contactlist);
		contactList.setVisibility(View.GONE);
		findViewById(R.id.layout_wap_call).setOnClickListener(this);
		findViewById(R.id.bt_delte_all).setOnClickListener(this);
		
		setCallLayoutVisible(false);
		addressText.setInputNumberChangedListener(this);
		findViewById(R.id.switch_dialpad).setOnClickListener(this);
		findViewById(R.id.add_contact_button).setOnClickListener(this);
		adImage.setOnClickListener(this);
		super.onCreate(savedInstanceState);
		// Restores the flag written by onSaveInstanceState; on a first creation it is false, so
		// the launching intent gets handled.
		preventCall = (savedInstanceState == null) ? false : savedInstanceState.getBoolean("prevent_call_on_phone_rotation", false);
		
		if (preventCall)
		{
			Log.i("ActivityDialer", "Prevent launching a new call on rotation");
		}
		else
		{
			Intent intent = getIntent();
			if (intent.getData() != null)
			{
				// A URI with a scheme-specific part is turned into a call action before handling.
				// The data is cleared afterwards so that this intent is not processed again.
				if (intent.getData().getSchemeSpecificPart() != null)
				{
					intent.setAction(Intent.ACTION_CALL);
				}
				handleIntent(intent);
				intent.setData(null);
			}
		}
		// The receiver listens for "action.balance" and "action.pngsaved" and is unregistered in
		// onDestroy.
		instance = this;
		receiver = new BalanceReceiver(this);
		IntentFilter filter = new IntentFilter("action.balance");
		filter.addAction("action.pngsaved");
		registerReceiver(receiver, filter);
	}
	
	public static Handler handlerOf(ActivityDialer activityDialer)
	{
		return activityDialer.handler;
	}

	@Override
	protected void onPostResume()
	{
		// Recent calls are refreshed whenever they or the ad area are visible. The ad case also
		// starts a DialerAdLoadThread with "ad_change".
		if (recentCallList.getVisibility() == View.VISIBLE)
		{
			refreshRecentCalls();
		}
		else if (adLayout.getVisibility() == View.VISIBLE)
		{
			refreshRecentCalls();
			new DialerAdLoadThread(this, "ad_change").start();
		}
		super.onPostResume();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		menu.add(0, 1, 0, R.string.text_calllog_menu_add_contact);
		menu.add(0, 2, 0, R.string.callLog_delete_entry);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean onContextItemSelected(android.view.MenuItem menuItem)
	{
		AdapterView.AdapterContextMenuInfo info;
		try
		{
			info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
		}
		catch (ClassCastException e)
		{
			return false;
		}
		Map<String, Object> item = (Map<String, Object>) recentCallList.getAdapter().getItem(info.position);
		if (item == null)
		{
			return false;
		}
		String name;
		String number;
		switch (menuItem.getItemId())
		{
		case 1:// 保存到联系人
			name = item.get("item_name").toString();
			number = item.get("item_number").toString();
			if (name.contains(number))
			{
				ContactsWrapper.getInstance().openInsertContact(this, number);
			}
			else
			{
				Toast.makeText(this, getString(R.string.text_calllog_menu_add_contact_no), Toast.LENGTH_LONG).show();
			}
			return true;
		case 2:
			// Deletes every call-log row with this number, not just the selected entry, then
			// reloads the list.
			CallLogHelper.deleteCallLog(this, Calls.NUMBER + " = ?", new String[]
			{ item.get("item_number").toString() });
			refreshRecentCalls();
			return true;
		default:
			return false;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_menu_choose_answer:
			new CallbackAnswerDialog(this).show();
			break;
		case R.id.switch_dialpad:// 切换数字键输入
			toggleDialpad();
			break;
		case R.id.layout_wap_call:
			dialWapCall();
			break;
		case R.id.bt_delte_all:// 删除所有呼叫记录
			CallLogHelper.clearCallLog(this);
			refreshRecentCalls();
			break;
		case R.id.add_contact_button:// 添加联系人
			ContactsWrapper.getInstance().openInsertContact(this, addressText.getText().toString());
			break;
		case R.id.iv_ad:// 广告图片
			Object adTag = adImage.getTag();
			final String adUrl = (adTag == null) ? ApiService.getInstance().getServerUrl() : adTag.toString();
			final String url = adUrl.startsWith("http://") || adUrl.startsWith("https://") ? adUrl : "http://" + adUrl;
			ActivityWebView.launch(this, "广告", url);
			break;
		default:
			break;
		}
	}
	
	/****
	 * 直拨
	 */
	public final void dialWapCall()
	{
		// The box is cleared whether or not callNumber actually places the call.
		callNumber(addressText.getText().toString());
		addressText.setText("");
	}
	
	/**
	 * 根据传入的号码来调用接打
	 */
	public final void callNumber(String number)
	{
		// The digit count from getDigits must be 5 to 12. An 11-digit mobile number passes, while
		// "1234" (4 digits) or a 13-digit string is refused and the box is cleared.
		if (StringUtility.isEmpty(number) || StringUtility.getDigits(number).length() < 5 || StringUtility.getDigits(number).length() > 12)
		{
			Toast.makeText(this, "呼叫号码格式不正确！", Toast.LENGTH_LONG).show();
			addressText.setText("");
			return;
		}
		String digits = StringUtility.getDigits(number);
		// Fewer than 11 digits is treated as a local landline number, which needs an area code in
		// Preferences; for example, 8 digits with no stored area code is refused.
		if (digits.length() < 11 && Preferences.getInstance().getString("pref_area_code_key").length() <= 0)
		{
			Toast.makeText(this, "请先设置区号后再拨打本地座机！", Toast.LENGTH_LONG).show();
			addressText.setText("");
			return;
		}
		Intent intent = new Intent(this, ActivityWaiting.class);
		// Only the extracted digits are passed on, not the raw text from the box.
		intent.putExtra("user.contact.number", digits);
		startActivity(intent);
	}
	
	private void refreshRecentCalls()
	{
		Cursor callLogCursor = CallLogHelper.queryCallLog(this);
		// At most 100 entries are built from the cursor. The cursor is closed right after, so the
		// entries must be complete when buildCallEntriesLimited returns.
		CallLogAdapter callLogAdapter = new CallLogAdapter(this, CallLogHelper.buildCallEntriesLimited(this, callLogCursor, 100));
		if (callLogCursor != null && !callLogCursor.isClosed())
			callLogCursor.close();
		recentCallList.setAdapter(callLogAdapter);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// These keys must match those read in onRestoreInstanceState and onCreate.
		outState.putCharSequence("talvimex.lr.current-address", addressText.getText());
		outState.putBoolean("prevent_call_on_phone_rotation", preventCall);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		CharSequence saved = savedInstanceState.getCharSequence("talvimex.lr.current-address");
		if (saved != null && addressText != null)
			addressText.setText(saved);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// After this, getInstance returns null, so callers must check for it.
		instance = null;
		if (receiver != null)
			unregisterReceiver(receiver);
	}
	
	public final void handleIntent(Intent intent)
	{
		Uri uri = intent.getData();
		if (uri == null)
		{
			// An intent without data, or with an empty scheme, only deletes hidden calls from the
			// log and leaves the number untouched.
			CallLogHelper.deleteHiddenCalls(this);
			return;
		}
		String scheme = uri.getScheme();
		if (StringUtility.isEmpty(scheme))
		{
			CallLogHelper.deleteHiddenCalls(this);
			return;
		}
		if (scheme.startsWith("call") || scheme.startsWith("sip"))
		{
			// call and sip URIs only fill the box; the user still has to press dial.
			addressText.setText(intent.getData().getSchemeSpecificPart());
		}
		else if (scheme.startsWith("tel"))
		{
			// tel URIs are dialed right away: the dialer tab is brought forward and dialWapCall
			// places the call and clears the box. The data is then cleared and preventCall set, as
			// in the other branches.
			String extractedUri = intent.getData().getSchemeSpecificPart();
			addressText.setText(extractedUri);
			TabHomeActivity.getInstance().showDialerTab();
			dialWapCall();
			intent.setData(null);
			preventCall = true;
			setIntent(intent);
			return;
		}
		else
		{
			Log.e("Unknown scheme: ", scheme);
			addressText.setText(intent.getData().getSchemeSpecificPart());
		}
		// Clearing the data and setting preventCall stops the same URI from being handled again
		// after a recreation.
		intent.setData(null);
		preventCall = true;
		setIntent(intent);
	}
	
	public final void setNumber(String number)
	{
		addressText.setText(number);
	}
	
	public final void toggleDialpad()
	{
		// With the pad shown, an empty number shows the ad area and a non-empty one the contact
		// results. With it hidden, an empty number shows recent calls with the title, and a
		// non-empty one the contact results. Showing the pad with an empty number also hides the
		// call layout, and the tab bar is hidden only when the pad opens with a number.
		LinearLayout dialpad = (LinearLayout) findViewById(R.id.Dialer);
		if (dialpad.getVisibility() == View.GONE)
		{
			dialpad.setVisibility(View.VISIBLE);
			if (StringUtility.isEmpty(addressText.getText().toString()))
			{
				setCallLayoutVisible(false);
				if (TabHomeActivity.getInstance().getTabBarVisibility() != View.VISIBLE)
				{
					TabHomeActivity.getInstance().setTabBarVisible(true);
				}
				recentCallList.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				adLayout.setVisibility(View.VISIBLE);
				contactList.setVisibility(View.GONE);
			}
			else
			{
				if (TabHomeActivity.getInstance().getTabBarVisibility() != View.GONE)
				{
					TabHomeActivity.getInstance().setTabBarVisible(false);
				}
				recentCallList.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				adLayout.setVisibility(View.GONE);
				contactList.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			dialpad.setVisibility(View.GONE);
			if (TabHomeActivity.getInstance().getTabBarVisibility() != View.VISIBLE)
			{
				TabHomeActivity.getInstance().setTabBarVisible(true);
			}
			if (StringUtility.isEmpty(addressText.getText().toString()))
			{
				recentCallList.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
				adLayout.setVisibility(View.GONE);
				contactList.setVisibility(View.GONE);
			}
			else
			{
				recentCallList.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				adLayout.setVisibility(View.GONE);
				contactList.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public final void setDialerVisible(boolean visible)
	{
		// Applies the same view states as toggleDialpad, but forces the requested pad state and
		// leaves the tab bar and call layout untouched.
		LinearLayout dialpad = (LinearLayout) findViewById(R.id.Dialer);
		if (visible)
		{
			dialpad.setVisibility(View.VISIBLE);
			if (StringUtility.isEmpty(addressText.getText().toString()))
			{
				recentCallList.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				adLayout.setVisibility(View.VISIBLE);
				contactList.setVisibility(View.GONE);
			}
			else
			{
				recentCallList.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				adLayout.setVisibility(View.GONE);
				contactList.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			dialpad.setVisibility(View.GONE);
			if (StringUtility.isEmpty(addressText.getText().toString()))
			{
				recentCallList.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
				adLayout.setVisibility(View.GONE);
				contactList.setVisibility(View.GONE);
			}
			else
			{
				recentCallList.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				adLayout.setVisibility(View.GONE);
				contactList.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public final void setCallLayoutVisible(boolean visible)
	{
		if (visible)
		{
			findViewById(R.id.layout_call).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.layout_call).setVisibility(View.GONE);
		}
	}
	
	public final void moveCursorToEnd()
	{
		String number = addressText.getText().toString();
		if (!StringUtility.isEmpty(number))
		{
			// Places the cursor after the last character.
			addressText.setSelection(number.length());
		}
	}
	
	@Override
	public final void onNumberChanged(String number)
	{
		// An empty number returns to the idle view: ad area, text size 22, tab bar shown and no
		// call buttons, with the dial pad left as it is. A non-empty number starts a
		// ContactSearchTask, forces the pad open with the contact list, uses size 30 text, hides
		// the tab bar and shows the call layout.
		if (StringUtility.isEmpty(number))
		{// 重新刷新最近通话记录
			refreshRecentCalls();
			contactList.setVisibility(View.GONE);
			adLayout.setVisibility(View.VISIBLE);
			addressText.setTextSize(22);
			TabHomeActivity.getInstance().setTabBarVisible(true);
			setCallLayoutVisible(false);
		}
		else
		{// 按号码检索联系人
			new ContactSearchTask(this).execute(new String[]
			{ number });
			contactList.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.GONE);
			addressText.setTextSize(30);
			setDialerVisible(true);
			TabHomeActivity.getInstance().setTabBarVisible(false);
			setCallLayoutVisible(true);
		}
	}
}

/*
 * Shows call-log entries through adapters built by CallLogHelper, replacing the adapter on every
 * reload. Create and resume load the recent 100 entries. A popup opened from the title picks all
 * entries or one call type. A single delete reloads all entries. The context menu offers
 * add-contact, delete-by-number and delete-all, and delete-all first asks through a CommonDialog.
 * Tapping a row hands its number to the parent activity as a PickCallback.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.youetong.R;

import unnamed.CallLogHelper;
import unnamed.CallLogRefreshListener;
import unnamed.CommonDialog;
import unnamed.PickCallback;

/**
 * 通话记录
 */
public class ActivityCallLogList extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView callLogList;
	private ImageButton deleteAllButton;
	private TextView titleText;
	private LinearLayout selectorLayout;
	/**
	 * Holds the popup only while the type selector is open. The title click toggles it, and
	 * dismissPopup closes it and sets it to null.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_log);

		callLogList = (ListView) findViewById(R.id.call_log_list);
		deleteAllButton = (ImageButton) findViewById(R.id.btn_delete_all_calllogs);
		titleText = (TextView) findViewById(R.id.switch_calllog);

		registerForContextMenu(this.callLogList);
		deleteAllButton.setOnClickListener(this);
		titleText.setOnClickListener(this);

		// The selector layout is inflated once and reused by each new PopupWindow.
		selectorLayout = (LinearLayout) View.inflate(this,
				R.layout.call_log_selector, null);
		selectorLayout.findViewById(R.id.layout_load_all).setOnClickListener(this);
		selectorLayout.findViewById(R.id.layout_load_outgoing).setOnClickListener(this);
		selectorLayout.findViewById(R.id.layout_load_incoming).setOnClickListener(this);
		selectorLayout.findViewById(R.id.layout_load_missed).setOnClickListener(this);
		
		loadRecentCallLogs();

		callLogList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.switch_calllog:
			if (popupWindow==null) {
				popupWindow = new PopupWindow(selectorLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
				// PopupWindow reacts to outside touches only when it has a background, so an empty
				// BitmapDrawable is set together with setOutsideTouchable.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAsDropDown(view);
			}else {
				popupWindow.dismiss();
				popupWindow = null;
			}
			
			break;
		case R.id.btn_delete_all_calllogs:
			confirmDeleteAll();
			break;
		case R.id.layout_load_all:
			// Each selection closes the popup first, then reloads the list and sets the title to
			// the chosen filter's label.
			dismissPopup();
			loadAllCallLogs();
			titleText.setText(R.string.call_log_all);
			break;
		case R.id.layout_load_outgoing:
			dismissPopup();
			loadCallLogsByType(android.provider.CallLog.Calls.OUTGOING_TYPE);
			titleText.setText(R.string.call_log_outgoing);
			break;
		case R.id.layout_load_incoming:
			dismissPopup();
			loadCallLogsByType(android.provider.CallLog.Calls.INCOMING_TYPE);
			titleText.setText(R.string.call_log_incoming);
			break;
		case R.id.layout_load_missed:
			dismissPopup();
			loadCallLogsByType(android.provider.CallLog.Calls.MISSED_TYPE);
			titleText.setText(R.string.call_log_missed);
			break;
		}
	}
	private void dismissPopup(){
		if(popupWindow!=null){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	/**
	 * Static entry point that other classes use to reload the full list. It does not change the
	 * title text.
	 */
	public static void refreshCallLogs(ActivityCallLogList activityCallLogList){
		activityCallLogList.loadAllCallLogs();
	}

	/*载入所有通话记录*/
	private void loadAllCallLogs() {
		Cursor cursor = CallLogHelper
				.queryCallLog(this);
		callLogList.setAdapter(CallLogHelper
				.createCallLogAdapter(this, cursor,true));
	}

	/*载入前100条记录*/
	private void loadRecentCallLogs() {
		Cursor cursor = CallLogHelper
				.queryCallLog(this);
		callLogList.setAdapter(CallLogHelper
				.createCallLogAdapterLimited(this, cursor,true, 100));
		titleText.setText(R.string.call_log_recent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadRecentCallLogs();
	}

	@Override
	protected void onDestroy() {
		dismissPopup();
		super.onDestroy();
	}

	/*按类型查询通话记录*/
	private void loadCallLogsByType(int type) {
		Cursor cursor = CallLogHelper
				.queryCallLogByType(this, type);
		callLogList.setAdapter(CallLogHelper
				.createCallLogAdapter(this, cursor,true));
	}


	/**
	 * Item ids shared by onCreateContextMenu and onContextItemSelected. All three items use group
	 * 0 and order 0.
	 */
	private static final int MENU_ADD_CONTACT = 1;
	private static final int MENU_DELETE_ENTRY = 2;
	private static final int MENU_DELETE_ALL = 3;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, MENU_ADD_CONTACT, 0, R.string.text_calllog_menu_add_contact);
		menu.add(0, MENU_DELETE_ENTRY, 0, R.string.callLog_delete_entry);
		menu.add(0, MENU_DELETE_ALL, 0, R.string.callLog_delete_all);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;

		// The menu is registered on the ListView, so its info should be AdapterContextMenuInfo.
		// Any other kind is logged, and the selection is left unconsumed.
		try {
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			Log.e("Call log list", "bad menuInfo", e);
			return false;
		}

		// Adapter rows are string maps keyed "item_name" and "item_number". A null row ends
		// handling.
		Map<String, String> map = (Map<String, String>) callLogList.getAdapter()
				.getItem(info.position);

		if (map == null) {
			return false;
		}

		switch (item.getItemId()) {
		case MENU_ADD_CONTACT: {
			String name = map.get("item_name").toString();
			String number = map.get("item_number").toString();

			// Add-contact proceeds only when the displayed name contains the number. For example,
			// name "5551234" with number "5551234" opens the insert screen, while a name without
			// those digits shows a toast.
			if (name.contains(number)) {
				ContactsWrapper.getInstance();
				ContactsWrapper.openInsertContact(this, number);
			} else {
				Toast.makeText(this,
						getString(R.string.text_calllog_menu_add_contact_no),
						Toast.LENGTH_LONG).show();
			}

			return true;
		}
		case MENU_DELETE_ENTRY: {
			String number = map.get("item_number").toString();
			// Deletes every call-log row whose NUMBER equals the selected number, not only the
			// tapped entry, using a bound selection argument. The list then reloads all entries,
			// whatever filter was active.
			CallLogHelper.deleteCallLog(this, CallLog.Calls.NUMBER
					+ " = ?", new String[] { number });
			loadAllCallLogs();
			return true;
		}
		case MENU_DELETE_ALL: {
			confirmDeleteAll();
			return true;
		}
		default:
			return false;
		}
	}

	/**
	 * Shared by the delete-all button and the context menu. The CallLogRefreshListener gets this
	 * activity, and the OK and Cancel labels are set after show().
	 */
	private void confirmDeleteAll() {
		CommonDialog deleteDialog = new CommonDialog(this,
				new CallLogRefreshListener(this),
				getString(R.string.callLog_delDialog_title),
				getString(R.string.callLog_delDialog_message), true, false);
		deleteDialog.show();
		deleteDialog.setOkText(R.string.yes);
		deleteDialog.setCancelText(R.string.no);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		TextView numberText = (TextView)view.findViewById(R.id.call_log_number);
		// The number is read from the tapped row's call_log_number view rather than the adapter
		// item. It is passed to the parent's onResult with the other two arguments null.
		String number = (String) numberText.getText();
		((PickCallback) this.getParent()).onResult(number, null, null);
	}

}

/*
 * Offers a two-entry list for how to call the number passed in the "action.jcsip.call.data" extra.
 * The first entry starts a DialTask and the second hands the number to
 * DialerOptionsDialog.placeCall. A tap on either entry, or a missing number, writes
 * "first_intercept_key" to Preferences, calls TabHomeActivity.onChooserFinished and finishes the
 * activity.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talvimex.youetong.R;

import unnamed.DialTask;
import unnamed.DialerOptionsDialog;
import unnamed.Preferences;

public class ActivityChooser extends Activity implements AdapterView.OnItemClickListener
{
	private ListView listView;
	private String phoneNumber;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_list);
		listView = (ListView) findViewById(R.id.customItemList);
		// The maps are added in this order, so list position 0 is the callback entry and position
		// 1 the system call entry, which onItemClick relies on.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("item_image", R.drawable.call_icon);
		item.put("item_name", getString(R.string.text_callback));
		data.add(item);
		item = new HashMap<String, Object>();
		item.put("item_image", R.drawable.call_icon);
		item.put("item_name", getString(R.string.text_sip_system_call));
		data.add(item);
		SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.dialog_list_item, new String[]
		        { "item_image", "item_name" }, new int[]
		        { R.id.custome_item_picture, R.id.custome_item_name });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("action.jcsip.call.data");
		// With no number extra there is nothing to dial, so the chooser shows a toast and closes
		// at once, before any item can be tapped.
		if (phoneNumber == null)
		{
			Preferences.getInstance().putBoolean("first_intercept_key", true);
			Toast.makeText(this, "号码为空", Toast.LENGTH_LONG).show();
			TabHomeActivity.onChooserFinished();
			finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (position == 0)
		{
			Preferences.getInstance().putBoolean("first_intercept_key", true);
			Toast.makeText(this, R.string.text_prepare_calling, Toast.LENGTH_LONG).show();
			new DialTask().execute(new String[]
			{ phoneNumber });
		}
		else if (position == 1)
		{
			// The value stored mirrors "intercept_set_key": true when that preference is set,
			// false otherwise; position 0 always stores true.
			if (Preferences.getInstance().getBoolean("intercept_set_key"))
			{
				Preferences.getInstance().putBoolean("first_intercept_key", true);
			}
			else
			{
				Preferences.getInstance().putBoolean("first_intercept_key", false);
			}
			DialerOptionsDialog.placeCall(this, phoneNumber);
		}
		// Runs for every position, so any tap closes the chooser.
		TabHomeActivity.onChooserFinished();
		finish();
	}
}

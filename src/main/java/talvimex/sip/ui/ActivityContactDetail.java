/*
 * Shows one contact's name and phone numbers, looked up through ContactsWrapper from the
 * "ACTION_CONTACT_ID" extra. Tapping a number opens ActivityWaiting with it as
 * "user.contact.number". The change view opens the system contact editor for the same id.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.youetong.R;

import unnamed.ContactDetailAdapter;
import unnamed.ContactViewHolder;
import unnamed.Preferences;
import unnamed.StringUtility;

public class ActivityContactDetail extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private TextView nameText;
	private ListView listView;
	private BaseAdapter adapter;
	private String contactId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_contact_detail);
		// getExtras() is used without a null check, so the activity must be started with this
		// extra, as ActivityContacts does.
		contactId = getIntent().getExtras().getString("ACTION_CONTACT_ID");
		nameText = (TextView) findViewById(R.id.tv_name);
		listView = (ListView) findViewById(android.R.id.list);
		findViewById(R.id.v_change).setOnClickListener(this);
		nameText.setText(ContactsWrapper.getInstance().getContact(this, contactId).name);
		ArrayList phoneNumbers = ContactsWrapper.getInstance().getContactNumbers(this, contactId);
		adapter = new ContactDetailAdapter(this, phoneNumbers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The number is read from the tapped row's ContactViewHolder tag rather than from the
		// adapter data, so it is the text as displayed in that row.
		String number = ((ContactViewHolder) view.getTag()).numberView.getText().toString();
		Intent intent = new Intent(this, ActivityWaiting.class);
		intent.putExtra("user.contact.number", number);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.v_change:// 编辑
			Intent intent = new Intent(Intent.ACTION_EDIT);
			// The id must be a decimal number, since Long.parseLong throws NumberFormatException
			// otherwise; it is appended to the Contacts content URI to form the edit target.
			Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
			intent.setData(uri);
			startActivity(intent);
			break;
		
		
		case R.id.bt_invite:
			// Falls back to a built-in invitation text when Preferences holds none. The recipient
			// comes from passing the displayed name to getContactIdByName, and that result is what
			// sendSms receives.
			String content = Preferences.getInstance().getString("pref_invite_content_key");
			if (StringUtility.isEmpty(content))
			{
				content = "邀请好友注册，有话费送哦";
			}
			String name = nameText.getText().toString();
			String number = ContactsWrapper.getInstance().getContactIdByName(this,name);
			ContactsWrapper.getInstance().sendSms(this, number, content);
			break;
		default:
			break;
		}
	}
}

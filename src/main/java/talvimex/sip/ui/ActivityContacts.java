/*
 * Lists all contacts from ContactsWrapper, filters them as the user types in the search box, and
 * drives a QuickAlphabeticBar beside the list. Every reload goes through bindContacts, which
 * builds a new ContactsAdapter and re-attaches and resizes the bar. A row tap dials the row's
 * number through TabHomeActivity or, when the row has none, opens ActivityContactDetail. The
 * long-press menu edits or deletes a contact.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;
import java.util.regex.Pattern;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.ui.utils.QuickAlphabeticBar;
import talvimex.youetong.R;

import unnamed.ContactRowHolder;
import unnamed.ContactsAdapter;
import unnamed.StringUtility;

public class ActivityContacts extends Activity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener
{
	private ListView listView;
	private BaseAdapter adapter;
	private QuickAlphabeticBar alphabeticBar;
	public static QuickAlphabeticBar getAlphabeticBar(ActivityContacts context)
	{
		return context.alphabeticBar;
	}
	
	private EditText searchInput;
	
	public static EditText getSearchInput(ActivityContacts context)
	{
		return context.searchInput;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		listView = (ListView) findViewById(R.id.listView);
		alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		searchInput = (EditText) findViewById(R.id.edit_input_number);
		searchInput.addTextChangedListener(this);
		findViewById(R.id.search_del).setOnClickListener(this);
		registerForContextMenu(listView);
	}
	
	@Override
	protected void onPostResume()
	{
		// Runs on every resume, so the list reflects changes made while the activity was hidden.
		// An empty result leaves the previous adapter in place, but the hint count is still
		// updated, for example to 0.
		List<ContentValues> list = ContactsWrapper.getInstance().getAllContacts(this);
		if (list.size() > 0)
		{
			bindContacts(list);
			listView.setOnItemClickListener(this);
		}
		searchInput.setHint(getString(R.string.contacts_num, list.size()));
		super.onPostResume();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		menu.add(0, 1, 0, "编辑联系人");
		menu.add(0, 2, 0, "删除联系人");
	}
	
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
		// Items are ContentValues whose "id" entry holds the contact id used by both the edit and
		// delete actions.
		ContentValues item = (ContentValues) listView.getAdapter().getItem(info.position);
		if (item == null)
		{
			return false;
		}
		switch (menuItem.getItemId())
		{
		case 1:
			String contactId = item.get("id").toString();
			Intent intent = new Intent(Intent.ACTION_EDIT);
			Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
			intent.setData(uri);
			startActivity(intent);
			return true;
		case 2:
			String id = item.get("id").toString();
			ContactsWrapper.getInstance().deleteContact(this, id);
			// Clearing the box fires afterTextChanged, which rebinds the full list unless it is
			// empty. The reload below binds it even then and updates the hint count.
			searchInput.setText("");
			List<ContentValues> list = ContactsWrapper.getInstance().getAllContacts(this);
			bindContacts(list);
			if (list.size() > 0)
			{
				listView.setOnItemClickListener(this);
			}
			searchInput.setHint(getString(R.string.contacts_num, list.size()));
			return true;
		default:
			return false;
		}
	}

	private void bindContacts(List<ContentValues> list)
	{
		adapter = new ContactsAdapter(this, this, list);
		listView.setAdapter(adapter);
		alphabeticBar.bindActivity(this);
		alphabeticBar.setListView(listView);
		// getHeight() is 0 before the bar has been laid out. A height under 50 px is therefore
		// replaced by the screen height minus 39, 48 and 40 dp. If that is still under 50, 334 dp
		// is used.
		float height = alphabeticBar.getHeight();
		if (height < 50)
		{
			height = TabHomeActivity.getScreenHeight()-TabHomeActivity.dipToPx(39)-TabHomeActivity.dipToPx(48)-TabHomeActivity.dipToPx(40)-TabHomeActivity.dipToPx(0)-TabHomeActivity.dipToPx(0);
			if(height<50){
				height=TabHomeActivity.dipToPx(334);
			}
		}
		alphabeticBar.setHeight(height);
		alphabeticBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns the uppercased first non-space character when it is an ASCII letter, and "#"
	 * otherwise; for example " bob" gives "B", while "李" or "9" gives "#".
	 */
	public static String getInitial(ActivityContacts activity, String name)
	{
		if (!StringUtility.isEmpty(name))
		{
			String first = String.valueOf(name.trim().charAt(0));
			if (Pattern.compile("^[A-Za-z]+$").matcher(first).matches())
			{
				return first.toUpperCase();
			}
		}
		return "#";
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ContactRowHolder holder = (ContactRowHolder) view.getTag();
		String contactId = holder.contactId;
		String number = holder.number.getText().toString();
		// A row with a number dials it directly; a row without one opens the detail screen, where
		// the contact's numbers are listed.
		if (!StringUtility.isEmpty(number))
		{
			TabHomeActivity.dialNumber(number);
		}
		else
		{
			Intent intent = new Intent(this, ActivityContactDetail.class);
			intent.putExtra("ACTION_CONTACT_ID", contactId);
			startActivity(intent);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		// Empty input shows all contacts; otherwise searchContacts filters by the typed keys. An
		// empty result does not rebind, so the list keeps showing the previous results.
		String keys = searchInput.getText().toString();
		List<ContentValues> list = null;
		if (StringUtility.isEmpty(keys))
		{
			list = ContactsWrapper.getInstance().getAllContacts(this);
		}
		else
		{
			list = ContactsWrapper.getInstance().searchContacts(this, keys);
		}
		if (list.size() > 0)
		{
			bindContacts(list);
			listView.setOnItemClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.search_del:// 删除
			// Removes the last character. setTextKeepState keeps the cursor position and still
			// fires afterTextChanged, so the list refilters.
			String s = searchInput.getText().toString();
			if (s != null && s.length() > 0)
			{
				s = s.substring(0, s.length() - 1);
				searchInput.setTextKeepState(s);
			}
			break;
		default:
			break;
		}
	}
}

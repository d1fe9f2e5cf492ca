/*
 * Backs the contacts list with ContentValues rows holding sort_key, id, name and number. The
 * constructor maps each initial from ActivityContacts.getInitial to the position of its first row
 * and hands that map to the activity's alphabetic bar. getView then puts a letter header on each
 * row whose initial differs from the previous row's, loads the contact photo and highlights the
 * search input in name and number.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.ui.ActivityContacts;
import talvimex.youetong.R;

public final class ContactsAdapter extends BaseAdapter {

	private ActivityContacts activity;

	/**
	 * Section starts and headers both come from first appearances in this order, so grouping by
	 * initial relies on rows being sorted by sort_key.
	 */
	private List contactList;
	private String[] sections;
	private LayoutInflater inflater;
	/**
	 * Maps each initial to the index of its first row; later rows with the same initial do not
	 * replace it.
	 */
	private HashMap alphaIndex;

	public ContactsAdapter(ActivityContacts activity, Context context,
			List contactList) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.contactList = contactList;
		this.alphaIndex = new HashMap();
		for (int i = 0; i < contactList.size(); i++) {
			String initial = ActivityContacts.getInitial(activity, ((ContentValues) contactList.get(i)).getAsString("sort_key"));
			if (!alphaIndex.containsKey(initial)) {// 如果没包含该首字母
				alphaIndex.put(initial, i);
			}
		}
		// Section letters are the map keys sorted in natural String order.
		Set sectionLetters = this.alphaIndex.keySet();
		ArrayList sectionList = new ArrayList(sectionLetters);
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(this.sections);
		ActivityContacts.getAlphabeticBar(this.activity).setAlphaIndexer(this.alphaIndex);
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A header appears when this row's initial differs from the previous row's. Row 0 is
		// compared with a single space, so it gets a header unless its initial is " ". For
		// initials A, A, B the headers fall on rows 0 and 2.
		String initial = ActivityContacts.getInitial(this.activity, ((ContentValues) contactList.get(position)).getAsString("sort_key"));
		boolean isNeedShowAlpha;
		final String preInitial = position - 1 >= 0 ? ActivityContacts.getInitial(this.activity, ((ContentValues) contactList.get(position - 1)).getAsString("sort_key")) : " ";
		isNeedShowAlpha = !preInitial.equals(initial);
		View view;
		TextView alpha = null;
		if (isNeedShowAlpha) {
			// A new view is inflated on each call, so the layout, with or without the alpha
			// header, always follows this row's header decision.
			view = inflater.inflate(R.layout.contacts_item, null);
			alpha = (TextView) view.findViewById(R.id.alpha);
		} else {
			view = inflater.inflate(R.layout.contacts_item2, null);
		}
		if (alpha != null) {
			alpha.setText(initial);
		}
		final ContactRowHolder holder = new ContactRowHolder();
		holder.picture = ((ImageView) view.findViewById(R.id.contact_picture));
		holder.name = ((TextView) view.findViewById(R.id.contact_name));
		holder.number = ((TextView) view.findViewById(R.id.contact_number));
		view.setTag(holder);
		ContentValues contactInfo = (ContentValues) this.contactList.get(position);

		String id = contactInfo.getAsString("id");
		String name = contactInfo.getAsString("name");
		String number = contactInfo.getAsString("number");
        // 设置联系人id
		holder.contactId = id;

        //设置联系人头像
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
		// The id must parse as a long to build the contact URI; placeholder_large is passed to
		// loadContactPhoto with that URI.
		Bitmap photo = ContactsWrapper.getInstance().loadContactPhoto(this.activity, uri, R.drawable.placeholder_large);
		holder.picture.setImageBitmap(photo);

		//设置联系人姓名和电话号码
		if (!StringUtility.isEmpty(number)) {
			// Highlighting applies only when the row has a number, and the search box text is read
			// again for every row.
			String searchText = ActivityContacts.getSearchInput(activity).getText().toString();
			SpannableStringBuilder highlighted = ContactsWrapper.getInstance().highlightName(name, searchText);
			holder.name.setText(highlighted);
			highlighted = ContactsWrapper.getInstance().highlightNumber(number, searchText);
			holder.number.setText(highlighted);
			holder.number.setVisibility(View.VISIBLE);
			// The name is 16sp when a number is shown below it and 18sp when it stands alone.
			holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		} else {
			holder.name.setText(name);
			holder.number.setText(number);
			holder.number.setVisibility(View.GONE);
			holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		}
		return view;
	}
}

/*
 * Plain fields with no logic: picture and name are package-private, while contactId and number are
 * public.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 联系人视图
 */
public final class ContactRowHolder {
	/**
	 * Views and contact id of one row, stored as the row view's tag by ContactsAdapter.
	 */
	ImageView picture;
	TextView name;
	public String contactId;
	public TextView number;
}

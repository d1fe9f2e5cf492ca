/*
 * Reads, filters and deletes rows of the system call log through the content resolver, and turns a
 * call-log cursor into rows for a list. The query methods return cursors ordered newest first,
 * with a fixed seven-column projection. The build methods walk such a cursor and merge repeat
 * calls from one number into a single row, whose name gets a count suffix. They also format each
 * row's call type, relative date and duration, and the adapter methods bind those rows to a list
 * layout. The build methods read the call type by column position, so they need cursors that use
 * the projection given here.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import talvimex.youetong.R;

/**
 * Helper class to interact with call log DB
 * 
 */
public final class CallLogHelper
{
	/**
	 * Every query and delete in this class goes to this one content URI.
	 */
	private final static Uri callUri = CallLog.Calls.CONTENT_URI;

	/**
	 * Query the call log
	 * 
	 * @param context
	 *            An instance of the application context
	 * @return The cursor for the request
	 */
	public static Cursor queryCallLog(Context context)
	{
		// Column order matters: the build methods read the call type by position 5, which is TYPE
		// in this array.
		final String[] projections = { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME
				,CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.DATE,
				CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DURATION };
		// An optional number saved under this preference key is left out of the results.
		String excludedNumber = Preferences.getInstance()
				.getString("pref_incoming_key");
		// Numbers starting with a dash are always filtered out; the trailing space lets the
		// optional AND clause be appended directly.
		String where = CallLog.Calls.NUMBER+" NOT LIKE '-%' ";
		String[] whereValues = null;
		if (!StringUtility.isEmpty(excludedNumber)) {
			where += "AND " + CallLog.Calls.NUMBER + " != ?";
			// The number goes in as a bound argument for the single ? placeholder, so quotes
			// inside it do not change the clause.
			whereValues = new String[] { excludedNumber };
		}
		// Newest calls come first; the caller owns the returned cursor, which
		// ContentResolver.query may return as null.
		return context.getContentResolver().query(callUri, projections, where,
				whereValues, CallLog.Calls.DATE + " DESC");
	}
	
	/**
	 * Query the call log
	 * 
	 * @param context
	 *            An instance of the application context
	 * @return The cursor for the request
	 */
	public static Cursor queryCallLogByType(Context context,int type)
	{
		final String[] projections = { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME
				,CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.DATE,
				CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DURATION };

		// The int type is written straight into the clause, so no bound arguments are needed;
		// dash-prefixed numbers are excluded as in queryCallLog.
		String where = CallLog.Calls.NUMBER+" NOT LIKE '-%' AND "+CallLog.Calls.TYPE+"="+type;
		return context.getContentResolver().query(callUri, projections, where,
				null, CallLog.Calls.DATE + " DESC");
	}
	 
	/**
	 * Passes the caller's clause and arguments straight to the provider; a null clause matches
	 * every row.
	 */
	public static void deleteCallLog(Context context, String where,
			String[] whereValues) {
		context.getContentResolver().delete(callUri, where, whereValues);
	}

	public static void deleteHiddenCalls(Context context)
	{
		// Removes exactly the dash-prefixed rows that both queries hide.
		context.getContentResolver().delete(callUri, CallLog.Calls.NUMBER
				+ " LIKE '-%'", null);
	}

	public static void deleteCallsByNumber(Context context, String numberKey)
	{
		// Matches the stored number exactly, with no digit normalisation; a null key is turned
		// into the literal text "null" by String.valueOf.
		context.getContentResolver().delete(callUri, CallLog.Calls.NUMBER
				+ " = ?", new String[] { String.valueOf(numberKey) });
	}

	/**
	 * Clears the call log
	 * 
	 * @param context
	 *            Context
	 */
	public static void clearCallLog(Context context)
	{
		context.getContentResolver().delete(callUri, null, null);
	}

	/**
	 * Create a content adapter from the current call log
	 * 
	 * @param context
	 *            Context
	 * @param callLog
	 *            Call log
	 * @return The adapter
	 */
	public static SimpleAdapter createCallLogAdapter(Context context,
			Cursor callLog, boolean showMiss)
	{
		// Reads every row and closes the cursor, so the cursor cannot be used after this call. The
		// adapter maps the five keys to the five view IDs by position, and item_type holds a
		// drawable ID for the icon view.
		ArrayList<Map<String, Object>> entries = buildCallEntries(context,
				callLog);
		// Prepare the list adapter
		return new SimpleAdapter(context, entries,
				R.layout.call_log_entry2,
				new String[] { "item_name", "item_number", "item_type",
						"item_date", "item_duration" },
				new int[] { R.id.call_log_name, R.id.call_log_number,
						R.id.call_log_type_icon, R.id.call_log_date,
						R.id.call_log_duration });
	}
	
	public static SimpleAdapter createCallLogAdapterLimited(Context context,
			Cursor callLog, boolean showMiss,int size)
	{
		// Uses the same layout and key mapping as createCallLogAdapter, but reads at most size
		// cursor rows.
		ArrayList<Map<String, Object>> entries = buildCallEntriesLimited(context,
				callLog,size);
		// Prepare the list adapter
		return new SimpleAdapter(context, entries,
				R.layout.call_log_entry2,
				new String[] { "item_name", "item_number", "item_type",
						"item_date", "item_duration" },
				new int[] { R.id.call_log_name, R.id.call_log_number,
						R.id.call_log_type_icon, R.id.call_log_date,
						R.id.call_log_duration });
	}

	/**
	 * Walks the cursor from its first row and builds one list row per distinct number. It returns
	 * an empty list for a null or empty cursor, and closes a non-null cursor once the walk ends.
	 */
	private static ArrayList<Map<String, Object>> buildCallEntries(
			Context context, Cursor callLog)
	{
		ArrayList<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
		// Trimmed numbers that already have a row, kept in cursor order; contains() on a list
		// makes each check linear.
		ArrayList<String> numbers = new ArrayList<String>();
		if (callLog != null)
		{
			if (callLog.moveToFirst())
			{
				do
				{
					String number = (callLog.getString(callLog
							.getColumnIndex(CallLog.Calls.NUMBER)).trim());
					boolean isSame = false;
					// Only an exact repeat of a trimmed number is merged into an earlier row. The
					// row that gets updated is the first whose digits, with the leading zero
					// dropped, match.
					if(numbers.contains(number)){
						// A number already listed never gets a new entry
						isSame = true;
						for (Map<String, Object> map : entries) {
							String mapNumber = map.get("item_number").toString().trim();
							if(StringUtility.getDigitsWithoutLeadingZero(mapNumber).equals(
									StringUtility.getDigitsWithoutLeadingZero(number))){
								//把数量相加
								String name = map.get("item_name").toString();
								// The count lives in the last parenthesised pair: "Ann" becomes
								// "Ann(2)", then "Ann(3)". A name like "Bo (home)" fails to parse
								// and becomes "Bo (home)(2)", and later repeats count up from that
								// last pair.
								if(name.indexOf("(")>=0&&name.indexOf(")")>=0&&name.lastIndexOf("(")<name.lastIndexOf(")")){
									String count = name.substring(name.lastIndexOf("(")+1, name.lastIndexOf(")"));
									try {
										int n = Integer.parseInt(count)+1;
										map.put("item_name", name.substring(0, name.lastIndexOf("("))+"("+n+")");
									} catch (Exception e) {
										map.put("item_name", name+"(2)");
									}
								}else{
									map.put("item_name", name+"(2)");
								}
								// Stops at the first matching row, so one call raises only one
								// count.
								break;
							}
						}
					}else{
						numbers.add(number);
					}
					if (isSame == false)
					{
						HashMap<String, Object> item = new HashMap<String, Object>();
						String name = callLog.getString(callLog
								.getColumnIndex(CallLog.Calls.CACHED_NAME));
						// Fall back to the number when no cached name exists
 						if (StringUtility.isEmpty(name))
						{
 							name = number;
						}
						item.put("item_name", name);
						item.put("item_number", number);

						// icon
						int icon, type = Integer.parseInt(callLog
								.getString(5));
						String description = "";
						// The type read just above comes from column 5, which is TYPE under this
						// class's projection, and parseInt throws on a non-numeric value. Each
						// branch picks an icon and a label; any other type gets the generic icon
						// with the missed-call label.
						switch (type)
						{
						case CallLog.Calls.INCOMING_TYPE:
							icon = R.drawable.icon_incoming_call;
							description = context.getString(R.string.text_incoming_call);
							break;
						case CallLog.Calls.OUTGOING_TYPE:
							icon = R.drawable.icon_outgoing_call;
							description = context.getString(R.string.text_outgoing_call);
							break;
						case CallLog.Calls.MISSED_TYPE:
							icon = R.drawable.icon_missed_call;
							description = context.getString(R.string.text_missed_call);
							break;
						default:
							icon = R.drawable.icon_all_call;
							description = context.getString(R.string.text_missed_call);
							break;
						}
						item.put("item_type", icon);
						// The date is shown relative to now, such as "5 minutes ago", without a
						// preposition.
						item.put("item_date", DateUtils
								.getRelativeTimeSpanString(context, callLog
										.getLong(callLog
												.getColumnIndex(CallLog.Calls.DATE)), false));
						// Duration is in seconds and is appended to the type label to form one
						// string.
						long duration = callLog.getLong(callLog
								.getColumnIndex(CallLog.Calls.DURATION));
						// Exactly 3600 and exactly 60 seconds fall to the next branch down: 3725
						// gives 1 h 2 min 5 s, 3600 gives 60 min 0 s, and 60 gives 60 s.
						if (duration > 3600)
						{
							description += context.getString(R.string.text_time_hour,duration/3600,(duration%3600)/60,(duration%3600)%60);
						}
						else if (duration > 60)
						{
							description += context.getString(R.string.text_time_minute,duration/60,duration%60);
						}
						else if (duration > 0)
						{
							description += context.getString(R.string.text_time_second,duration);
						}
						else if (!description
								.equals(context
										.getString(R.string.text_missed_call)))
						{
							// With zero duration, any call whose label is not the missed-call text
							// gets this text in place of its label; missed and unknown-type calls
							// keep theirs.
							description = context
									.getString(R.string.text_time_no_second);
						}
						item.put("item_duration", description);
						entries.add(item);
					}
				} while (callLog.moveToNext());
			}
		}
		if (callLog != null)
		{
			callLog.close();
		}
		return entries;
	}
	
	
	
	/**
	 * Merges and formats rows exactly as buildCallEntries does, but stops reading after size
	 * cursor rows.
	 */
	public static ArrayList<Map<String, Object>> buildCallEntriesLimited(
			Context context, Cursor callLog,int size)
	{
		ArrayList<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
		ArrayList<String> numbers = new ArrayList<String>();
		// Counts cursor rows read, merged repeats included, so size caps rows read rather than
		// list rows. With size 3 and rows A, A, B, C, the list holds A(2) and B, and a size of 1
		// or less reads only the first row.
		int callLogCount = 0;
		if (callLog != null)
		{
			if (callLog.moveToFirst())
			{
				do
				{
					callLogCount++;
					String number = (callLog.getString(callLog
							.getColumnIndex(CallLog.Calls.NUMBER)).trim());
					boolean isSame = false;
					if(numbers.contains(number)){
						// A number already listed never gets a new entry
						isSame = true;
						for (Map<String, Object> map : entries) {
							String mapNumber = map.get("item_number").toString().trim();
							if(StringUtility.getDigitsWithoutLeadingZero(mapNumber).equals(
									StringUtility.getDigitsWithoutLeadingZero(number))){
								//把数量相加
								String name = map.get("item_name").toString();
								if(name.indexOf("(")>=0&&name.indexOf(")")>=0&&name.lastIndexOf("(")<name.lastIndexOf(")")){
									String count = name.substring(name.lastIndexOf("(")+1, name.lastIndexOf(")"));
									try {
										int n = Integer.parseInt(count)+1;
										map.put("item_name", name.substring(0, name.lastIndexOf("("))+"("+n+")");
									} catch (Exception e) {
										map.put("item_name", name+"(2)");
									}
								}else{
									map.put("item_name", name+"(2)");
								}
								break;
							}
						}
					}else{
						numbers.add(number);
					}
					if (isSame == false)
					{
						HashMap<String, Object> item = new HashMap<String, Object>();
						String name = callLog.getString(callLog
								.getColumnIndex(CallLog.Calls.CACHED_NAME));
						// Fall back to the number when no cached name exists
 						if (StringUtility.isEmpty(name))
						{
 							name = number;
						}
						item.put("item_name", name);
						item.put("item_number", number);

						// icon
						int icon, type = Integer.parseInt(callLog
								.getString(5));
						String description = "";
						switch (type)
						{
						case CallLog.Calls.INCOMING_TYPE:
							icon = R.drawable.icon_incoming_call;
							description = context.getString(R.string.text_incoming_call);
							break;
						case CallLog.Calls.OUTGOING_TYPE:
							icon = R.drawable.icon_outgoing_call;
							description = context.getString(R.string.text_outgoing_call);
							break;
						case CallLog.Calls.MISSED_TYPE:
							icon = R.drawable.icon_missed_call;
							description = context.getString(R.string.text_missed_call);
							break;
						default:
							icon = R.drawable.icon_all_call;
							description = context.getString(R.string.text_missed_call);
							break;
						}
						item.put("item_type", icon);
						item.put("item_date", DateUtils
								.getRelativeTimeSpanString(context, callLog
										.getLong(callLog
												.getColumnIndex(CallLog.Calls.DATE)), false));
						long duration = callLog.getLong(callLog
								.getColumnIndex(CallLog.Calls.DURATION));
						if (duration > 3600)
						{
							description += context.getString(R.string.text_time_hour,duration/3600,(duration%3600)/60,(duration%3600)%60);
						}
						else if (duration > 60)
						{
							description += context.getString(R.string.text_time_minute,duration/60,duration%60);
						}
						else if (duration > 0)
						{
							description += context.getString(R.string.text_time_second,duration);
						}
						else if (!description
								.equals(context
										.getString(R.string.text_missed_call)))
						{
							description = context
									.getString(R.string.text_time_no_second);
						}
						item.put("item_duration", description);
						entries.add(item);
					}
				} while (callLog.moveToNext()&&callLogCount<size);
			}
		}
		// No close here: the cursor stays open and the caller still owns it.
		return entries;
	}

	
}

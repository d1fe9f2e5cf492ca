/*
 * Stores and reads the app's local data in one SQLite database: news items, three identically
 * shaped tables of id/content/url entries (ads, about, bottom), an area-code lookup table, stored
 * accounts, and a call log trimmed by date. The constructor only builds a DatabaseHelper, and
 * open() must run before any other method, because every read and write goes through the database
 * field it sets. The column-name arrays define both the CREATE statements and the query
 * projections, so the getters read cursor columns by their position in those arrays. Query methods
 * either hand back a Cursor that the caller must close, or copy the first row into an AdInfo,
 * NewsItem or Account and close the cursor themselves. Many of them catch SQLException, log or
 * ignore it, and return null, an empty string or -1.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class TalvimexDatabase {
	
	/**
	 * Log tag shared by every error message in this class.
	 */
	static String TAG = "Talvimex DB";
	
	private final Context context;
	/**
	 * Created once in the constructor; open() and close() both go through it.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Null until open() runs, so any insert, query or delete made before open() fails with a
	 * NullPointerException.
	 */
	private SQLiteDatabase database;

	static {
		String[] callLogColumns = new String[] {"_id",
	        "name", "numberlabel", "numbertype", "duration", "date", "new",
	        "number", "type" };
	}
	
	/**
	 * Order matters: CREATE_NEWS_TABLE types the columns by index and the news getters read cursor
	 * columns 0 to 5 in this order, so reordering the array breaks both.
	 */
	public static final String[] NEWS_COLUMNS = {
		"nid", "title", "time", "content", "url", "isRead"};
	
	/**
	 * The ads, bottom and about tables share these three names, which lets getLatestAd,
	 * getLatestBottom and getLatestAbout all map rows into AdInfo the same way.
	 */
	public static final String[] ADS_COLUMNS = {
		"aid", "content", "url"};
	
	public static final String[] BOTTOM_COLUMNS = {
		"aid", "content", "url"};
	
	public static final String[] ABOUT_COLUMNS = {
		"aid", "content", "url"};
	
	/**
	 * Index 1 holds the dialing code that getLocalInfo matches with LIKE, and index 2 holds the
	 * place text it returns.
	 */
	public static final String[] LOCAL_COLUMNS = {
		"lid", "number", "local"};
	
	/**
	 * The 21 names are typed by index in CREATE_ACCOUNTS_TABLE and read by index in getAccount, so
	 * adding a name anywhere but the end shifts both the column types and the getters.
	 */
	private static String[] ACCOUNT_COLUMNS = {
		"acc_id", "acc_name", "number", "password", "is_active", "use_sip", "main_url",
		"login_param", "register_param", "call_params", "balance_params", "recharge_params",
		"recharge_mobile_param", "query_recharge_mobile_status_param", "change_pwd_param",
		"get_calllogs_param", "get_password_param", "leave_msg_param", "about_param", "zifei_param",
		"news_param"
		};
	
	 /**
	  * IF NOT EXISTS turns this into a no-op once the table exists, so changing the columns here
	  * has no effect on a database that was already created.
	  */
	 static final String CREATE_NEWS_TABLE = "CREATE TABLE IF NOT EXISTS news ("
			+ NEWS_COLUMNS[0] + " TEXT PRIMARY KEY,"
			+ NEWS_COLUMNS[1] + " TEXT,"
			+ NEWS_COLUMNS[2] + " TEXT,"
			+ NEWS_COLUMNS[3] + " TEXT,"
			+ NEWS_COLUMNS[4] + " TEXT,"
			+ NEWS_COLUMNS[5] + " INTEGER);";
	
	 static final String CREATE_ADS_TABLE ="CREATE TABLE IF NOT EXISTS ads ("
			+ ADS_COLUMNS[0] + " TEXT PRIMARY KEY,"
			+ ADS_COLUMNS[1] + " TEXT,"
			+ ADS_COLUMNS[2] + " TEXT);";
	 
	 static final String CREATE_BOTTOM_TABLE ="CREATE TABLE IF NOT EXISTS bottom ("
			+ BOTTOM_COLUMNS[0] + " TEXT PRIMARY KEY,"
			+ BOTTOM_COLUMNS[1] + " TEXT,"
			+ BOTTOM_COLUMNS[2] + " TEXT);";
	 
	 /**
	  * Built from BOTTOM_COLUMNS, whose names are the same as ABOUT_COLUMNS, so the about table
	  * gets the aid, content and url columns.
	  */
	 static final String CREATE_ABOUT_TABLE ="CREATE TABLE IF NOT EXISTS about ("
			+ BOTTOM_COLUMNS[0] + " TEXT PRIMARY KEY,"
			+ BOTTOM_COLUMNS[1] + " TEXT,"
			+ BOTTOM_COLUMNS[2] + " TEXT);";
	 
	 static final String CREATE_LOCAL_TABLE ="CREATE TABLE IF NOT EXISTS local ("
			+ LOCAL_COLUMNS[0] + " TEXT PRIMARY KEY,"
			+ LOCAL_COLUMNS[1] + " TEXT,"
			+ LOCAL_COLUMNS[2] + " TEXT);";
	 
	 /**
	  * acc_id is the only INTEGER PRIMARY KEY here; the other keys in this class are TEXT, which
	  * makes their DESC ordering lexicographic.
	  */
	 static final String CREATE_ACCOUNTS_TABLE ="CREATE TABLE IF NOT EXISTS accounts ("
		 	+ ACCOUNT_COLUMNS[0] + " INTEGER PRIMARY KEY,"
		 	+ ACCOUNT_COLUMNS[1] + " TEXT,"
			+ ACCOUNT_COLUMNS[2] + " TEXT,"
			+ ACCOUNT_COLUMNS[3] + " TEXT,"
			+ ACCOUNT_COLUMNS[4] + " TEXT,"
			+ ACCOUNT_COLUMNS[5] + " INTEGER,"
			+ ACCOUNT_COLUMNS[6] + " INTEGER,"
			+ ACCOUNT_COLUMNS[7] + " TEXT,"
			+ ACCOUNT_COLUMNS[8] + " TEXT,"
			+ ACCOUNT_COLUMNS[9] + " TEXT,"
			+ ACCOUNT_COLUMNS[10] + " TEXT,"
			+ ACCOUNT_COLUMNS[11] + " TEXT,"
			+ ACCOUNT_COLUMNS[12] + " TEXT,"
			+ ACCOUNT_COLUMNS[13] + " TEXT,"
			+ ACCOUNT_COLUMNS[14] + " TEXT,"
			+ ACCOUNT_COLUMNS[15] + " TEXT,"
			+ ACCOUNT_COLUMNS[16] + " TEXT,"
			+ ACCOUNT_COLUMNS[17] + " TEXT,"
			+ ACCOUNT_COLUMNS[18] + " TEXT,"
			+ ACCOUNT_COLUMNS[19] + " TEXT,"
			+ ACCOUNT_COLUMNS[20] + " TEXT);";
	 

	
	public TalvimexDatabase(Context ctx) {
		this.context = ctx;
		this.dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * Returns this so a caller can write new TalvimexDatabase(ctx).open() in one expression.
	 */
	public final TalvimexDatabase open() {
	  this.database = dbHelper.getWritableDatabase();
	  return this;
	}

	public final void close() {
	  dbHelper.close();
	}

	// Keeps only the 500 most recent call log entries
	public final long insertCallLog(ContentValues initialValues) {
	  // insert returns the new row id, or -1 if the insert failed; the trim on the next line runs
	  // either way.
	  long result = database.insert("calllogs", null, initialValues);
	  // In SQLite a LIMIT of -1 means no limit, so the subquery selects every row after the 500
	  // newest by date; with 501 rows, only the oldest is deleted.
	  database.delete("calllogs", "_id IN (SELECT _id FROM calllogs ORDER BY date DESC LIMIT -1 OFFSET 500)", null);
	  return result;
	}
	
	//ADS
	public final long insertAd(ContentValues initialValues) {
		return database.insert("ads", null, initialValues);
	}
	
	/**
	 * The caller owns the returned Cursor and must close it; null comes back when the id is empty
	 * or the query throws.
	 */
	public final Cursor queryAd(String aid) {
		Cursor result = null;
		if (StringUtility.isEmpty(aid)) {
			return result;
		}
		try {
			result = database.query("ads", ADS_COLUMNS,
					ADS_COLUMNS[0] + "=?", new String[] {aid}, null,
					null, null);
		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		}
		return result;
	}
	
	/**
	 * Does nothing for an empty id, and the count of updated rows is discarded, so a caller cannot
	 * tell whether any row matched.
	 */
	public final void updateAd(String aid, ContentValues updateValues) {
		if (StringUtility.isEmpty(aid)) {
			return;
		}

		try {
			database.update("ads", updateValues,
					ADS_COLUMNS[0] + "=?", new String[] {aid});
		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		}
	}
	
	public final AdInfo getLatestAd() {
		Cursor c;
		AdInfo rec = null;
		try {
			// aid is TEXT, so DESC sorts by string: with ids "9" and "10", the row with "9" comes
			// first and is returned.
			c = database.query("ads", ADS_COLUMNS, null, null, null,
					null, ADS_COLUMNS[0] + " DESC");
			if (c != null && c.moveToFirst()) {
				rec = new AdInfo();
				rec.setId(c.getString(0));
				rec.setContent(c.getString(1));
				rec.setUrl(c.getString(2));
				c.close();
				return rec;
			}

			if (c != null) {
				c.close();
			}

		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		} 

		return rec;
	}
	
	// Removes every ad whose id is not in the given list
	public final void deleteAds(List<AdInfo> list) {
		// With ids "3" and "7" this builds "aid!=? AND aid!=? AND 1=1" with args ["3","7"],
		// deleting every other row; an empty list leaves just "1=1" and deletes all rows, and a
		// null list throws NullPointerException.
		String where = "";
		List<String> whereArgs = new ArrayList<String>();
		for(AdInfo item : list) {
			where +=  ADS_COLUMNS[0] + "!=? AND ";
			whereArgs.add(String.valueOf(item.getId()));
		}
		where += "1=1";

		try {
			// A failing delete is caught and ignored without logging.
			database.delete("ads", where, whereArgs.toArray(new String[whereArgs.size()]));
		} catch (SQLException err) {
			;
		}
	}
	
	//ABOUT
	public final long insertAbout(ContentValues initialValues) {
		return database.insert("about", null, initialValues);
	}
	
	/**
	 * Same contract as queryAd, but on the about table: the caller must close the Cursor, and the
	 * result is null for an empty id or on error.
	 */
	public final Cursor queryAbout(String aid) {
		Cursor result = null;
		if (StringUtility.isEmpty(aid)) {
			return result;
		}
		try {
			result = database.query("about", TalvimexDatabase.ABOUT_COLUMNS,
					TalvimexDatabase.ABOUT_COLUMNS[0] + "=?", new String[] {aid}, null,
					null, null);
		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		}
		return result;
	}
	
	public final void updateAbout(String aid, ContentValues updateValues) {
		if (StringUtility.isEmpty(aid)) {
			return;
		}

		try {
			database.update("about", updateValues,
					TalvimexDatabase.ABOUT_COLUMNS[0] + "=?", new String[] {aid});
		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		}
	}
	
	public final AdInfo getLatestAbout() {
		Cursor c;
		AdInfo rec = null;
		try {
			// Like getLatestAd, this picks the row whose aid sorts last as a string.
			c = database.query("about", TalvimexDatabase.ABOUT_COLUMNS, null, null, null,
					null, ABOUT_COLUMNS[0] + " DESC");
			if (c != null && c.moveToFirst()) {
				rec = new AdInfo();
				rec.setId(c.getString(0));
				rec.setContent(c.getString(1));
				rec.setUrl(c.getString(2));
				c.close();
				return rec;
			}

			if (c != null) {
				c.close();
			}

		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		} 

		return rec;
	}
	
	// Removes every about entry whose id is not in the given list
	public final void deleteAbouts(List<AdInfo> list) {
		// Uses the same where-clause pattern as deleteAds, so an empty list empties the about
		// table.
		String where = "";
		List<String> whereArgs = new ArrayList<String>();
		for(AdInfo item : list) {
			where +=  ABOUT_COLUMNS[0] + "!=? AND ";
			whereArgs.add(String.valueOf(item.getId()));
		}
		where += "1=1";

		try {
			database.delete("about", where, whereArgs.toArray(new String[whereArgs.size()]));
		} catch (SQLException err) {
			;
		}
	}
	
	//BOTTOM
	public final long insertBottom(ContentValues initialValues) {
		return database.insert("bottom", null, initialValues);
	}
	
	/**
	 * Same contract as queryAd, but on the bottom table.
	 */
	public final Cursor queryBottom(String aid) {
		Cursor result = null;
		if (StringUtility.isEmpty(aid)) {
			return result;
		}
		try {
			result = database.query("bottom", BOTTOM_COLUMNS,
					BOTTOM_COLUMNS[0] + "=?", new String[] {aid}, null,
					null, null);
		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		}
		return result;
	}
	
	public final void updateBottom(String aid, ContentValues updateValues) {
		if (StringUtility.isEmpty(aid)) {
			return;
		}

		try {
			database.update("bottom", updateValues,
					BOTTOM_COLUMNS[0] + "=?", new String[] {aid});
		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		}
	}
	
	public final AdInfo getLatestBottom() {
		Cursor c;
		AdInfo rec = null;
		try {
			// Like getLatestAd, this picks the row whose aid sorts last as a string.
			c = database.query("bottom", BOTTOM_COLUMNS, null, null, null,
					null, BOTTOM_COLUMNS[0] + " DESC");
			if (c != null && c.moveToFirst()) {
				rec = new AdInfo();
				rec.setId(c.getString(0));
				rec.setContent(c.getString(1));
				rec.setUrl(c.getString(2));
				c.close();
				return rec;
			}

			if (c != null) {
				c.close();
			}

		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		} 

		return rec;
	}
	
	// Removes every bottom entry whose id is not in the given list
	public final void deleteBottoms(List<AdInfo> list) {
		// Uses the same where-clause pattern as deleteAds, so an empty list empties the bottom
		// table.
		String where = "";
		List<String> whereArgs = new ArrayList<String>();
		for(AdInfo item : list) {
			where +=  BOTTOM_COLUMNS[0] + "!=? AND ";
			whereArgs.add(String.valueOf(item.getId()));
		}
		where += "1=1";

		try {
			database.delete("bottom", where, whereArgs.toArray(new String[whereArgs.size()]));
		} catch (SQLException err) {
			;
		}
	}
	
	//NEWS
	public final long insertNews(ContentValues initialValues) {
		return database.insert("news", null, initialValues);
	}
	
	public final int countUnreadNews() {
		// Counts rows whose isRead equals '0'; markNewsRead writes '1', so a read item drops out
		// of this count.
		String query = "SELECT COUNT(" + NEWS_COLUMNS[0] + ") FROM news" 
				        + " WHERE " + NEWS_COLUMNS[5] + " = '0'";
		// rawQuery is not wrapped in try, so an SQLException here reaches the caller, unlike the
		// other news queries.
		Cursor cur = database.rawQuery(query, null);
		int count = 0;
		// COUNT returns one row even when no row matches, so count is normally set here and is 0
		// for no unread items.
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			count = cur.getInt(0);
		}
		
		cur.close();
		return count;
	}
	
	public final NewsItem getUnreadNews() {
		Cursor c;
		NewsItem news = null;
		try {
			// Has no ORDER BY, so which unread item comes back is whatever row SQLite yields
			// first; null is returned when none match.
			c = database.query("news", NEWS_COLUMNS, 
					NEWS_COLUMNS[5] + "='" + "0" + "'", null,
					null, null, null);
			if (c != null && c.moveToFirst()) {
				news = new NewsItem();
				news.setId(c.getString(0));
				news.setTitle(c.getString(1));
				news.setTime(c.getString(2));
				news.setContent(c.getString(3));
				news.setUrl(c.getString(4));
				news.setIsRead(c.getString(5));
				c.close();
				return news;
			}
			if (c != null) {
				c.close();
			}
		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		} 

		return null;
	}
	
	/**
	 * Returns null only for an empty nid or on error; a nid that matches no row still yields a
	 * non-null, empty Cursor, which the caller must close.
	 */
	public final Cursor queryNews(String nid) {
		Cursor result = null;
		if (StringUtility.isEmpty(nid)) {
			return null;
		}
		try {
			result = database.query("news", NEWS_COLUMNS,
					NEWS_COLUMNS[0] + "=?", new String[] {nid}, null,
					null, null);
		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		}
		return result;
	}
	
	public final NewsItem getLatestNews() {
		Cursor c;
		NewsItem news = null;
		try {
			// nid is TEXT, so "latest" means the greatest id as a string, not the newest time.
			c = database.query("news", NEWS_COLUMNS, null, null, null, null,
					NEWS_COLUMNS[0] + " DESC");
			if (c != null && c.moveToFirst()) {
				news = new NewsItem();
				news.setId(c.getString(0));
				news.setTitle(c.getString(1));
				news.setTime(c.getString(2));
				news.setContent(c.getString(3));
				news.setUrl(c.getString(4));
				news.setIsRead(c.getString(5));
				c.close();
				return news;
			}

			if (c != null) {
				c.close();
			}

		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		} 

		return null;
	}
	
	public final int markNewsRead(String nid, boolean isMulti) {
		int result = -1;
		// Only rejects an empty nid or a failed query: an unknown nid passes this check, the
		// UPDATE then changes no rows, and 1 is still returned.
		Cursor news = queryNews(nid);
		if (news == null) {
			return result;
		}
		news.close();
		ContentValues values = new ContentValues();
		String boolVal = "1";
		values.put(NEWS_COLUMNS[5], boolVal);
		try {
			String sql = "UPDATE news SET " + NEWS_COLUMNS[5] + " = '"
					+ boolVal + "' WHERE " + NEWS_COLUMNS[0] + " = ?;";
			// The nid is bound as an argument rather than concatenated, so quotes in it cannot
			// change the statement.
			database.execSQL(sql, new Object[] {nid});
			// 1 means the statement ran without SQLException, not that a row was changed; -1 means
			// the id was empty, the query failed, or the update threw.
			result = 1;
		} catch (SQLException err) {
			;
		}
		return result;
	}
	
	//ACCOUNT
	public final Account getAccount(String id) {
		Cursor c;
		Account acc = null;
		try {
			// String.valueOf turns a null id into the text "null", which matches no row, so the
			// method returns null.
			c = database.query("accounts", ACCOUNT_COLUMNS, ACCOUNT_COLUMNS[0] + "=?",
					new String[] {String.valueOf(id)}, null,
					null, null);
			if (c != null && c.moveToFirst()) {
				acc = new Account();
				// Each index matches the position of its name in ACCOUNT_COLUMNS, because the
				// projection is that array.
				acc.setId(c.getInt(0));
				acc.setName(c.getString(1));
				acc.setNumber(c.getString(2));
				acc.setPassword(c.getString(3));
				acc.setActive(c.getInt(4));
				acc.setUseSip(c.getInt(5));
				acc.setMainUrl(c.getString(6));
				acc.setLoginParam(c.getString(7));
				acc.setRegisterParam(c.getString(8));
				acc.setCallParams(c.getString(9));
				acc.setBalanceParams(c.getString(10));
				acc.setRechargeParams(c.getString(11));
				acc.setRechargeMobileParam(c.getString(12));
				acc.setQueryRechargeMobileStatusParam(c.getString(13));
				acc.setChangePwdParam(c.getString(14));
				acc.setGetCalllogsParam(c.getString(15));
				acc.setGetPasswordParam(c.getString(16));
				acc.setLeaveMsgParam(c.getString(17));
				acc.setAboutParam(c.getString(18));
				acc.setZifeiParam(c.getString(19));
				acc.setNewsParam(c.getString(20));
				c.close();
				return acc;
			}

			c.close();
		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		}

		return null;
	}
	
	//LOCAL
	public final long insertLocal(ContentValues initialValues) {
		return database.insert("local", null, initialValues);
	}
	
	// Looks up the region of a number by its prefix
	public final String getLocalInfo(String mobile) {
		String result = "";
		if (StringUtility.isEmpty(mobile)) {
			return result;
		}

		try {
			// The pattern is mobile followed by %, so this finds stored codes that begin with the
			// given text: "05" matches any code starting with 05, while a full number such as
			// "05511234567" does not match the stored "0551".
			Cursor cursor = database.query("local", TalvimexDatabase.LOCAL_COLUMNS,
					LOCAL_COLUMNS[1] + " LIKE ?",
					new String[] {mobile + "%"}, null, null, null);
			if (cursor != null) {

				if (cursor.moveToFirst()) {
					// Column 2 is local; if several codes match, such as the two rows stored for
					// 0595, the first row the cursor returns wins.
					result = cursor.getString(2);
				}

				cursor.close();
			}
		} catch (SQLException err) {
			Log.e(TAG, "Exception on query", err);
		}

		// Returns an empty string for empty input, no match, or a query error, so callers cannot
		// tell these cases apart.
		return result;
	}
	
	private static final String PREF_INIT_DATA_KEY = "PREF_INIT_DATA_KEY";
	// Fills the area code table once
	public final void seedLocalData() {
		// The flag is written only after the loop finishes, so a run that stops partway leaves it
		// unset, and the next call inserts every entry again.
		boolean hasInitData = Preferences.getInstance().getBoolean(PREF_INIT_DATA_KEY);
		if (hasInitData) {
			return;
		}
		
		// Entries are comma-separated "code|place" pairs; some codes appear in more than one entry
		// and each becomes its own row.
		String rawData = "0550|安徽滁州,0551|安徽合肥,0552|安徽蚌埠,0553|安徽芜湖,"
				         + "0554|安徽淮南,0555|安徽马鞍山,0556|安徽安庆,0557|安徽宿州,"
				         + "0558|安徽阜阳,0559|安徽黄山,0561|安徽淮北,0562|安徽铜陵,"
				         + "0563|安徽宣城,0564|安徽六安,0565|安徽巢湖,0566|安徽贵池,"
				         + "0591|福建福州,0592|福建厦门,0593|福建宁德,0594|福建莆田,"
				         + "0595|福建泉州,0595|福建晋江,0596|福建漳州,0597|福建龙岩,"
				         + "0598|福建三明,0599|福建南平,0930|甘肃临夏,0931|甘肃兰州,"
				         + "0932|甘肃定西,0933|甘肃平凉,0934|甘肃西峰,0935|甘肃武威,"
				         + "0936|甘肃张掖,0937|甘肃酒泉,0938|甘肃天水,0941|甘肃甘南州,"
				         + "0943|甘肃白银,020|广东广州,0751|广东韶关,0752|广东惠州,"
				         + "0753|广东梅州,0754|广东汕头,0755|广东深圳,0756|广东珠海,"
				         + "0757|广东佛山,0758|广东肇庆,0759|广东湛江,0760|广东中山,"
				         + "0762|广东河源,0763|广东清远,0765|广东顺德,0766|广东云浮,"
				         + "0768|广东潮州,0769|广东东莞,0660|广东汕尾,0661|广东潮阳,"
				         + "0662|广东阳江,0663|广东揭西,0770|广西防城港,0771|广西南宁,"
				         + "0772|广西柳州,0773|广西桂林,0774|广西梧州,0775|广西玉林,"
				         + "0776|广西百色,0777|广西钦州,0778|广西河池,0779|广西北海,"
				         + "0851|贵州贵阳,0852|贵州遵义,0853|贵州安顺,0854|贵州都均,"
				         + "0855|贵州凯里,0856|贵州铜仁,0857|贵州毕节,0858|贵州六盘水,"
				         + "0859|贵州兴义,0890|海南儋州,0898|海南海口,0899|海南三亚,"
				         + "0310|河北邯郸,0311|河北石家庄,0312|河北保定,0313|河北张家口,"
				         + "0314|河北承德,0315|河北唐山,0316|河北廊坊,0317|河北沧州,"
				         + "0318|河北衡水,0319|河北邢台,0335|河北秦皇岛,0370|河南商丘,"
				         + "0371|河南郑州,0372|河南安阳,0373|河南新乡,0374|河南许昌,"
				         + "0375|河南平顶山,0376|河南信阳,0377|河南南阳,0378|河南开封,"
				         + "0379|河南洛阳,0391|河南焦作,0392|河南鹤壁,0393|河南濮阳,"
				         + "0394|河南周口,0395|河南漯河,0396|河南驻马店,0398|河南三门峡,"
				         + "0450|黑龙江阿城,0451|黑龙江哈尔滨,0452|黑龙江齐齐哈尔,"
				         + "0453|黑龙江牡丹江,0454|黑龙江佳木斯,0455|黑龙江绥化,"
				         + "0456|黑龙江黑河,0457|黑龙江加格达奇,0458|黑龙江伊春,0459|黑龙江大庆,"
				         + "027|湖北武汉,0710|湖北襄城,0711|湖北鄂州,0712|湖北孝感,"
				         + "0713|湖北黄州,0714|湖北黄石,0715|湖北咸宁,0716|湖北荆沙,"
				         + "0717|湖北宜昌,0718|湖北恩施,0719|湖北十堰,0722|湖北随枣,"
				         + "0724|湖北荆门,0728|湖北江汉,0730|湖南岳阳,0731|湖南长沙,"
				         + "0732|湖南湘潭,0733|湖南株州,0734|湖南衡阳,0735|湖南郴州,"
				         + "0736|湖南常德,0737|湖南益阳,0738|湖南娄底,0739|湖南邵阳,"
				         + "0743|湖南吉首,0744|湖南张家界,0745|湖南怀化,0746|湖南永州,"
				         + "0431|吉林长春,0432|吉林吉林,0433|吉林延吉,0434|吉林四平,"
				         + "0435|吉林通化,0436|吉林白城,0437|吉林辽源,0438|吉林松原,"
				         + "0439|吉林浑江,0440|吉林珲春,025|江苏南京,0510|江苏无锡,"
				         + "0511|江苏镇江,0512|江苏苏州,0513|江苏南通,0514|江苏扬州,"
				         + "0515|江苏盐城,0516|江苏徐州,0517|江苏淮阴,0517|江苏淮安,"
				         + "0518|江苏连云港,0519|江苏常州,0523|江苏泰州,0790|江西新余,"
				         + "0791|江西南昌,0792|江西九江,0793|江西上饶,0794|江西临川,"
				         + "0795|江西宜春,0796|江西吉安,0797|江西赣州,0798|江西景德镇,"
				         + "0799|江西萍乡,0701|江西鹰潭,024|辽宁沈阳,0410|辽宁铁岭,"
				         + "0411|辽宁大连,0412|辽宁鞍山,0413|辽宁抚顺,0414|辽宁本溪,"
				         + "0415|辽宁丹东,0416|辽宁锦州,0417|辽宁营口,0418|辽宁阜新,"
				         + "0419|辽宁辽阳,0421|辽宁朝阳,0427|辽宁盘锦,0429|辽宁葫芦岛,"
				         + "0470|内蒙古海拉尔,0471|内蒙古呼和浩特,0472|内蒙古包头,0473|内蒙古乌海,"
				         + "0474|内蒙古集宁,0475|内蒙古通辽,0476|内蒙古赤峰,0477|内蒙古东胜,"
				         + "0478|内蒙古临河,0479|内蒙古锡林浩特,0482|内蒙古乌兰浩特,0483|内蒙古阿拉善左旗,"
				         + "0951|宁夏银川,0952|宁夏石嘴山,0953|宁夏吴忠,0954|宁夏固原,"
				         + "0971|青海西宁,0972|青海海东,0973|青海同仁,0974|青海共和,"
				         + "0975|青海玛沁,0976|青海玉树,0977|青海德令哈,0530|山东菏泽,"
				         + "0531|山东济南,0532|山东青岛,0533|山东淄博,0534|山东德州,"
				         + "0535|山东烟台,0536|山东淮坊,0537|山东济宁,0538|山东泰安,"
				         + "0539|山东临沂,0350|山西忻州,0351|山西太原,0352|山西大同,"
				         + "0353|山西阳泉,0354|山西榆次,0355|山西长治,0356|山西晋城,"
				         + "0357|山西临汾,0358|山西离石,0359|山西运城,029|陕西西安,"
				         + "0910|陕西咸阳,0911|陕西延安,0912|陕西榆林,0913|陕西渭南,"
				         + "0914|陕西商洛,0915|陕西安康,0916|陕西汉中,0917|陕西宝鸡,"
				         + "0919|陕西铜川,028|四川成都,0810|四川涪陵,0811|四川重庆,"
				         + "0812|四川攀枝花,0813|四川自贡,0814|四川永川,0816|四川绵阳,"
				         + "0817|四川南充,0818|四川达县,0819|四川万县,0825|四川遂宁,"
				         + "0826|四川广安,0827|四川巴中,0830|四川泸州,0831|四川宜宾,"
				         + "0832|四川内江,0833|四川乐山,0834|四川西昌,0835|四川雅安,"
				         + "0836|四川康定,0837|四川马尔康,0838|四川德阳,0839|四川广元,"
				         + "0840|四川泸州,0891|西藏拉萨,0892|西藏日喀则,0893|西藏山南,"
				         + "0870|云南昭通,0871|云南昆明,0872|云南大理,0873|云南个旧,"
				         + "0874|云南曲靖,0875|云南保山,0876|云南文山,0877|云南玉溪,"
				         + "0878|云南楚雄,0879|云南思茅,0691|云南景洪,0692|云南潞西,"
				         + "0881|云南东川,0883|云南临沧,0886|云南六库,0887|云南中甸,"
				         + "0888|云南丽江,0570|浙江衢州,0571|浙江杭州,0572|浙江湖州,"
				         + "0573|浙江嘉兴,0574|浙江宁波,0575|浙江绍兴,0576|浙江台州,"
				         + "0577|浙江温州,0578|浙江丽水,0579|浙江金华,0580|浙江舟山,"
				         + "010|北京,021|上海,022|天津,023|重庆";
                 
		String[] list = rawData.split(",");
		String num;
		String local;
		int pos;
		for (String s : list) {
			num = "";
			local = "";
			// For "0551|..." pos is 4, which gives num "0551"; for a three-digit code such as
			// "010" pos is 3.
			pos = s.indexOf("|");
			// An entry with no separator, or one that starts with it, keeps num and local empty
			// and is still inserted with only the suffix as its place text.
			if (pos > 0) {
				num = s.substring(0, pos);
				local = s.substring(pos + 1);
			}
			
			ContentValues record = new ContentValues();
			record.put(LOCAL_COLUMNS[1], num);
			// Every stored place value gets the same fixed suffix, and getLocalInfo returns it as
			// part of the value.
			record.put(LOCAL_COLUMNS[2], local + " 固定电话");
			// The result of insertLocal is ignored, so a failed insert goes unnoticed and the flag
			// is still set afterward.
			insertLocal(record);
		}
		
		Preferences.getInstance().putBoolean(PREF_INIT_DATA_KEY, true);
	}

}

/*
 * Creates the app's schema the first time the database is opened. onCreate runs the six CREATE
 * statements held in TalvimexDatabase and then the call-log table defined here, all on the
 * SQLiteDatabase the framework passes in.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app database and creates its tables: those of TalvimexDatabase's CREATE statements
 * and the app's own call log, written by TalvimexDatabase.insertCallLog (DialTask).
 */
final class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "talvimex.db";
	/**
	 * SQLiteOpenHelper compares this number with the version stored in the database file to choose
	 * between onCreate and onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * IF NOT EXISTS lets the statement run against a database that already has the table without
	 * raising an error.
	 */
	static final String CREATE_CALLLOGS_TABLE = "CREATE TABLE IF NOT EXISTS calllogs ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "name TEXT,"
			+ "numberlabel TEXT,"
			+ "numbertype INTEGER,"
			+ "duration INTEGER,"
			+ "date INTEGER,"
			+ "new INTEGER,"
			+ "number TEXT,"
			+ "type INTEGER);";

	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TalvimexDatabase.CREATE_NEWS_TABLE);
		db.execSQL(TalvimexDatabase.CREATE_ADS_TABLE);
		db.execSQL(TalvimexDatabase.CREATE_BOTTOM_TABLE);
		db.execSQL(TalvimexDatabase.CREATE_ABOUT_TABLE);
		db.execSQL(TalvimexDatabase.CREATE_LOCAL_TABLE);
		db.execSQL(TalvimexDatabase.CREATE_ACCOUNTS_TABLE);
		db.execSQL(CREATE_CALLLOGS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

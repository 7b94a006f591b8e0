/*
 * Opens the merchant.db SQLite database at version 1. Building the helper also constructs the
 * UserLoginDao that becomes the shared instance, and onCreate depends on that instance existing.
 * Upgrades and opens are only logged.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MerchantDbHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 1;
	private static final int SCHEMA_VERSION = 1;
	
	private final String tag = "MerchantDbHelper";
	public static final String DB_NAME = "merchant.db";

	public MerchantDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

		// registers itself as the shared instance
		new UserLoginDao(this);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(tag, "onCreate - ");
		db.beginTransaction();
		try {
			// Uses the DAO registered in the constructor; getInstance returns null if no
			// UserLoginDao was ever built.
			db.execSQL(UserLoginDao.getInstance().getCreateSql());
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// A failure is only printed. Because the transaction is not marked successful,
			// endTransaction rolls the CREATE back.
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(tag, "onUpgrade - " + oldVersion + " -> " + newVersion);
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		Log.d(tag, "onOpen - ");
	}
}

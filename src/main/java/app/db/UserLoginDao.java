/*
 * Stores, per user id, the last shop id and the login time in a single SQLite table. SessionState
 * carries the row: level holds the user id, page holds the shop id, and timestamp holds the login
 * time. saveSession updates a row if one exists for the user and inserts one otherwise, inside one
 * transaction. An update changes only the shop or only the login time. The shared instance is
 * whichever DAO was constructed last, which MerchantDbHelper's constructor creates.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.stats.SessionState;

/**
 * 用户登录历史
 */
public class UserLoginDao implements TableSchema {
	
	/**
	 * Null until a UserLoginDao is constructed, then overwritten by every later construction.
	 */
	private static UserLoginDao instance;

	private static final String TABLE_NAME = "merchant_user_logined";
	private static final String COLUMN_USER_ID = "user_id";
	private static final String COLUMN_SHOP_ID = "shop_id";
	private static final String COLUMN_LOGINED_TIME = "logined_time";
	
	private MerchantDbHelper dbHelper;

	public static UserLoginDao getInstance() {
		return instance;
	}
	
	public UserLoginDao(MerchantDbHelper dbHelper) {
		this.dbHelper = dbHelper;
		instance = this;
	}

	@Override
	public String getCreateSql() {
		StringBuffer sql = new StringBuffer();
		// user_id has no UNIQUE constraint; one row per user relies on saveSession checking
		// existence before inserting.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
				.append("(_id INTEGER PRIMARY KEY,")
				.append(COLUMN_USER_ID).append(" INT NOT NULL DEFAULT 0,")
				.append(COLUMN_SHOP_ID).append(" INT8 NOT NULL DEFAULT 0,")
				.append(COLUMN_LOGINED_TIME).append(" INT8 NOT NULL DEFAULT 0)");
		return sql.toString();
	}

	// find session
	public SessionState findByUserId(long userId) {
		SessionState session = null;
		
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			String[] selectionArgs = { String.valueOf(userId) };

			Cursor cursor = db.query(TABLE_NAME, new String[] {
					COLUMN_USER_ID,
					COLUMN_SHOP_ID,
					COLUMN_LOGINED_TIME
				}, COLUMN_USER_ID + "=?", selectionArgs, null, null, null);
			// Only the first matching row is read. The indexes follow the projection order: 0 is
			// the user id, 1 the shop id and 2 the login time.
			if (cursor.moveToFirst()) {
				session = new SessionState();
				session.setLevel(cursor.getInt(0));
				session.setPage(cursor.getInt(1));
				session.setTimestamp(cursor.getLong(2));
			}
			cursor.close();
			return session;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null when no row matches or when the query throws.
		return session;
	}
	
	/*
	 * 将Session保存在数据库中
	 * 
	 * @param updateLoginTime 是否强制更新登录时间
	 */
	public void saveSession(SessionState session, boolean updateLoginTime) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The existence check and the write run in one transaction so that they commit together.
		// Exceptions are printed, and the transaction then ends without being marked successful.
		db.beginTransaction();

		try {
			// For example, saveShopLogin(7, 3) for a new user inserts a row for user 7 with shop
			// 3. A later saveShopLogin(7, 5) updates only shop_id to 5.
			if (existsUser(db, session.getLevel())) {
				updateSession(db, session, updateLoginTime);
			} else {
				insertSession(db, session);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	private boolean existsUser(SQLiteDatabase db, long userId) {
		String sql = String.format("SELECT 1 FROM %s WHERE %s=?", TABLE_NAME, COLUMN_USER_ID);
		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(userId) });
		boolean exists = cur.moveToFirst();
		cur.close();
		return exists;
	}
	
	// 新增Session
	private boolean insertSession(SQLiteDatabase db, SessionState session) {
		try {
			ContentValues values = new ContentValues(3);
			// All three columns are written, so a field the caller never set is stored with
			// whatever a fresh SessionState holds.
			values.put(COLUMN_USER_ID, session.getLevel());
			values.put(COLUMN_SHOP_ID, session.getPage());
			values.put(COLUMN_LOGINED_TIME, session.getTimestamp());

			db.insert(TABLE_NAME, null, values);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 修改Session状态
	 * @param updateLoginTime 是否修改LOGIN_TIME
	 */
	private boolean updateSession(SQLiteDatabase db, SessionState session, boolean updateLoginTime) {
		try {
			ContentValues values = new ContentValues(2);
			// Exactly one column changes, so saving a shop keeps the stored login time, and saving
			// a login time keeps the stored shop.
			if (updateLoginTime) {
				values.put(COLUMN_LOGINED_TIME, session.getTimestamp());
			} else {
				values.put(COLUMN_SHOP_ID, session.getPage());
			}

			db.update(TABLE_NAME, values, COLUMN_USER_ID + "=?", new String[] { String.valueOf(session.getLevel()) });
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/* API */
	
	/**
	 * get last shop id of user
	 */
	public int getShopId(long userId) {
		SessionState session = findByUserId(userId);
		if (session != null) {
			return session.getPage();
		}
		// A user with no saved row gets shop id 0.
		return 0;
	}
	
	/**
	 * save the shop the user logged in to
	 */
	public void saveShopLogin(int userId, int shopId) {
		SessionState session = new SessionState();
		session.setLevel(userId);
		session.setPage(shopId);
		saveSession(session, false);
	}
	
	/**
	 * update logined time
	 */
	public void saveLoginTime(int userId) {
		SessionState session = new SessionState();
		session.setLevel(userId);
		// Milliseconds since the epoch from the wall clock.
		session.setTimestamp(System.currentTimeMillis());
		saveSession(session, true);
	}
}

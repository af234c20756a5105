/*
 * Stores recent search keywords in a one-table SQLite database. addKeyword writes with replace,
 * which removes any old row for the keyword and inserts a new one stamped with the current time.
 * getRecentKeywords reads by rowid descending, so the latest searches come first, ranked 1, 2, 3
 * in that order. deleteKeyword removes one exact match, and deleteAllKeywords empties the table.
 */
package com.ebay.kr.auction.used;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ebay.kr.auction.used.model.RecentKeyword;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The recent search keywords kept on the device, each with the date it was last searched. A
 * keyword searched again moves to the front.
 */
public class KeywordStore extends SQLiteOpenHelper {

	private static final String TABLE = "recent_keyword";

	public KeywordStore(Context context) {
		super(context, "recent_keyword.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// keyword is the primary key, so each keyword appears at most once; the date is stored as
		// text.
		db.execSQL("CREATE TABLE " + TABLE + " (keyword TEXT PRIMARY KEY, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Newest first; the rank is the place in that order, from 1.
	 */
	public ArrayList<RecentKeyword> getRecentKeywords() {
		ArrayList<RecentKeyword> keywords = new ArrayList<>();
		// A replaced row gets a new rowid, so the rowid orders the keywords by their last search.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"keyword", "date"}, null, null, null, null, "rowid DESC");
		try {
			while (cursor.moveToNext()) {
				// The rank is the list size before the add, plus one: the first row read gets 1
				// and the third gets 3.
				keywords.add(new RecentKeyword(cursor.getString(0), cursor.getString(1), keywords.size() + 1));
			}
		} finally {
			// Closed in finally, so a failed read still releases the cursor.
			cursor.close();
		}
		return keywords;
	}

	public void addKeyword(String keyword) {
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		// Local time in the device's time zone, as year-month-day hour:minute:second text.
		values.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// CONFLICT_REPLACE deletes the existing row with the same keyword before inserting, so a
		// repeated search leaves one row with a new rowid and date.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteKeyword(String keyword) {
		getWritableDatabase().delete(TABLE, "keyword = ?", new String[]{keyword});
	}

	public void deleteAllKeywords() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}

package com.alnoVo.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: stored download tasks and the tools the user holds.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	private static final String DB_NAME = "xx_data.db";
	private static final int DB_VERSION = 1;

	private static DatabaseHelper instance;

	public static synchronized DatabaseHelper getInstance(Context context)
	{
		if (instance == null)
			instance = new DatabaseHelper(context.getApplicationContext());
		return instance;
	}

	private DatabaseHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS DownloadTask (_id INTEGER PRIMARY KEY AUTOINCREMENT, hashCode TEXT, message BLOB)");
		db.execSQL("CREATE TABLE IF NOT EXISTS UserTool (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, message BLOB, packageName TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}

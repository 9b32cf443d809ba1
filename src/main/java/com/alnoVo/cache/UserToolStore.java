/*
 * Stores tool records in the SQLite table "UserTool": an int in the "uid" column, GameInfo
 * protobuf bytes in "message" and a "packageName" column. add inserts without checking for an
 * existing row, so one package can own several rows; findByPackage returns the last of them and
 * deleteByPackage removes them all. The record for package "com.alnovo.gamespeed" is never
 * written.
 */
package com.alnoVo.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoVo.Model.PayloadMessage;
import com.alnoVo.proto.Protocol;

public class UserToolStore
{
	/**
	 * Shared helper from DatabaseHelper.getInstance.
	 */
	DatabaseHelper dbHelper = null;
	//
	// 初始化数据
	//
	public UserToolStore(Context context)
	{
		dbHelper = DatabaseHelper.getInstance(context);
	}
	
	//
	// 增加一条工具记录
	//
	public void add(int status, Protocol.GameInfo gameInfo, String packageName)
	{
		// 加速工具不保存
		if(packageName.equals("com.alnovo.gamespeed")){
            return;
        }
        // A new row on every call; nothing here stops duplicates for one package name.
        byte[] payloadBytes = gameInfo.toByteArray();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen())
		{
			ContentValues values = new ContentValues();
			// The status argument is what goes into "uid" and comes back through setUid.
			values.put("uid", status);
			values.put("message", payloadBytes);
			values.put("packageName", packageName);
			db.insert("UserTool", null, values);
		}
	}
	
	//
	// 根据包名删除工具记录
	//
	public void deleteByPackage(String packageName)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen())
		{
			String where = "packageName=?";
			// Removes every row with this package name in one statement.
			db.delete("UserTool", where, new String[] {String.valueOf(packageName)});
		}
	}
	
	//
	// 根据包名查询工具记录
	//
	public PayloadMessage findByPackage(String packageName)
	{
		// Null when no row matches or the database is not open.
		PayloadMessage result = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen())
		{
			String where = "packageName=?";
			Cursor cursor = db.query("UserTool", null, where, new String[] {String.valueOf(packageName)}, null, null, null);
			// Each matching row overwrites result, so the last row returned wins.
			while(cursor.moveToNext())
			{
				result = new PayloadMessage();
				// Unlike the download store, an unparseable blob is not deleted; the record just
				// holds whatever parsePayload returns.
				result.setPayload(result.parsePayload(cursor.getBlob(cursor.getColumnIndex("message"))));
				result.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
				// The package name is handed back through setPackageName.
				result.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
			}
			cursor.close();
		}
		
		return result;
	}
}

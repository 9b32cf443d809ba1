/*
 * Keeps download tasks in the SQLite table "DownloadTask": one row per hashCode string, holding
 * the protobuf bytes of a GameInfo in the "message" column. Reads turn each blob into a
 * PayloadHolder through parsePayload, and a row whose blob parses to null is deleted as soon as a
 * read meets it. loadAllTasks is the base for the game-id and package lookups, which scan the
 * whole list in memory rather than query by column. add calls findTask first, so add never writes
 * a second row for a key that still has a row.
 */
package com.alnoVo.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoVo.Model.PayloadHolder;
import com.alnoVo.proto.Protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadTaskStore
{
	/**
	 * Shared helper from DatabaseHelper.getInstance; every method opens its database through it on
	 * each call.
	 */
	DatabaseHelper dbHelper = null;
	//
	// 初始化数据
	//
	public DownloadTaskStore(Context context)
	{
		dbHelper = DatabaseHelper.getInstance(context);
	}
	
	//
	// 增加一个下载任务 如果不存在
	//
	public void add(String hashCode, Protocol.GameInfo gameInfo)
	{
		// 如果有相同key的任务 则不允许添加
		PayloadHolder existingTask = findTask(hashCode);
		// An existing row makes add a no-op and its payload is kept. findTask also returns a
		// non-null holder when it has just deleted an unparseable row, so add still returns
		// without inserting in that case.
		if (existingTask != null)
			return;
		
		// These bytes are what parsePayload later reads back from the "message" column.
		byte[] payloadBytes = gameInfo.toByteArray();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// When the database is not open, nothing is written and the caller is not told.
		if (db.isOpen())
		{
			ContentValues values = new ContentValues();
			values.put("hashCode", hashCode);
			values.put("message", payloadBytes);
			
			db.insert("DownloadTask", null, values);
		}
	}
	
	//
	// 返回所有下载任务
	//
	public List loadAllTasks()
	{
		// Stays null when the database is not open, so callers get null rather than an empty list.
		List result = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen())
		{
			// No selection and no ORDER BY, so rows arrive in whatever order SQLite returns them.
			Cursor cursor = db.query("DownloadTask", null, null, null, null, null, null);
			result = new ArrayList();
			while (cursor.moveToNext())
			{
				PayloadHolder task = new PayloadHolder();
				// 必须描述Payload 防止出错
				byte[] payloadBytes = cursor.getBlob(cursor.getColumnIndex("message"));
				String key = cursor.getString(cursor.getColumnIndex("hashCode"));
				// A blob that fails to parse removes its row during the scan, and that task is
				// left out of the result.
				if (task.parsePayload(payloadBytes) == null)
				{
					deleteTask(key);
					continue;
				}
				
				task.setPayload(task.parsePayload(payloadBytes));
				task.setKey(key);
				// Inserting at index 0 reverses cursor order: rows A, B, C come back as C, B, A,
				// which is the order the scanning lookups below see.
				result.add(0, task);	
			}
			cursor.close();
		}
		
		return result;
	}
	
	//
	// 根据条件删除下载任务
	//
	public boolean deleteTask(String hashCode)
	{
		// True whenever the database is open, whether or not a row matched; the count from delete
		// is not checked.
		boolean result = true;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen())
		{
			String where = "hashCode=?";
			
			// String.valueOf turns a null key into the literal text "null", so no row with a real
			// key matches it.
			db.delete("DownloadTask", where, new String[] {String.valueOf(hashCode)});
		}
		else result = false;
		
		return result;
	}
	
	//
	// 根据条件查询 下载任务
	//
	public PayloadHolder findTask(String hashCode)
	{
		PayloadHolder result = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen())
		{
			String where = "hashCode=?";
			
			Cursor cursor = db.query("DownloadTask", null, where, new String[] {hashCode}, null, null, null);
			// Each matching row replaces result, so with duplicate keys the last row wins; an
			// unparseable row leaves a fresh holder without a payload as the result.
			while(cursor.moveToNext())
			{
				result = new PayloadHolder();
				if (result.parsePayload(cursor.getBlob(cursor.getColumnIndex("message"))) == null)
				{
					deleteTask(hashCode);
					continue;
				}
				result.setPayload(result.parsePayload(cursor.getBlob(cursor.getColumnIndex("message"))));
				result.setKey(hashCode);
			}
			
			cursor.close();
		}
		
		return result;
	}
	
	
	/**
	 * Matches on the game id inside the payload (softData.gameInfo.gameId), not on the hashCode
	 * key; the first hit in loadAllTasks order is returned.
	 */
	public PayloadHolder findByKey(String gameId)
	{
		PayloadHolder result = null;
		List list = loadAllTasks();
		Iterator itor = list.iterator();
		Object obj = null;
		while(itor.hasNext())
		{
			obj = itor.next();
			PayloadHolder holder = (PayloadHolder)obj;
			if(holder.getPayload() == null)
			{
				deleteTask(holder.getKey());
				continue;
			}
			if(holder.getPayload().getSoftData().getGameInfo().getGameId().equals(gameId))
			{
				return (PayloadHolder) obj;
			}
		}
		return result;
	}
	
	/**
	 * Deletes every task whose game id equals key, removing each one by its hashCode.
	 */
	public void deleteByKey(String key)
	{
		List list = loadAllTasks();
		Iterator itor = list.iterator();
		Object obj = null;
		while(itor.hasNext())
		{
			obj = itor.next();
			PayloadHolder holder = (PayloadHolder)obj;
			if(holder.getPayload() == null)
			{
				deleteTask(holder.getKey());
				continue;
			}
			if(holder.getPayload().getSoftData().getGameInfo().getGameId().equals(key))
			{
				deleteTask(holder.getKey());
			}
		}
	}

	/**
	 * The first task whose download item carries this package name, or null.
	 */
	public PayloadHolder findByPackage(String packageName)
	{
		List list = loadAllTasks();
		if (list == null || packageName == null)
			return null;
		for (Object obj : list)
		{
			PayloadHolder holder = (PayloadHolder) obj;
			// The first match in loadAllTasks order wins, so with duplicates the row last returned
			// by the cursor is picked.
			if (packageName.equals(holder.getPayload().getSoftData().getBaseInfo().getPackageName()))
				return holder;
		}
		return null;
	}

	/**
	 * Deletes every task whose download item carries this package name.
	 */
	public void deleteByPackage(String packageName)
	{
		// Unlike findByPackage, this keeps scanning and removes every matching task.
		List list = loadAllTasks();
		if (list == null || packageName == null)
			return;
		for (Object obj : list)
		{
			PayloadHolder holder = (PayloadHolder) obj;
			if (packageName.equals(holder.getPayload().getSoftData().getBaseInfo().getPackageName()))
				deleteTask(holder.getKey());
		}
	}
}

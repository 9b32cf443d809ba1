/*
 * Stores script records in the Script table, keyed by script id, with the save path and two
 * serialized ScriptInfo blobs: the current info and a pending newer one. A single lazily built
 * instance shares the helper's database, and every method that touches the database is
 * synchronized on it. update reads the stored row back through getScript before writing, so that a
 * version change parks the incoming info as the target rather than replacing the current info.
 */
package com.alnoVo.script;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoVo.proto.GameProto;
import com.alnoVo.util.AppContext;

public class ScriptDao {
    private static ScriptDao instance;
    private ScriptDbHelper dbHelper;

    private ScriptDao() {
        dbHelper = ScriptDbHelper.getInstance(AppContext.getContext());
    }

    /**
     * Double-checked creation; the first caller builds the instance and its helper from the
     * application context.
     */
    public static ScriptDao getInstance() {
        if (instance == null) {
            synchronized (ScriptDao.class) {
                if (instance == null) {
                    instance = new ScriptDao();
                }
            }
        }
        return instance;
    }

    /**
     * Inserts only when no row with this script id exists; a duplicate call returns without
     * changing the stored row, so use saveScriptChanges or update to modify one.
     */
    public synchronized void add(ProcessInfo script) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (!db.isOpen()) {
            return;
        }
        Cursor cursor = db.query("Script", null, "script_id=?", new String[]{String.valueOf(script.getId())}, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("script_id", script.getId());
        v.put("save_path", script.getFilePath());
        v.put("script_info", script.getInfo().toByteArray());
        // A null target info is stored as a null blob, which readScript later fails to parse and
        // leaves the target unset.
        v.put("new_script_info", script.getTargetInfo() != null ? script.getTargetInfo().toByteArray() : null);
        db.insert("Script", null, v);
    }

    public void deleteScript(ProcessInfo processInfo) {
        deleteScript(processInfo.getId());
    }

    public synchronized void deleteScript(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (!db.isOpen()) {
            return;
        }
        db.delete("Script", "script_id=?", new String[]{String.valueOf(id)});
    }

    public synchronized void deleteAllScripts() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (!db.isOpen()) {
            return;
        }
        db.delete("Script", null, null);
    }

    public boolean hasScript(ProcessInfo processInfo) {
        return hasScript(processInfo.getId());
    }

    public synchronized boolean hasScript(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            if (!db.isOpen()) {
                return false;
            }
            Cursor cursor = db.query("Script", null, "script_id=?", new String[]{String.valueOf(id)}, null, null, null, null);
            int count = cursor.getCount();
            cursor.close();
            return count > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Updates the row matching the id. The path and target columns are written only when non-null,
     * so a null in the object keeps the stored value; the info blob is always overwritten. A
     * missing row means nothing changes.
     */
    public synchronized void saveScriptChanges(ProcessInfo processInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (!db.isOpen()) {
            return;
        }

        ContentValues cv = new ContentValues();
        if (processInfo.getFilePath() != null) {
            cv.put("save_path", processInfo.getFilePath());
        }
        cv.put("script_info", processInfo.getInfo().toByteArray());
        if (processInfo.getTargetInfo() != null) {
            cv.put("new_script_info", processInfo.getTargetInfo().toByteArray());
        }
        db.update("Script", cv, "script_id=?", new String[]{String.valueOf(processInfo.getId())});
    }

    /**
     * If the stored version differs from the incoming one, the stored record is kept and the
     * incoming info becomes its target, so a stored 1.0 and an incoming 1.1 saves the 1.0 info
     * with 1.1 pending. Equal versions save the incoming object as is. If there is no stored row,
     * getScript returns null, the exception is caught, and the incoming object is saved unchanged.
     */
    public void update(ProcessInfo processInfo) {
        try {
            ProcessInfo info = getScript(processInfo.getId());
            if (!info.getInfo().getVersion().equals(processInfo.getInfo().getVersion())) {
                info.setTargetInfo(processInfo.getInfo());
                processInfo = info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveScriptChanges(processInfo);
    }

    /**
     * Fills path, info and target from the current row; each blob is parsed on its own, so a bad
     * or null blob leaves just that field unset.
     */
    private ProcessInfo readScript(Cursor cursor) {
        ProcessInfo processInfo = new ProcessInfo();
        processInfo.setFilePath(cursor.getString(cursor.getColumnIndex("save_path")));
        try {
            processInfo.setInfo(GameProto.ScriptInfo.parseFrom(cursor.getBlob(cursor.getColumnIndex("script_info"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            processInfo.setTargetInfo(GameProto.ScriptInfo.parseFrom(cursor.getBlob(cursor.getColumnIndex("new_script_info"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processInfo;
    }

    /**
     * Returns null when the database is closed or no row matches; script_id is the primary key, so
     * the loop reads at most one row.
     */
    public synchronized ProcessInfo getScript(int id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ProcessInfo processInfo = null;
        if (db.isOpen()) {
            Cursor cursor = db.query("Script", null, "script_id=?", new String[]{String.valueOf(id)}, null, null, null);
            while (cursor.moveToNext()) {
                processInfo = readScript(cursor);
            }
            cursor.close();
        }
        return processInfo;
    }
}

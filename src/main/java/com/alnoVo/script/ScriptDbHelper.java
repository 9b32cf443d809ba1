/*
 * Opens the app's shared SQLite database at schema version 2 and defines its five tables: report
 * data, games, scripts, download tasks and their chunks. A single instance is kept for the
 * process, so every caller shares one connection pool. A fresh install gets all tables at once,
 * while an upgrade from version 1 adds only the download task and chunk tables.
 */
package com.alnoVo.script;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnoVo.config.AppConstants;

public class ScriptDbHelper extends SQLiteOpenHelper {
    private static ScriptDbHelper instance;

    private ScriptDbHelper(Context context) {
        // Version 2 is the number passed to onUpgrade as newVer; raising it requires a matching
        // case there.
        super(context, AppConstants.DATABASE_NAME, null, 2);
    }

    /**
     * The first caller's context builds the helper; later contexts are ignored.
     */
    public static ScriptDbHelper getInstance(Context context) {
        synchronized (ScriptDbHelper.class) {
            if (instance == null) {
                instance = new ScriptDbHelper(context);
            }
            return instance;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS lets these statements run safely even if a table is already present.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS DataReport (id integer primary key autoincrement, types integer, datatime varchar(50), message BLOB)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Game (id integer primary key autoincrement, app_name varchar(50), package_name varchar(50), version_name varchar(20), version_code integer, last_plugin_id integer,core_data BLOB DEFAULT NULL, is_default integer DEFAULT 0, add_timestamp integer)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Script (script_id integer primary key, save_path TEXT, script_info BLOB, new_script_info BLOB)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Task (taskId TEXT primary key,taskPath TEXT,taskUrl TEXT,taskSize INTEGER,priority INTEGER,startTime TEXT,addTime TEXT,fileMD5 TEXT,isCheckMD5 INTEGER,state INTEGER,chunkSize INTEGER,lastChunkSize INTEGER,errorType INTEGER,taskMaxSpeed INTEGER,chunkNumber INTEGER,chunkThreadNumber INTEGER,stopFileMD5 TEXT,stopTime TEXT,isSingleThread INTEGER,finishSize INTEGER,adId INTEGER,adPkgName TEXT,adType TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Chunk (taskId TEXT,chunkId INTEGER,start INTEGER,end INTEGER,chunkState INTEGER,finishSize INTEGER,chunkSize INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {
        // Version 1 databases already have DataReport, Game and Script, so only Task and Chunk are
        // created; the case falls through to default, which does nothing more.
        switch (oldVer) {
            case 1:
                sqLiteDatabase.execSQL("CREATE TABLE Task (taskId TEXT primary key,taskPath TEXT,taskUrl TEXT,taskSize INTEGER,priority INTEGER,startTime TEXT,addTime TEXT,fileMD5 TEXT,isCheckMD5 INTEGER,state INTEGER,chunkSize INTEGER,lastChunkSize INTEGER,errorType INTEGER,taskMaxSpeed INTEGER,chunkNumber INTEGER,chunkThreadNumber INTEGER,stopFileMD5 TEXT,stopTime TEXT,isSingleThread INTEGER,finishSize INTEGER,adId INTEGER,adPkgName TEXT,adType TEXT)");
                sqLiteDatabase.execSQL("CREATE TABLE Chunk (taskId TEXT,chunkId INTEGER,start INTEGER,end INTEGER,chunkState INTEGER,finishSize INTEGER,chunkSize INTEGER)");
            default:
                break;
        }
    }

}

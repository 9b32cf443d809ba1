package com.alnoVo.config;

/**
 * Fixed names of the app.
 */
public class AppConstants {
    /** The app's SQLite database (games, scripts, download tasks, queued reports). */
    public static final String DATABASE_NAME = "xx_assistant.db";
}

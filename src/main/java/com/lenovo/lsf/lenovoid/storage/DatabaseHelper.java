package com.lenovo.lsf.lenovoid.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The Lenovo ID account store's database, with the tables DBDataStorage reads and writes.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "lenovoid.db";
    private static final int DATABASE_VERSION = 1;

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Each DBDataStorage call opens its own helper, so two threads can both find a new database and
     * both create it; the second creation leaves the tables as the first made them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, type TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS authtokens (_id INTEGER PRIMARY KEY AUTOINCREMENT, accounts_id INTEGER NOT NULL,"
                + " type TEXT NOT NULL, authtoken TEXT, authtokenTtl TEXT, authtokenTime TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS authtokens_sso (_id INTEGER PRIMARY KEY AUTOINCREMENT, accounts_name TEXT,"
                + " type TEXT, authtoken TEXT, authtokenTtl TEXT, authtokenTime TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS extras (_id INTEGER PRIMARY KEY AUTOINCREMENT, accounts_id INTEGER,"
                + " key TEXT NOT NULL, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS meta (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

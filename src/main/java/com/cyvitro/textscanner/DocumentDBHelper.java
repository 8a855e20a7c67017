package com.cyvitro.textscanner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The document table: each scanned text with its date in milliseconds since the epoch. */
public class DocumentDBHelper extends SQLiteOpenHelper {

    public DocumentDBHelper(Context context) {
        super(context, "document.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE document (id INTEGER PRIMARY KEY, text TEXT, date INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

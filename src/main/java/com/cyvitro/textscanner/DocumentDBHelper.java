/*
 * Keeps the scanned documents in one SQLite table. The activities query, update and delete it
 * directly by its table and column names, so this helper only creates the table and looks up one
 * document's text by id.
 */
package com.cyvitro.textscanner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The document table: each scanned text with its date in milliseconds since the epoch. */
public class DocumentDBHelper extends SQLiteOpenHelper {

    public DocumentDBHelper(Context context) {
        super(context, "document.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id is an INTEGER PRIMARY KEY, SQLite assigns it on an insert that gives none:
        // one more than the largest id, or 1 in an empty table. The tests rely on this when they
        // expect ids 1 and 2.
        db.execSQL("CREATE TABLE document (id INTEGER PRIMARY KEY, text TEXT, date INTEGER);");
    }

    /** The text of the document with this id, or "" when there is none. */
    String getText(int id) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT text FROM document WHERE id = ?;", new String[]{String.valueOf(id)})) {
            // Since id is the key, at most one row matches. moveToNext is false on an empty
            // result, so a missing id gives "" rather than an exception.
            return cursor.moveToNext() ? cursor.getString(0) : "";
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

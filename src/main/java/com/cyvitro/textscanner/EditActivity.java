/*
 * Loads one document's text into an editor. When the save item is chosen, it writes the edited
 * text back to the same row, confirms with a toast and closes. The screen below then shows the
 * change because it reads the row again on resume.
 */
package com.cyvitro.textscanner;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/** Edits the text of the document of the extra id. */
public class EditActivity extends AppCompatActivity {

    EditText editText;
    DocumentDBHelper documentDBHelper;
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(R.string.edit);
        editText = findViewById(R.id.editText);
        documentDBHelper = new DocumentDBHelper(this);
        // getIntExtra falls back to 0 when the intent carries no id. The same id is used for the
        // load below and for the later update.
        id = getIntent().getIntExtra("id", 0);
        // The text is read once, at creation. Edits typed here live only in the EditText until
        // save writes them.
        editText.setText(documentDBHelper.getText(id));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.saveItem) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("text", editText.getText().toString());
            // Only the text column is changed and the date keeps its value, so an edit doesn't
            // move the document in the list's date order. An id that matches no row updates
            // nothing, and the toast is still shown.
            documentDBHelper.getWritableDatabase().update("document", contentValues, "id = ?", new String[]{String.valueOf(id)});
            Toast.makeText(this, R.string.save_done, Toast.LENGTH_SHORT).show();
            finish();
        }
        // Every item, save included, is passed on to the superclass, whose answer becomes the
        // return value.
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows one stored document and offers to speak, share, edit or delete it. The text is read from
 * the database on every resume into a field that speak and share use, so both always act on what
 * was last shown. TextToSpeech is created in onCreate, and its init callback decides, from the
 * afterScan extra and the speak_after_scan setting, whether to speak right away. onDestroy shuts
 * the engine down.
 */
package com.cyvitro.textscanner;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/** Shows the document of the extra id; right after a scan it speaks it if the setting says so. */
public class ResultActivity extends AppCompatActivity {

    TextView textTextView;
    DocumentDBHelper documentDBHelper;
    TextToSpeech textToSpeech;
    int id;
    /**
     * Starts empty so that speak and share have a non-null string before the first onResume.
     * getText also yields "" for an id with no row.
     */
    String text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(R.string.result);
        textTextView = findViewById(R.id.textTextView);
        documentDBHelper = new DocumentDBHelper(this);
        // getIntExtra falls back to 0 when the intent carries no id.
        id = getIntent().getIntExtra("id", 0);
        // The engine reports readiness later, through this callback. Speech starts only if init
        // succeeded, the activity was opened right after a scan, and the setting is on; the
        // setting defaults to off, as in SettingActivity.
        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS && getIntent().getBooleanExtra("afterScan", false)
                    && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("speak_after_scan", false)) {
                speak();
            }
        });
    }

    /** Read on each return, so that an edit shows. */
    @Override
    protected void onResume() {
        super.onResume();
        text = documentDBHelper.getText(id);
        textTextView.setText(text);
    }

    void speak() {
        // QUEUE_FLUSH drops whatever is still queued or being spoken, so choosing speak again
        // restarts from the beginning. The document id serves as the utterance id.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(id));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.result_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.speakItem) {
            speak();
        }
        else if (itemId == R.id.shareItem) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // A chooser titled with the share string is shown every time, so no remembered default
            // app skips the choice.
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        }
        else if (itemId == R.id.editItem) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("id", id);
            // Nothing comes back from the edit screen. The new text shows because onResume reads
            // the row again when this activity returns to the front.
            startActivity(intent);
        }
        else if (itemId == R.id.deleteItem) {
            // Cancel has no listener, so it only closes the dialog. The row is deleted only
            // through OK.
            new AlertDialog.Builder(this).setMessage(R.string.do_you_want_to_delete).setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // The row is deleted first, then the activity finishes, so a list below
                        // re-queries in its own onResume and no longer shows the row.
                        documentDBHelper.getWritableDatabase().delete("document", "id = ?", new String[]{String.valueOf(id)});
                        finish();
                    }).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the engine's resources before the activity is destroyed.
        textToSpeech.shutdown();
        super.onDestroy();
    }
}

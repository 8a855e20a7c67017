/*
 * Lists every stored document in a RecyclerView that reads straight from a Cursor. Each onResume
 * closes the previous cursor, runs the query again and installs a fresh adapter, which moves the
 * cursor to the bound position. Each row shows the text and the date formatted in the default
 * locale's date-time style. A click opens ResultActivity with that row's id.
 */
package com.cyvitro.textscanner;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.Date;

/** Lists every document, newest first, with its text and date. A tap opens it. */
public class ListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    DocumentDBHelper documentDBHelper;
    /**
     * This field is shared by onResume and the adapter, which reads whatever cursor it holds. A
     * new adapter is therefore set each time the field is replaced.
     */
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(R.string.list);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        documentDBHelper = new DocumentDBHelper(this);
    }

    /** Read on each return, so that an edit or a delete shows. */
    @Override
    protected void onResume() {
        super.onResume();
        // The cursor is null only on the first resume. Closing the old one before the reassignment
        // leaves only the current cursor open.
        if (cursor != null) {
            cursor.close();
        }
        // Newest date first, with ties broken by the larger id, which is the later insert. For
        // example, rows ('old', 1) and ('new', 2) list as new, then old.
        cursor = documentDBHelper.getReadableDatabase().rawQuery("SELECT id, text, date FROM document ORDER BY date DESC, id DESC;", null);
        // A new adapter, rather than a change notification, makes the RecyclerView rebind every
        // row against the new cursor and its new count.
        recyclerView.setAdapter(new DocumentAdapter());
    }

    class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The class is subclassed anonymously because RecyclerView.ViewHolder is abstract. It
            // caches nothing, so each bind looks the row's views up again.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.document, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Positions run from 0 to getCount()-1, the same range getItemCount reports, so this
            // move lands on an existing row.
            cursor.moveToPosition(position);
            // The id is copied into a local now, because the cursor will have moved to other
            // positions by the time the row is clicked.
            int id = cursor.getInt(0);
            ((TextView) holder.itemView.findViewById(R.id.textTextView)).setText(cursor.getString(1));
            ((TextView) holder.itemView.findViewById(R.id.dateTextView)).setText(DateFormat.getDateTimeInstance().format(new Date(cursor.getLong(2))));
            // Each bind sets a new listener, so a recycled row opens the id it currently shows,
            // not the one it was first made for.
            holder.itemView.findViewById(R.id.linearLayout).setOnClickListener(v -> {
                Intent intent = new Intent(ListActivity.this, ResultActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return cursor.getCount();
        }
    }
}

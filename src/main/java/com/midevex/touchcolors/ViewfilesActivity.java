/*
 * Scans the app's external Pictures folder for PNG and JPEG files and puts their paths in a static
 * list. An adapter shows one card per path and decodes the image when the card is bound. The
 * screen also starts the more-apps download. The static list is shared: update can remove entries
 * from another screen, and onResume refreshes the adapter so those removals show. A tap passes the
 * card's path to FinalScreen as final_image_path.
 */
package com.midevex.touchcolors;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevex.touchcolors.navigation.Load_apps;
import com.midevex.touchcolors.recyclerview.CardViewHolderviewfiles;

import java.io.File;
import java.util.ArrayList;

// Lists the saved pictures, one card each. A tap opens the picture on FinalScreen.
public class ViewfilesActivity extends AppCompatActivity {
    /**
     * Static, so update can edit it without an activity instance. onCreate clears and refills it,
     * so it holds only the result of the last scan.
     */
    static ArrayList<String> picturepaths = new ArrayList<String>();
    RecyclerView recyclerView;
    ViewfilesAdapter adapter;
    int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewfiles);

        // The screen size in pixels, passed to each card holder, which sizes its picture from it.
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        // Cleared first because the static list outlives the previous instance. Without this, a
        // second onCreate would list each picture twice.
        picturepaths.clear();
        File[] files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File f : files) {
                // Lowercased so that names such as .PNG or .Jpg also match; other files, such as
                // notes.txt, are skipped.
                String name = f.getName().toLowerCase();
                if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))
                    picturepaths.add(f.getPath());
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.viewfilesrecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ViewfilesAdapter();
        recyclerView.setAdapter(adapter);

        // Starts the background download of the more-apps list; the result reaches
        // Utils.lastAppList later.
        new Load_apps().execute(getString(R.string.moreapps_url));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every card, so paths removed through update since the last resume disappear.
        adapter.notifyDataSetChanged();
    }

    // Drops a deleted picture from the list. The list shows it on the next onResume.
    public static void update(String path, boolean deleted) {
        // Does nothing when deleted is false or when the path is not in the list.
        if (deleted)
            picturepaths.remove(path);
    }

    private class ViewfilesAdapter extends RecyclerView.Adapter<CardViewHolderviewfiles> {

        @Override
        public CardViewHolderviewfiles onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewfiles_card, parent, false);
            return new CardViewHolderviewfiles(view, height, width);
        }

        @Override
        public void onBindViewHolder(final CardViewHolderviewfiles holder, int position) {
            // Decodes the whole file on the main thread each time the card is bound.
            holder.viewivPic.setImageBitmap(BitmapFactory.decodeFile(picturepaths.get(position)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ViewfilesActivity.this, FinalScreen.class);
                    // Reads the position at click time rather than at bind time, so the right path
                    // opens even after the list has shifted.
                    i.putExtra("final_image_path", picturepaths.get(holder.getAdapterPosition()));
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return picturepaths.size();
        }
    }
}

/*
 * Shows one saved picture on its own screen and lets the user delete it, set it as the wallpaper
 * or share it, with a grid of up to eight app links and a banner ad when a connection was found at
 * start. initviews sizes every view from the screen's pixel size, picks the picture path from one
 * of two intent extras and wires the buttons. Delete and wallpaper both run through Progressbar,
 * which reads the progress_which field that the caller sets just before execute. A Runnable posted
 * on the activity's Handler polls Utils.lastAppList once a second, then fills the grid and sizes
 * it with getListViewSize. onDestroy removes that Runnable so it stops touching views after the
 * activity ends.
 */
package com.midevex.touchcolors;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.touchcolors.navigation.ConnectionDetector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class FinalScreen extends AppCompatActivity{
    ImageView finalImageView,setwallpaperImage,shareImage,deleteImage;
    Bitmap bitmap;
    /**
     * Static, so the last decoded picture and its screen-sized copy stay reachable from the class
     * after the task that set them returns; each wallpaper run overwrites both.
     */
    public static Bitmap bitmap1,bitmap2;
    /**
     * Screen size in pixels, read once in initviews; every view size and the wallpaper scale come
     * from these two values.
     */
    int width,height;
    CardView finalcardview;
    LinearLayout cardlinear;
    AlertDialog.Builder builder;
    /**
     * Which job the next Progressbar run does: 1 deletes, 2 sets the wallpaper, 0 once a job ends.
     * It must be set before execute, since both onPreExecute and onPostExecute read it.
     */
    int progress_which=0;
    File file;
    File file1;
    ProgressDialog progress;
    String picturepath;
    Toolbar finaltoolbar;
    GridView grid;
    CacheAdapter gridAppAdapter;
    ImageLoader loader;
    /**
     * Read once when the screen is built; a connection gained or lost later does not change the
     * grid or the ad.
     */
    boolean isInternetPresent;
    ConnectionDetector cd;
    Handler handler = new Handler();
    /**
     * Counts the one-second checks that found Utils.lastAppList null; the runnable gives up at 25.
     */
    public int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_screen);
        initviews();

    }

    @Override
    protected void onDestroy() {
        // Without this, a pending poll could run after the activity is gone and set an adapter on
        // its grid.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


    private void initviews(){

        Display display = getWindowManager().getDefaultDisplay();
        // getWidth and getHeight give the display size in pixels, e.g. 1080 by 1920 on a portrait
        // full HD phone.
        width = display.getWidth();
        height = display.getHeight();

        finaltoolbar = (Toolbar) findViewById(R.id.finaltoolbar);
        setSupportActionBar(finaltoolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        finaltoolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        finaltoolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        finaltoolbar.setNavigationOnClickListener (new View.OnClickListener (){
            @Override
            public void onClick (View v){
                FinalScreen.this.finish();
            }
        });

        loader = new ImageLoader(FinalScreen.this);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // The first check of Utils.lastAppList runs one second after start; the runnable then
        // reschedules itself while the list is still null.
        handler.postDelayed(runnable, 1 * 1000);


        grid = (GridView) findViewById(R.id.appgrid);

        // The grid and the ad are turned on only when a connection was found; otherwise the grid
        // keeps the visibility the layout gives it.
        if(isInternetPresent){
            grid.setVisibility(View.VISIBLE);
            displayAd();
        }

        grid.setOnItemClickListener (new AdapterView.OnItemClickListener (){
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id){
                // The position indexes Utils.lastAppList directly, which holds because
                // CacheAdapter shows that list's first entries in order.
                Intent j = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.lastAppList.get(position).getAppUrl()));
                startActivity(j);
            }
        });


        finalcardview = (CardView)findViewById(R.id.finalcard_view);
        // The card takes half the screen height and the action row a tenth; at 1920 px high that
        // is 960 and 192 px.
        finalcardview.getLayoutParams().height = height/2;

        cardlinear = (LinearLayout) findViewById(R.id.cardlinear);
        cardlinear.getLayoutParams().height = height/10;

        deleteImage = (ImageView)findViewById(R.id.deleteimage);
        // Each action icon is a square one ninth of the screen width, 120 px on a 1080 px screen.
        deleteImage.getLayoutParams().width = width/9;
        deleteImage.getLayoutParams().height = width/9;

        setwallpaperImage = (ImageView)findViewById(R.id.setwallpaperimage);
        setwallpaperImage.getLayoutParams().width = width/9;
        setwallpaperImage.getLayoutParams().height = width/9;

        shareImage = (ImageView)findViewById(R.id.shareimage);
        shareImage.getLayoutParams().width = width/9;
        shareImage.getLayoutParams().height = width/9;


        finalImageView = (ImageView)findViewById(R.id.finalimageView);
        // The path comes from "saved_path" when TouchColorActivity.status is set and from
        // "final_image_path" otherwise; the other extra is ignored.
        if(TouchColorActivity.status){
            picturepath = getIntent().getExtras().getString("saved_path");
        }else{
            picturepath = getIntent().getExtras().getString("final_image_path");
        }
        // file1 keeps the same path for sharing; the bitmap shown here is decoded once and
        // stretched with FIT_XY to fill the card.
        file1 = new File(picturepath);
        bitmap =	BitmapFactory.decodeFile(picturepath);
        finalImageView.setImageBitmap(bitmap);
        finalImageView.setScaleType(ImageView.ScaleType.FIT_XY);


        deleteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                deletepic();
            }
        });

        setwallpaperImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setwallpaperpic();
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharepic();
            }
        });

    }


    private  void deletepic()
    {
        // Deletion starts only from the OK button; Cancel just closes the dialog and leaves
        // progress_which unchanged.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Are You Sure You Want To Delete This Photo..?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        progress_which=1;
                        new Progressbar().execute("");
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }
    private void setwallpaperpic()
    {
        // Unlike delete, no confirmation is asked before the wallpaper job starts.
        progress_which=2;
        new Progressbar().execute("");

    }
    private void sharepic()
    {
        // The picture is sent as a file Uri with a generic image type; any exception while
        // starting the chooser is shown as a toast instead of ending the activity.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        try{
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file1));
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            startActivity(Intent.createChooser(share, "Share via"));
        }catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
        }

    }

    public int dpToPx(int dp) {
        // Scales by the horizontal pixel density over the 160 dpi baseline, so at an xdpi of 480 a
        // value of 5 becomes 15 px.
        float xdpi = getApplicationContext().getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    private void displayAd() {


        // Any exception while building or loading the banner is caught, so the screen carries on
        // without an ad.
        try{

        RelativeLayout bannerplace = (RelativeLayout) findViewById(R.id.finalbannerplace);
        // The holder is set to 5 dp high before the ad view is added to its FrameLayout.
        bannerplace.getLayoutParams().height =dpToPx(5);
        // Create an ad.
        AdView adView = new AdView(FinalScreen.this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.finalbanner);
        adContainer.addView(adView);
        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        } catch (Exception e) {

        }

    }

    // Shows a progress dialog, then deletes the image or sets it as wallpaper
    public class Progressbar extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog is built for each run and kept in the progress field, which
            // onPostExecute dismisses; its message follows progress_which.
            progress = new ProgressDialog(FinalScreen.this);
            if (progress_which == 1)
                progress.setMessage("Deleting,Please Wait..");

            if (progress_which == 2)
                progress.setMessage("Updating Wallpaper,Please Wait..");

            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // It cannot be closed by touching outside, so it stays until onPostExecute dismisses
            // it.
            progress.setCanceledOnTouchOutside(false);
            progress.show();

        }

        @Override
        protected String doInBackground(String... a) {
            try {
                // The background step only waits one second so the dialog stays visible; the real
                // delete or wallpaper work runs afterwards in onPostExecute on the main thread.
                Thread.sleep(1 * 1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            if (progress_which == 1) {
                file = new File(picturepath);
                // A file that can't be removed stays listed, and the user is told so. A file that
                // is already gone is still cleaned from the gallery and the list.
                if (file.exists() && !file.delete()) {
                    Toast.makeText(getApplicationContext(), "Image not deleted", Toast.LENGTH_SHORT).show();
                    progress_which = 0;
                    progress.dismiss();
                    return;
                }
                // The gallery entry is removed, the path is passed to ViewfilesActivity.update and
                // the screen is finished; the dialog is still dismissed at the end of this method.
                Toast.makeText(getApplicationContext(), "Image Deleted", Toast.LENGTH_SHORT).show();
                deleteImageFromGallery();
                ViewfilesActivity.update(picturepath, true);
                finish();
                progress_which = 0;
            } else if (progress_which == 2) {
                bitmap1 = BitmapFactory.decodeFile(picturepath);
                // decodeFile gives null when the file is missing or not an image.
                if (bitmap1 == null) {
                    Toast.makeText(getApplicationContext(), "wallpaper not set", Toast.LENGTH_SHORT).show();
                    progress_which = 0;
                    progress.dismiss();
                    return;
                }
                // Stretched to exactly the screen's pixel size, e.g. 1080 by 1920, whatever the
                // picture's own aspect ratio.
                bitmap2 = Bitmap.createScaledBitmap(bitmap1, width, height, true);
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(FinalScreen.this);
                // Offset steps of 1.0 and desired dimensions equal to the screen size are set
                // before setBitmap, and the dimensions again after it.
                myWallpaperManager.setWallpaperOffsetSteps(1.0f, 1.0f);
                myWallpaperManager.suggestDesiredDimensions(width, height);
                WallpaperManager myWallpaperManager1 = WallpaperManager.getInstance(getApplicationContext());
                try {
                    myWallpaperManager1.setBitmap(bitmap2);
                    myWallpaperManager1.suggestDesiredDimensions(width, height);
                    Toast.makeText(getApplicationContext(), "wallpaper set", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), "wallpaper not set", Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }

                progress_which = 0;
            }

            progress.dismiss();
        }
    }

    public void deleteImageFromGallery() {
        // Finds the MediaStore row whose DATA column equals the file path and deletes it by its
        // _ID so the gallery stops listing the picture; only the first match is removed.
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] projection = { MediaStore.Images.Media._ID };
        // Match on the file path
        String[] selectionArgs = { picturepath};
        // Query for the ID of the media matching the file path
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
        if (c.moveToFirst()) {
            // We found the ID; remove the item via the content provider
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        }

        // Closed whether or not a row matched.
        c.close();
    }

    /**
     * Runs on the main thread through handler. When the list is set and a connection was found, it
     * fills the grid once and stops; when the list is set but there was no connection, it stops
     * without posting again. While the list is null it reposts itself every second, and the 25th
     * null check hides the grid and resets count, about 25 seconds after the first check.
     */
    private final Runnable runnable = new Runnable (){
        @Override
        public void run (){

            if (Utils.lastAppList != null) {

                if (isInternetPresent) {
                    gridAppAdapter = new CacheAdapter ();
                    grid.setAdapter(gridAppAdapter);
                    // Sized after the adapter is set, since getListViewSize builds the item views
                    // from it.
                    getListViewSize(grid);
                    grid.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnable);

                }
            } else {
                count++;
                if (count == 25) {
                    count = 0;
                    grid.setVisibility(View.GONE);
                    handler.removeCallbacks(runnable);
                    return;
                }
                handler.postDelayed(runnable, 1000);
            }

        }
    };

    /**
     * Sets the grid's height from its items so it needs no scrolling of its own. Each item view is
     * built and measured unconstrained, the heights are summed, one pixel per gap is added and the
     * total is halved: eight 100 px cells give (800 + 7) / 2 = 403 px with integer division.
     */
    public static void getListViewSize (GridView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            //do nothing
            return;
        }
        //set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View
                    .MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            listItem.layout(0, 0, listItem.getMeasuredWidth(), listItem.getMeasuredHeight());
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = (totalHeight + (1 * (myListAdapter.getCount() - 1))) / 2;
        myListView.setLayoutParams(params);
        // print height of adapter on log
        Log.i("height of listItem:", String.valueOf(totalHeight));
    }

    /**
     * Holds one cell's views in the cell's tag so a recycled cell skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView appname;
        ImageView appicon;
        RelativeLayout layout;
    }

    /**
     * Adapter over Utils.lastAppList; it reads the static list on every call, and getCount limits
     * it to the first eight entries.
     */
    private class CacheAdapter extends BaseAdapter {

        @Override
        public int getCount () {
            // At most 8 cells, fewer when Utils.lastAppList is shorter.
            return Math.min(8, Utils.lastAppList.size());
        }

        @Override
        public Object getItem ( int position){
            return Utils.lastAppList.get(position);
        }

        @Override
        public long getItemId ( int position){
            return position;
        }

        @Override
        public View getView ( int position, View convertView, ViewGroup parent){

            ViewHolder holder = null;
            // Sizes are set only when a cell is inflated; a reused cell keeps them. A cell is half
            // the screen width and height/3 - height/8 high, 640 - 240 = 400 px at 1920; the icon
            // is a square of width/3 - width/10, 360 - 108 = 252 px at 1080.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.app_grid_items, null);
                holder = new ViewHolder();
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.root);
                ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
                params.width = width / 2;
                params.height = height / 3 - height / 8;
                holder.appicon = (ImageView) convertView.findViewById(R.id.iv_cache_icon);
                ViewGroup.LayoutParams params1 = holder.appicon.getLayoutParams();
                params1.width = width / 3 - width / 10;
                params1.height = width / 3 - width / 10;
                holder.appname = (TextView) convertView.findViewById(R.id.tv_cache_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // Icon and name are set on every call, new or reused cell, so a reused cell shows the
            // app at its new position; the icon URL and target view go to
            // ImageLoader.DisplayImage.
            loader.DisplayImage(Utils.lastAppList.get(position).getImgUrl().toString(), holder.appicon);
            holder.appname.setText(Utils.lastAppList.get(position).getAppName());
            Log.e("", "" + position);
            return convertView;
        }

    }
}

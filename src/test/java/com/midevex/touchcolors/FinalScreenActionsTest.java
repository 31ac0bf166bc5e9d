/*
 * Drives FinalScreen's delete, wallpaper and share buttons under Robolectric, after opening the
 * screen from the first card of ViewfilesActivity. Setup registers the in-memory MediaStore
 * provider, saves one red 40×20 PNG, builds the list screen and taps its card. One helper counts
 * the gallery rows that match the file's path. The other counts the cards after the list screen
 * resumes. Together they let each test check the file, the gallery and the list at once.
 */
package com.midevex.touchcolors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;

import media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class FinalScreenActionsTest {
    File red;
    ActivityController<ViewfilesActivity> viewfiles;
    FinalScreen finalScreen;

    @Before
    public void openFirstPicture() throws Exception {
        // Registered before any activity starts, so FinalScreen's content resolver reaches it
        // under the authority media.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        red = TestSupport.writePicture("red.png", 40, 20, Color.RED);
        viewfiles = Robolectric.buildActivity(ViewfilesActivity.class).setup();
        // Runs pending main-looper work so the RecyclerView has laid out its card before
        // openFinalScreen taps it.
        shadowOf(Looper.getMainLooper()).idle();
        finalScreen = TestSupport.openFinalScreen(viewfiles.get(), 0);
    }

    private int galleryRows(ContentResolver resolver) {
        Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + " = ?", new String[] {red.getPath()}, null);
        int rows = c.getCount();
        c.close();
        return rows;
    }

    private int savedCards() {
        // Pausing and resuming runs onResume again, whose notifyDataSetChanged drops paths that
        // delete removed; idle then lets the list lay out again.
        viewfiles.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) viewfiles.get().findViewById(R.id.viewfilesrecycler)).getChildCount();
    }

    @Test
    public void deleteAsksFirstThenRemovesFileGalleryRowAndCard() throws Exception {
        ContentResolver resolver = finalScreen.getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, red.getPath());
        // Adds a gallery row for the file, so the test can see the delete remove it.
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        finalScreen.findViewById(R.id.deleteimage).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are You Sure You Want To Delete This Photo..?", shadowOf(dialog).getTitle().toString());
        // The negative button must leave the file, the gallery row and the card in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(red.exists());
        assertEquals(1, galleryRows(resolver));
        assertEquals(1, savedCards());

        finalScreen.findViewById(R.id.deleteimage).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper and polls until the screen is finishing; only then are the file, the
        // row and the card checked to be gone and the toast read.
        TestSupport.waitUntil(() -> finalScreen.isFinishing());
        assertFalse(red.exists());
        assertEquals(0, galleryRows(resolver));
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedCards());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setWallpaperStretchesThePictureToTheDisplayOrSaysItIsNotSet() throws Exception {
        // The wallpaper must match the display's width and height exactly, although the picture is
        // 40×20.
        finalScreen.findViewById(R.id.setwallpaperimage).performClick();
        TestSupport.waitUntil(() -> "wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(finalScreen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(finalScreen.getWindowManager().getDefaultDisplay().getWidth(), wallpaper.getWidth());
        assertEquals(finalScreen.getWindowManager().getDefaultDisplay().getHeight(), wallpaper.getHeight());

        // With the file gone, the same button must report by toast that the wallpaper was not set.
        red.delete();
        finalScreen.findViewById(R.id.setwallpaperimage).performClick();
        TestSupport.waitUntil(() -> "wallpaper not set".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareOffersThePictureFileToAChooser() {
        finalScreen.findViewById(R.id.shareimage).performClick();
        Intent chooser = shadowOf(finalScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(red), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

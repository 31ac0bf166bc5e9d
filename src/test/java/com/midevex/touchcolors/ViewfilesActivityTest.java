/*
 * Checks ViewfilesActivity and FinalScreen under Robolectric, with two saved pictures (red 40×20
 * and blue 30×30) and a text file that must not be listed. Card sizes are checked against the
 * display. Pictures are told apart by bitmap width, since each has its own.
 * TouchColorActivity.status is static, so it is reset after each test.
 */
package com.midevex.touchcolors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.midevex.touchcolors.recyclerview.CardViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ViewfilesActivityTest {
    File red, blue;

    @Before
    public void savePictures() throws Exception {
        red = TestSupport.writePicture("red.png", 40, 20, Color.RED);
        blue = TestSupport.writePicture("blue.png", 30, 30, Color.BLUE);
        // An empty .txt file in the same folder; the extension filter must leave it out, giving
        // two cards.
        new FileWriter(new File(red.getParentFile(), "notes.txt")).close();
    }

    @After
    public void resetStatus() {
        TouchColorActivity.status = false;
    }

    private static int bitmapWidth(ImageView view) {
        // Assumes the view holds a BitmapDrawable, which is what setImageBitmap sets.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void listsEachPictureAsACardSizedByItsHolder() {
        ViewfilesActivity activity = Robolectric.buildActivity(ViewfilesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The display width that the activity passed to each holder.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.viewfilesrecycler);
        // Two pictures give two cards; the text file adds none.
        assertEquals(2, list.getChildCount());
        int widths = 0;
        for (int i = 0; i < 2; i++) {
            ImageView picture = (ImageView) list.getChildAt(i).findViewById(R.id.viewivPic);
            assertEquals(width, picture.getLayoutParams().width);
            // The picture spans the full width, with a third of that as its height; at a width of
            // 480 that is 160.
            assertEquals(width / 3, picture.getLayoutParams().height);
            widths += bitmapWidth(picture);
        }
        // Summing the widths does not depend on listing order: 40 for red plus 30 for blue makes
        // 70.
        assertEquals(40 + 30, widths);
    }

    @Test
    public void tappedCardOpensFinalScreenWithItsPictureAndBackClosesIt() {
        ViewfilesActivity viewfiles = Robolectric.buildActivity(ViewfilesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FinalScreen finalScreen = TestSupport.openFinalScreen(viewfiles, 0);

        String path = finalScreen.getIntent().getStringExtra("final_image_path");
        assertEquals(ViewfilesActivity.picturepaths.get(0), path);
        // The listing order of files is not fixed, so the expected width follows whichever file
        // came first.
        assertEquals(path.equals(red.getPath()) ? 40 : 30, bitmapWidth((ImageView) finalScreen.findViewById(R.id.finalimageView)));
        int height = finalScreen.getWindowManager().getDefaultDisplay().getHeight();
        // The final card must be half the display height.
        assertEquals(height / 2, finalScreen.findViewById(R.id.finalcard_view).getLayoutParams().height);

        Toolbar toolbar = (Toolbar) finalScreen.findViewById(R.id.finaltoolbar);
        assertFalse(finalScreen.isFinishing());
        // Clicks every ImageButton in the toolbar, including the navigation button, and that must
        // finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        assertTrue(finalScreen.isFinishing());
    }

    @Test
    public void statusTrueReadsTheSavedPath() {
        // With status true, FinalScreen reads saved_path instead of final_image_path; blue's width
        // of 30 proves which one it read.
        TouchColorActivity.status = true;
        Intent intent = new Intent().putExtra("saved_path", blue.getPath());
        FinalScreen finalScreen = Robolectric.buildActivity(FinalScreen.class, intent).setup().get();
        assertEquals(30, bitmapWidth((ImageView) finalScreen.findViewById(R.id.finalimageView)));
    }

    @Test
    public void cardViewHolderSizesPictureAndCardToAThirdByAQuarter() {
        ViewfilesActivity activity = Robolectric.buildActivity(ViewfilesActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View card = activity.getLayoutInflater().inflate(R.layout.card_item, parent, false);
        // 1920 and 1080 are passed in the same order as ViewfilesActivity passes height and width.
        new CardViewHolder(card, 1920, 1080);
        for (int id : new int[] {R.id.ivPic, R.id.card_view}) {
            // 1080 / 3 = 360 wide and 1920 / 4 = 480 high, for both the picture and its card.
            assertEquals(360, card.findViewById(id).getLayoutParams().width);
            assertEquals(480, card.findViewById(id).getLayoutParams().height);
        }
    }
}

/*
 * Shared helpers for the Robolectric tests. One saves a solid-colour picture where
 * ViewfilesActivity looks. One polls a condition while the main looper runs. One follows a card
 * tap into FinalScreen.
 */
package com.midevex.touchcolors;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

final class TestSupport {

    /** Writes a one-colour PNG into the app's pictures folder, where the user's saved pictures are. */
    static File writePicture(String name, int width, int height, Color color) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, name);
        // TYPE_INT_RGB has no alpha channel, so the written PNG is opaque.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                image.setRGB(x, y, color.getRGB());
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 200 rounds with a 50 ms sleep give about ten seconds before the test fails.
        for (int i = 0; i < 200; i++) {
            // Idling first runs whatever background threads posted, before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(50);
        }
        fail("condition not met in time");
    }

    /** Taps a card of the saved-pictures screen and starts the FinalScreen that it asks for. */
    static FinalScreen openFinalScreen(ViewfilesActivity viewfiles, int card) {
        RecyclerView list = (RecyclerView) viewfiles.findViewById(R.id.viewfilesrecycler);
        // The card must already be laid out; callers idle the looper after setup so that
        // getChildAt finds it.
        list.getChildAt(card).performClick();
        Intent next = shadowOf(viewfiles).getNextStartedActivity();
        // setup runs create, start and resume with the intent produced by the tap, so the extras
        // reach FinalScreen as they do in the app.
        return Robolectric.buildActivity(FinalScreen.class, next).setup().get();
    }
}

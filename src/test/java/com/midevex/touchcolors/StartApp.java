/*
 * Boots the app on the JVM with a fixed 360×640 dp xhdpi screen and native graphics, so the frame
 * it draws is real pixels. The steps must run in order: register the provider, copy the pictures,
 * launch, idle, then draw.
 */
package com.midevex.touchcolors;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import media.MediaStoreProvider;

/**
 * The host's start, not a test: it registers the MediaStore stand-in, copies the files of the
 * folder named by -Dpictures into the app's pictures folder, launches the app's launcher activity
 * as the device would, and writes what the screen shows to target/screen.png.
 * Run it with: mvn test -Dtest=StartApp -Dpictures=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Without -Dpictures, new File(null) throws a NullPointerException. A path that is not a
        // folder makes listFiles give null, which the loop cannot take either.
        for (File picture : new File(System.getProperty("pictures")).listFiles()) {
            // Subfolders are skipped, and files of the same name are overwritten, so a rerun
            // replaces the earlier copies.
            if (picture.isFile())
                Files.copy(picture.toPath(), new File(pictures, picture.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        // The package manager is asked for the launcher intent rather than being given an activity
        // by name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The intent's component names the launcher class; asSubclass throws ClassCastException if
        // that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the main-thread work that was posted, so the drawn frame includes what create and
        // resume queued.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap is the size of the laid-out decor view; xhdpi means 2 px per dp, so 360×640
        // dp is 720×1280 pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // PNG is lossless, so the quality value 100 has no effect. The target folder must already
        // exist for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getSimpleName() + "; the screen is in target/screen.png");
    }
}

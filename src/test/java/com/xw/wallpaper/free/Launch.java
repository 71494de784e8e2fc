/*
 * Launches the app against the server named by the server property, waits a fixed time, then saves
 * two screenshots of the launcher window. The class runs in NATIVE graphics mode so that view
 * drawing produces real pixels for the PNG files.
 */
package com.xw.wallpaper.free;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in its host: mvn test -Dtest=Launch -Dserver=http://127.0.0.1:8000
 * Opens the launcher, lets the server's answers arrive and saves target/launch.png (with the
 * preview tip) and target/preview.png (the tip clicked away).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        AppStart.phoneState(System.getProperty("server", "http://127.0.0.1:8000"), true);
        ActivityController<Activity> controller = AppStart.launch();
        long end = System.currentTimeMillis() + 3000;
        // The condition passed to waitFor only becomes true 3000 ms after this point, so the wait
        // is keyed on elapsed time and not on any particular request finishing.
        AppStart.waitFor("the server's answers", () -> System.currentTimeMillis() > end);
        screenshot(controller.get(), "target/launch.png");
        // This click must come after the first screenshot: the second image is meant to show the
        // screen once the tip is gone.
        controller.get().findViewById(R.id.rlTip).performClick();
        screenshot(controller.get(), "target/preview.png");
        controller.pause().stop().destroy();
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // The bitmap takes the root view's laid-out size, so the window must already be laid out.
        // A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

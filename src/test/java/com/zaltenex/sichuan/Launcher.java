package com.zaltenex.sichuan;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as a device would, under Robolectric: lets the clock tick, saves a picture of
 * the window to target/sichuan.png and prints the mode and time in the toolbar.
 * Run it with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        ActivityController<SichuanActivity> controller =
                Robolectric.buildActivity(SichuanActivity.class).create().start().resume().visible();
        controller.windowFocusChanged(true);
        SichuanActivity activity = controller.get();
        for (int i = 0; i < 3; i++) {
            Thread.sleep(1000);
            shadowOf(getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/sichuan.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("mode: " + ((TextView) activity.findViewById(R.id.gameKindView)).getText()
                + ", time: " + activity.getTimeView().getText() + ", picture: target/sichuan.png");
        controller.pause().stop().destroy();
    }
}

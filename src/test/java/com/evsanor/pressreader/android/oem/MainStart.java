package com.evsanor.pressreader.android.oem;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start: launches Main under Robolectric as the device would (through the application
 * class), against the stand-in back end of stubs/server on this machine (R.string.server_path). It
 * prints the texts on the first screen and saves a PNG of it (splash.png), lets the app run for
 * -Dstart.seconds (20), answering a dialog that asks with its first button as a user would, then prints
 * and saves the screen again (screen.png), in the folder -Dstart.out names (target/start otherwise).
 * Not a test of the suite: run it by name (tools/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainStart {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.log")) {
            ShadowLog.stream = System.out;
        }
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        ShadowLooper.idleMainLooper();
        show(main.getWindow().getDecorView(), new File(out, "splash.png"));
        AppRun.run(Integer.getInteger("start.seconds", 20));
        show(main.getWindow().getDecorView(), new File(out, "screen.png"));
    }

    /** Prints the texts on the screen (and in any dialog open) and saves a PNG of the screen. */
    private static void show(View root, File png) throws IOException {
        System.out.println("Screen texts:");
        AppRun.texts(root).forEach(text -> System.out.println("  " + text));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog texts:");
                AppRun.texts(dialog.getWindow().getDecorView()).forEach(text -> System.out.println("  " + text));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }
}

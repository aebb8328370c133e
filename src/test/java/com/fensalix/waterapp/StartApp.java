/*
 * A JUnit test that can also be run from main. It walks the app's first screens from the launcher
 * against a local backend, prints what each screen shows, then renders the last screen to a PNG.
 * The walk takes screens from AppScreens.nextStarted until three seconds pass with no new one.
 */
package com.fensalix.waterapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fensalix.waterapp.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the backend stand-in, launches the manifest's launcher
 * activity under Robolectric and follows the screens it opens, printing each with its visible
 * texts, and writes the last one to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static void main(String[] args) {
        // JUnitCore runs the class under its RobolectricTestRunner, so main gets the same
        // environment as a test run.
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit code is 0 only when every test passed, so a caller of main can tell failure
        // from success.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = AppScreens.startBackend();
        try {
            Activity screen = AppScreens.launch();
            print(screen);
            for (Intent next; (next = AppScreens.nextStarted(3_000)) != null; ) {
                screen = AppScreens.open(next);
                print(screen);
            }
            // The target directory must already exist, or FileOutputStream throws.
            screenshot(screen, new File("target/screenshot.png"));
        } finally {
            // finally stops the server even when a screen fails to open, so the server does not
            // outlive the run.
            backend.stop();
        }
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppScreens.visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    private static void screenshot(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A window never laid out has zero width
        // or height, and createBitmap then throws. Native graphics mode is what makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}

/*
 * Launches the main menu and waits for the first intro view. It then lets three seconds of
 * animation time pass on the main looper, draws the window into a bitmap, writes it as
 * target/app-start.png and prints its path.
 */
package com.alritor.module_main_englishpro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app's launcher under Robolectric, its host here, and saves a screenshot
 * of the first screen once the intro has played. Run it with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Code_module_main_englishpro_activity_1 activity = MainMenuTest.launch();
        // The intro is posted from a thread of the app's; then its animations play
        AppThreads.await(() -> activity.firstIntroView.getVisibility() == View.VISIBLE);
        // idleFor moves the looper's clock forward, so animations and delayed posts within three
        // seconds all run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode lets the draw produce real pixels at the decor view's laid-out
        // size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory and is made absolute so the printed path
        // can be opened.
        File file = new File("target/app-start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the first screen: " + file);
    }
}

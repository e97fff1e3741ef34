package lorridor.avtomobil.auto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start, not a test (surefire's default names leave it out): starts the backend
 * stand-in, then the app as Android would (MyApp, the manifest's launcher, and whatever screen that
 * one opens), and writes the screen it shows to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        App.backend();
        Intent launch = App.application().getPackageManager().getLaunchIntentForPackage(App.application().getPackageName());
        Activity shown = App.open(dashboard.class, launch);
        if (shown.isFinishing()) {
            Intent next = App.nextIntent();
            shown = App.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        App.settle();

        View screen = shown.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app shows " + shown.getClass().getSimpleName() + ": target/start-screen.png");
    }
}

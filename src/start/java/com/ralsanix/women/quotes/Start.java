package com.ralsanix.women.quotes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start on this machine, with Robolectric as its Android host: starts the title-data
 * stand-in, points the app at it, launches MainActivity, lets the categories load, prints the
 * texts on the screen and writes a PNG of it to target/main-screen.png. Run it with the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws IOException {
        String url = TestSupport.startTitleDataServer(new File("stubs/server/title-data.json"));
        TestSupport.prefs().edit().putString("title_data_url", url)
                .putString("title_data_secret_key", TestSupport.SECRET_KEY).commit();
        MainActivity activity = TestSupport.launchMainAsIs();
        TestSupport.idleUntil(() -> TestSupport.prefs().contains("lastfetch_info"));

        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("title data from " + url + ": showad=" + TestSupport.prefs().getBoolean("showad", false));
        System.out.println("screen written to target/main-screen.png");
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

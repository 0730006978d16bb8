package com.ralsanix.women.quotes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the main looper pump, the main screen's launch and the title-data stand-in. */
final class TestSupport {
    /** The title-data stand-in's key; the tests put it in the "title_data_secret_key" setting. */
    static final String SECRET_KEY = "stand-in-secret-key";

    private TestSupport() {
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences(MainActivity.PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Runs what other threads posted to the main looper until the condition holds, for 10 s at most. */
    static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }

    /** Lets posted frames and 100 ms of delayed work run. */
    static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Launches the main screen with the cross-promotion fetch held back by its 12-hour gate, and
     * waits until the categories fill the grid.
     */
    static MainActivity launchMain() {
        if (!prefs().contains("lastfetch_info")) {
            prefs().edit().putLong("lastfetch_info", System.currentTimeMillis()).commit();
        }
        return launchMainAsIs();
    }

    static MainActivity launchMainAsIs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> activity.rcvCategory.getAdapter() != null);
        settle();
        return activity;
    }

    /** Opens the list that a tap on the main screen's category cell starts. */
    static ActivityController<QuoteListActivity> openCategory(MainActivity main, int cell) {
        main.rcvCategory.getChildAt(cell).performClick();
        return openList(main);
    }

    /** Opens the list that the main screen's Favorites menu item starts. */
    static ActivityController<QuoteListActivity> openFavorites(MainActivity main) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_fav));
        return openList(main);
    }

    private static ActivityController<QuoteListActivity> openList(MainActivity main) {
        ActivityController<QuoteListActivity> list = Robolectric.buildActivity(QuoteListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        settle();
        return list;
    }

    /** Starts the title-data stand-in on a free loopback port and returns the URL it serves. */
    static String startTitleDataServer(File titleData) throws IOException {
        String java = System.getProperty("java.home") + "/bin/java";
        Process server = new ProcessBuilder(java, "stubs/server/TitleDataServer.java", titleData.getPath(), SECRET_KEY)
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        return new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }
}

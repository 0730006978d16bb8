/*
 * Robolectric tests of MainActivity, each launched through TestSupport. They cover the database
 * copy and its reset on a new version, the category grid, both menus, the exit dialog, the choice
 * of banner under the daily count and the click cool-down, the title-data fetch with its 12-hour
 * gap, the promo dialog cycle, the delayed review request and the daily notification alarm. Title
 * data comes from a local server that serveTitleData starts on its first call; the test writes the
 * reply into the served file and puts that server's address and key into the preferences the app
 * reads.
 */
package com.ralsanix.women.quotes;

import static com.ralsanix.women.quotes.TestSupport.context;
import static com.ralsanix.women.quotes.TestSupport.idleUntil;
import static com.ralsanix.women.quotes.TestSupport.launchMain;
import static com.ralsanix.women.quotes.TestSupport.launchMainAsIs;
import static com.ralsanix.women.quotes.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One hour in milliseconds: 60 × 60 × 1000.
     */
    private static final long HOUR = 3_600_000L;
    private static File titleData;
    private static String titleDataUrl;

    /** Points the app at the title-data stand-in, which serves the given title data. */
    private static void serveTitleData(String json) throws IOException {
        // The server starts only while titleDataUrl is null. Later calls only rewrite the file,
        // and the next fetch serves the new content.
        if (titleDataUrl == null) {
            titleData = File.createTempFile("title-data", ".json");
            titleDataUrl = TestSupport.startTitleDataServer(titleData);
        }
        Files.writeString(titleData.toPath(), json);
        prefs().edit().putString("title_data_url", titleDataUrl)
                .putString("title_data_secret_key", TestSupport.SECRET_KEY).commit();
    }

    /**
     * Nests the fields as a JSON string under crosspromo, escaping their quotes. For example,
     * promo("\"showad\": true", "\"frequency\": 3") gives {"crosspromo": "{\"showad\":
     * true,\"frequency\": 3}"}.
     */
    private static String promo(String... fields) {
        return "{\"crosspromo\": \"{" + String.join(",", fields).replace("\"", "\\\"") + "}\"}";
    }

    /**
     * Every child must be a TextView or the cast throws. Only the children that are laid out are
     * read, so the result is what is on screen, not the whole adapter.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * The banner is the first child of LtAdd, so its class shows which ad kind was chosen.
     */
    private static View banner(MainActivity activity) {
        return ((LinearLayout) activity.findViewById(R.id.LtAdd)).getChildAt(0);
    }

    @Test
    public void launchDecodesTheDatabaseAndFillsTheCategoryGrid() {
        // The database file is absent before the first launch, so the assertion after the launch
        // shows that the launch created it.
        File database = context().getDatabasePath("girlbq.sqlite");
        assertFalse(database.exists());
        MainActivity activity = launchMain();

        assertTrue(database.exists());
        assertEquals(Arrays.asList("Confidence", "Success", "Leadership", "Strength", "Dreams"), texts(activity.rcvCategory));
        // The grid has two columns.
        assertEquals(2, ((GridLayoutManager) activity.rcvCategory.getLayoutManager()).getSpanCount());
        assertTrue(activity.tvTitle.length() > 0);
        String quoteOfTheDay = prefs().getString("pref_quote", null);
        assertNotNull(quoteOfTheDay);
        // A second launch leaves pref_quote unchanged, so relaunching does not pick a new quote.
        launchMain();
        assertEquals(quoteOfTheDay, prefs().getString("pref_quote", null));
    }

    @Test
    public void aNewVersionCodeReplacesTheDatabaseWithAFreshCopy() {
        MainActivity activity = launchMain();
        // Likes quote "1" and closes the helper, so the next launch reopens the file from disk.
        activity.dbhelper.updateLiked("1", 1);
        activity.dbhelper.close();
        activity = launchMain();
        // The like survives a relaunch while the stored version matches.
        assertEquals(1, activity.dbhelper.getFavouriteList().size());
        activity.dbhelper.close();

        // A stored version of 0 differs from the app's, so this launch replaces the database: the
        // like is gone afterwards and pref_version is written as 1.
        prefs().edit().putInt("pref_version", 0).commit();
        activity = launchMain();
        assertEquals(0, activity.dbhelper.getFavouriteList().size());
        assertEquals(1, prefs().getInt("pref_version", 0));
    }

    @Test
    public void bothMenusStartWhatTheirItemsName() {
        MainActivity activity = launchMain();
        activity.ivMenu.performClick();
        // One function picks items from the popup that ivMenu opened, the other from the options
        // menu, so the same checks run against both paths.
        List<Function<Integer, Boolean>> menus = Arrays.asList(
                id -> activity.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id)),
                id -> activity.onOptionsItemSelected(new RoboMenuItem(id)));
        for (Function<Integer, Boolean> menu : menus) {
            menu.apply(R.id.action_fav);
            // getNextStartedActivity consumes the intent it returns, so each check sees only the
            // start made by the item just applied.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(QuoteListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("Favorites", intent.getStringExtra("CategoryName"));
            // Favorites is opened with category id "0".
            assertEquals("0", intent.getStringExtra("CategoryID"));

            menu.apply(R.id.action_day_quote);
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(QuoteImageActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(prefs().getString("pref_quote", null), intent.getStringExtra("quoteEdit"));

            menu.apply(R.id.action_privacy_policy);
            assertEquals("https://policy.example/p/privacy-policy.html", shadowOf(activity).getNextStartedActivity().getDataString());

            menu.apply(R.id.action_rate);
            assertEquals("market://details?id=com.ralsanix.women.quotes", shadowOf(activity).getNextStartedActivity().getDataString());

            menu.apply(R.id.action_share);
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
            assertTrue(((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                    .endsWith("details?id=com.ralsanix.women.quotes"));
        }

        // With activity checking on, a start that has no matching activity fails, so the rate item
        // falls back to its toast, leading space included.
        shadowOf(context()).checkActivities(true);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeClosing() {
        MainActivity activity = launchMain();
        // Back opens a confirmation instead of finishing; the activity finishes only once the
        // positive button is pressed and the looper has run.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context().getString(R.string.exit), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBannerClickTurnsTheNextLaunchToTheMaxBannerAndTheInHouseBannerOpensTheMarket() {
        MainActivity activity = launchMain();
        assertTrue(banner(activity) instanceof AdView);
        // The in-house banner stays invisible while a network banner shows, and this first launch
        // sets the day's count to 1.
        assertEquals(View.INVISIBLE, activity.LtAdQuotes.getVisibility());
        assertEquals(1, prefs().getInt("banner_admob_count", 0));

        // A click on the AdView banner makes the next launch show MaxAdView, and that launch
        // leaves the count at 1.
        banner(activity).performClick();
        activity = launchMain();
        assertTrue(banner(activity) instanceof MaxAdView);
        assertEquals(1, prefs().getInt("banner_admob_count", 0));

        activity.LtAdQuotes.performClick();
        assertEquals("market://details?id=com.example.textonphoto", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(context()).checkActivities(true);
        // Idling one second lets the debounced listener re-enable, so the second click reaches
        // AdQuotesClicked and this time shows the toast.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        activity.LtAdQuotes.performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerRulesDailyCountAndClickCoolDown() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // A count of 11 on today's date is past the daily limit, so MaxAdView shows and the count
        // is not raised.
        prefs().edit().putInt("banner_admob_shown_day", today).putInt("banner_admob_count", 11).commit();
        assertTrue(banner(launchMain()) instanceof MaxAdView);
        assertEquals(11, prefs().getInt("banner_admob_count", 0));

        // today % 365 + 1 always gives another day number: day 100 becomes 101, day 365 becomes 1
        // and day 366 becomes 2. The stored day then differs, so the count restarts and becomes 1.
        prefs().edit().putInt("banner_admob_shown_day", today % 365 + 1).commit();
        assertTrue(banner(launchMain()) instanceof AdView);
        assertEquals(1, prefs().getInt("banner_admob_count", 0));

        // A click 31 minutes ago is past the cool-down, so AdView shows again and the count rises
        // from 1 to 2.
        prefs().edit().putLong("banner_admob_click_time", System.currentTimeMillis() - 31 * 60_000L).commit();
        assertTrue(banner(launchMain()) instanceof AdView);
        assertEquals(2, prefs().getInt("banner_admob_count", 0));
    }

    @Test
    public void titleDataIsFetchedAndThePromoShowsOnLaunchesWhereTheCounterIsOne() throws IOException {
        serveTitleData(new String(Files.readAllBytes(new File("stubs/server/title-data.json").toPath())));
        launchMainAsIs();
        // The fetch runs in the background, so the test waits until showad is stored before it
        // checks the other promo fields.
        idleUntil(() -> prefs().getBoolean("showad", false));
        assertEquals(2, prefs().getInt("frequency", 0));
        assertEquals("market://details?id=com.example.textonphoto", prefs().getString("androidappurl", null));
        assertEquals("https://promo.example/text-on-photo.png", prefs().getString("picurl", null));
        assertEquals("Text on Photo", prefs().getString("title", null));
        assertEquals("com.example.textonphoto", prefs().getString("promo_package", null));

        // With frequency 2 the launch counter alternates, so this launch shows the promo dialog,
        // the next shows none and the one after shows a new dialog.
        MainActivity activity = launchMain();
        AlertDialog promo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertNotNull(promo.findViewById(R.id.ivCrossPromo));
        assertEquals("CANCEL", promo.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        Button visit = promo.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("VISIT APP", visit.getText().toString());
        // VISIT APP opens the stored market link once the looper runs the click.
        visit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.example.textonphoto", shadowOf(activity).getNextStartedActivity().getDataString());

        launchMain();
        // No new dialog was created, so the latest dialog is still the promo from before.
        assertSame(promo, ShadowDialog.getLatestDialog());
        launchMain();
        assertTrue(ShadowDialog.getLatestDialog() != promo && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReplyWithoutCrosspromoOrMissingAKeyLeavesTheStoredValues() throws IOException {
        // Removing lastfetch_info before each launch lets the fetch run despite the 12-hour gap,
        // and its return marks the fetch as finished. One reply has no crosspromo and the other
        // lacks keys, so the seeded showad false and frequency 5 both stay.
        prefs().edit().putBoolean("showad", false).putInt("frequency", 5).commit();
        for (String json : Arrays.asList("{\"news\": \"none\"}", promo("\"showad\": true", "\"frequency\": 3"))) {
            serveTitleData(json);
            prefs().edit().remove("lastfetch_info").commit();
            launchMainAsIs();
            idleUntil(() -> prefs().contains("lastfetch_info"));
            assertFalse(prefs().getBoolean("showad", true));
            assertEquals(5, prefs().getInt("frequency", 0));
        }
    }

    @Test
    public void noFetchWithinTwelveHoursOfTheLast() throws IOException {
        serveTitleData(new String(Files.readAllBytes(new File("stubs/server/title-data.json").toPath())));
        // Eleven hours is inside the 12-hour gap. After 1.5 s of real waiting, lastfetch_info is
        // unchanged and showad was never written.
        long lastFetch = System.currentTimeMillis() - 11 * HOUR;
        prefs().edit().putLong("lastfetch_info", lastFetch).commit();
        launchMainAsIs();
        long until = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(lastFetch, prefs().getLong("lastfetch_info", 0));
        assertFalse(prefs().contains("showad"));
    }

    @Test
    public void getLaunchCyclesFromOneToFrequency() {
        MainActivity activity = launchMain();
        // With frequency 3 and launch 1, each call advances and wraps: 1→2, 2→3, 3→1, 1→2.
        prefs().edit().putInt("frequency", 3).putInt("launch", 1).commit();
        int[] launches = {activity.getLaunch(), activity.getLaunch(), activity.getLaunch(), activity.getLaunch()};
        assertTrue(Arrays.equals(new int[]{2, 3, 1, 2}, launches));
    }

    @Test
    public void everyLaunchAfterTheFirstAsksForTheReviewFlowAboutASecondIn() {
        launchMain();
        // The first launch asks for no review even after two seconds. The second launch asks only
        // once about a further second has passed, and logs once.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").isEmpty());
        launchMain();
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ShadowLog.getLogsForTag("ReviewManager").size());
    }

    @Test
    public void aDailyAlarmAtHalfPastNineShowsTheQuoteOfTheDay() throws Exception {
        launchMain();
        // The launch schedules a repeating alarm at 21:30, always in the future, that repeats
        // every day.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Delivered as the system does: to the receiver the alarm names, which the manifest declares.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // getReceiverInfo throws when the manifest does not declare the receiver, so this line
        // checks the declaration.
        context().getPackageManager().getReceiverInfo(fired.getComponent(), 0);
        ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).getConstructor().newInstance())
                .onReceive(context(), fired);
        List<Notification> notifications = shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        // The notification text is the stored quote, and its tap intent opens MainActivity.
        assertEquals(prefs().getString("pref_quote", null), notifications.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notifications.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

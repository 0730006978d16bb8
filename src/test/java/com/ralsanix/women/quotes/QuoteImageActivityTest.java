/*
 * Robolectric tests of QuoteImageActivity, opened as a user would: from the picture button of a
 * row in a category or favourites list, or from the quote-of-the-day menu item, with settle run
 * after setup so posted work finishes. They cover the shown quote, the background cycle, liking,
 * copying, sharing as text or as an image, saving and the interstitial offer and its limits,
 * picking a background from the app's set or the gallery through UCrop, dragging the quote, the
 * back paths and the clearing of old share files. The list and screen fields hold the latest
 * controllers, so a test can drive the lifecycle of the screen it opened.
 */
package com.ralsanix.women.quotes;

import static com.ralsanix.women.quotes.TestSupport.context;
import static com.ralsanix.women.quotes.TestSupport.idleUntil;
import static com.ralsanix.women.quotes.TestSupport.launchMain;
import static com.ralsanix.women.quotes.TestSupport.prefs;
import static com.ralsanix.women.quotes.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QuoteImageActivityTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3_600_000L;
    /**
     * Grid cell of the Strength category, the fourth after Confidence, Success and Leadership.
     */
    private static final int STRENGTH = 3;
    private ActivityController<QuoteListActivity> list;
    private ActivityController<QuoteImageActivity> screen;

    /** Opens the picture screen from the picture button of a row in a category's list. */
    private QuoteImageActivity openPicture(int cell, int row) {
        // Keeps the list controller in the list field, so openFromList can later tap another of
        // its rows.
        list = TestSupport.openCategory(launchMain(), cell);
        return openFromList(row);
    }

    private QuoteImageActivity openFromList(int row) {
        ((RecyclerView) list.get().findViewById(R.id.rcvQuotes)).getChildAt(row).findViewById(R.id.ivImage).performClick();
        return start(shadowOf(list.get()).getNextStartedActivity()).get();
    }

    private ActivityController<QuoteImageActivity> start(Intent intent) {
        // setup carries the screen through create, start and resume before settle runs its posted
        // work.
        screen = Robolectric.buildActivity(QuoteImageActivity.class, intent).setup();
        settle();
        return screen;
    }

    private QuoteImageActivity openQuoteOfTheDay() {
        MainActivity main = launchMain();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_day_quote));
        return start(shadowOf(main).getNextStartedActivity()).get();
    }

    private static int shown(android.widget.ImageView view) {
        // Gives the resource id the drawable was made from, which works only for drawables set
        // from resources.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int background(int index) {
        // Returns -1 when the array has no resource at that index.
        return context().getResources().obtainTypedArray(R.array.background_images).getResourceId(index, -1);
    }

    /** Picks an item of the latest list dialog, as a tap on it does. */
    private static void pick(String item) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(item)) {
                // Taps every item whose text matches, using a view built by the list's adapter, as
                // a real tap would.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        settle();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles the looper so the dismissal and the button's handler run before the test checks.
        ShadowLooper.idleMainLooper();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void quoteOfTheDayFromTheMainMenuShowsTheStoredQuote() {
        QuoteImageActivity picture = openQuoteOfTheDay();
        // The screen puts a line break after each full stop, so "…use it." shows as "…use it.\n".
        assertEquals(prefs().getString("pref_quote", null).replace(".", ".\n"), picture.tvQuote.getText().toString());
        assertEquals("Quote of the Day", picture.tvCategory.getText().toString());
    }

    @Test
    public void anEmptyAppDataIsReloadedFromTheDatabaseBeforeTheQuoteIsShown() {
        list = TestSupport.openCategory(launchMain(), 0);
        AppData.getInstance().categoryArrayList.clear();
        // Clearing AppData leaves the screen without the categories and quotes it needs, as if
        // they had never been loaded.
        AppData.getInstance().quote_map.clear();
        // The reload starts 300 ms late, so the quote only shows if the screen waits for it.
        ShadowPausedAsyncTask.overrideExecutor(CompletableFuture.delayedExecutor(300, TimeUnit.MILLISECONDS));
        QuoteImageActivity picture = openFromList(1);
        // The quote still shows and AppData holds five categories again, so the screen reloaded
        // from the database and waited for the reload.
        assertEquals("Your voice matters, so use it.\n", picture.tvQuote.getText().toString());
        assertEquals(5, AppData.getInstance().categoryArrayList.size());
    }

    @Test
    public void theCategorysStartingBackgroundShowsAndATapOnTheQuoteStepsOnWrappingAfterTheLast() {
        // Category 0 starts on background 1 and Strength on background 12. A tap on the quote
        // steps from 12 to 0 and then to 1, wrapping after the last of the 13 backgrounds.
        assertEquals(background(1), shown(openPicture(0, 0).ivBackground));
        QuoteImageActivity picture = openPicture(STRENGTH, 0);
        assertEquals(background(12), shown(picture.ivBackground));
        picture.LtQuotes.performClick();
        assertEquals(background(0), shown(picture.ivBackground));
        picture.LtQuotes.performClick();
        assertEquals(background(1), shown(picture.ivBackground));
    }

    @Test
    public void likeAndUnlikeChangeTheDatabaseAndTheIconAndAnUnlikeInFavoritesCloses() {
        QuoteImageActivity picture = openPicture(0, 0);
        // Liking row 0 of category 0 stores quote "3" as a favourite and turns the heart red. A
        // second tap clears it and shows the outline heart, and outside Favorites the screen stays
        // open.
        picture.ivLike.performClick();
        assertEquals("3", new QuoteDataBaseHelper(context()).getFavouriteList().get(0).getId());
        assertEquals(R.drawable.ic_heart_red, shown(picture.ivLike));
        picture.ivLike.performClick();
        assertTrue(new QuoteDataBaseHelper(context()).getFavouriteList().isEmpty());
        assertEquals(R.drawable.ic_heart_outw, shown(picture.ivLike));
        assertFalse(picture.isFinishing());

        // Liked again so that Favorites has one row. Unliking from a screen opened out of
        // Favorites finishes that screen.
        picture.ivLike.performClick();
        list = TestSupport.openFavorites(launchMain());
        picture = openFromList(0);
        picture.ivLike.performClick();
        assertTrue(picture.isFinishing());
        assertTrue(new QuoteDataBaseHelper(context()).getFavouriteList().isEmpty());
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        openPicture(0, 1).ivCopy.performClick();
        ClipboardManager clipboard = context().getSystemService(ClipboardManager.class);
        // The clipboard gets the plain text, without the line break added for display.
        assertEquals("Your voice matters, so use it.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAsTextOrAsAnImageFileThroughTheFileProvider() {
        QuoteImageActivity picture = openPicture(0, 1);
        picture.ivShare.performClick();
        // Text sharing goes through a chooser, with the app name as the subject.
        pick("Text");
        Intent chooser = shadowOf(picture).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Your voice matters, so use it.", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(context().getString(R.string.app_name), text.getStringExtra(Intent.EXTRA_SUBJECT));

        picture.ivShare.performClick();
        // Image sharing writes a single .jpeg into files/share and passes it as a content URI
        // under the package's authority, with read permission granted.
        pick("Image");
        Intent share = shadowOf(picture).getNextStartedActivity();
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.ralsanix.women.quotes", image.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File[] files = new File(context().getFilesDir(), "share").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpeg") && files[0].length() > 0);
        assertTrue(image.getPath().endsWith(files[0].getName()));
    }

    @Test
    public void saveWritesAJpegIntoMediaStoreThenOffersTheInterstitial() {
        QuoteImageActivity picture = openPicture(0, 0);
        // Saving shows the success toast and inserts one MediaStore row, typed image/jpeg, under
        // Pictures/Women Quotes/.
        picture.LtSave.performClick();
        assertEquals(context().getString(R.string.successfully_saved), ShadowToast.getTextOfLatestToast());
        ContentValues saved = shadowOf(context().getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures/Women Quotes/", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));

        assertEquals(context().getString(R.string.ad_alert), message());
        // Accepting the offer records when the interstitial was shown and sets the day's count to
        // 1.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getLong("inter_ad_shown_time", 0) > 0);
        assertEquals(1, prefs().getInt("inter_admob_count", 0));

        // LtEditDownload saves too, which adds a second insert.
        picture.LtEditDownload.performClick();
        assertEquals(2, shadowOf(context().getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void aPickedBackgroundShowsAndBackThenAsksFirst() {
        QuoteImageActivity picture = openPicture(0, 0);
        // On an unedited screen, back finishes at once.
        picture.ivBack.performClick();
        assertTrue(picture.isFinishing());

        picture = openPicture(0, 0);
        picture.ivEdit.performClick();
        pick("Backgrounds");
        Dialog backgrounds = ShadowDialog.getLatestDialog();
        RecyclerView grid = backgrounds.findViewById(R.id.rcvBackgrounds);
        assertEquals(13, grid.getChildCount());
        // The grid holds 13 cells, and a width on the last one shows that all of them were laid
        // out.
        assertTrue(grid.getChildAt(12).getWidth() > 0);
        grid.getChildAt(4).findViewById(R.id.ivBackground).performClick();
        assertEquals(background(4), shown(picture.ivBackground));
        // Picking cell 4 shows background 4 and closes the dialog.
        assertFalse(backgrounds.isShowing());

        // After an edit, back asks first, and the screen finishes only when the positive button is
        // pressed.
        picture.ivBack.performClick();
        assertEquals(context().getString(R.string.back), message());
        assertFalse(picture.isFinishing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(picture.isFinishing());
    }

    @Test
    public void aGalleryPictureGoesThroughUCropIntoTheBackground() {
        QuoteImageActivity picture = openPicture(0, 0);
        // Granting storage permissions lets the gallery choice start the pick instead of a
        // permission request.
        shadowOf(context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picture.ivEdit.performClick();
        pick("Gallery");
        ShadowActivity.IntentForResult pickRequest = shadowOf(picture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickRequest.intent.getAction());
        // A drawable file from the app's sources serves as the picked photo.
        Uri photo = Uri.fromFile(new File("src/main/res/drawable/bg_quote_05.png").getAbsoluteFile());
        shadowOf(picture).receiveResult(pickRequest.intent, android.app.Activity.RESULT_OK, new Intent().setData(photo));

        // The picked photo leads to a UCrop request. Running UCropActivity produces the result
        // that is handed back to the screen.
        Intent cropRequest = shadowOf(picture).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup().get();
        Drawable shownBefore = picture.ivBackground.getDrawable();
        Intent cropped = shadowOf(crop).getResultIntent();
        shadowOf(picture).receiveResult(cropRequest, shadowOf(crop).getResultCode(), cropped);
        // The new background loads asynchronously, so the test waits for a drawable different from
        // the one shown before.
        idleUntil(() -> picture.ivBackground.getDrawable() != null && picture.ivBackground.getDrawable() != shownBefore);
        // The cropped output has the picked file's byte length.
        assertEquals(new File("src/main/res/drawable/bg_quote_05.png").length(),
                new File(UCrop.getOutput(cropped).getPath()).length());
    }

    @Test
    public void theQuoteFollowsADragInsideItsParent() {
        QuoteImageActivity picture = openPicture(0, 1);
        TextView quote = picture.tvQuote;
        float x = quote.getX();
        float y = quote.getY();
        long now = SystemClock.uptimeMillis();
        // The offset taken on the down event is kept. Moving from (100, 100) to (90, 130) moves
        // the quote by −10 and +30.
        quote.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        quote.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 90, 130, 0));
        assertEquals(x - 10, quote.getX(), 0.01);
        assertEquals(y + 30, quote.getY(), 0.01);
        // A move far outside is clamped to the parent's size minus the quote's, so the quote stays
        // inside.
        quote.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5000, 5000, 0));
        View parent = (View) quote.getParent();
        assertEquals(parent.getWidth() - quote.getWidth(), quote.getX(), 0.01);
        assertEquals(parent.getHeight() - quote.getHeight(), quote.getY(), 0.01);
    }

    @Test
    public void asTheTasksOnlyScreenBackAndHomeOpenTheMainScreen() {
        QuoteImageActivity picture = openPicture(0, 0);
        // Here the screen is the only one in its task, so back starts MainActivity before
        // finishing.
        picture.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(picture).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picture.isFinishing());

        picture = openPicture(0, 0);
        // Home does the same as back.
        picture.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(picture).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInterstitialLoadsAtMostFourTimesADayAnHourApart() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // A count of 4 with a gap of 61 minutes still loads the interstitial. A count of 5 stops
        // it, and so does a gap of 59 minutes even at a count of 0.
        prefs().edit().putInt("inter_admob_shown_day", today).putInt("inter_admob_count", 4)
                .putLong("inter_ad_shown_time", System.currentTimeMillis() - 61 * 60_000L).commit();
        assertTrue(openPicture(0, 0).mAdmobInterstitial != null);
        prefs().edit().putInt("inter_admob_count", 5).commit();
        assertNull(openPicture(0, 0).mAdmobInterstitial);
        prefs().edit().putInt("inter_admob_count", 0).putLong("inter_ad_shown_time", System.currentTimeMillis() - 59 * 60_000L).commit();
        assertNull(openPicture(0, 0).mAdmobInterstitial);
    }

    @Test
    public void theOfferAfterASaveWaitsThreeHoursAfterTheLastInterstitial() {
        // Two hours after the last interstitial, a save opens no new dialog. After four hours, the
        // offer shows.
        prefs().edit().putLong("inter_ad_shown_time", System.currentTimeMillis() - 2 * HOUR).commit();
        QuoteImageActivity picture = openPicture(0, 0);
        Dialog before = ShadowDialog.getLatestDialog();
        picture.LtSave.performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        prefs().edit().putLong("inter_ad_shown_time", System.currentTimeMillis() - 4 * HOUR).commit();
        openPicture(0, 0).LtSave.performClick();
        assertEquals(context().getString(R.string.ad_alert), message());
    }

    @Test
    public void closingTheScreenRemovesShareFilesOlderThanTwelveHours() throws IOException {
        openPicture(0, 0);
        File share = new File(context().getFilesDir(), "share");
        share.mkdirs();
        File old = new File(share, "old.jpeg");
        File recent = new File(share, "recent.jpeg");
        assertTrue(old.createNewFile() && recent.createNewFile());
        old.setLastModified(System.currentTimeMillis() - 13 * HOUR);
        recent.setLastModified(System.currentTimeMillis() - 11 * HOUR);
        // Destroying the screen clears share files in the background, so the test waits until the
        // 13-hour-old file is gone. The 11-hour-old file stays.
        screen.pause().stop().destroy();
        idleUntil(() -> !old.exists());
        assertTrue(recent.exists());
    }
}

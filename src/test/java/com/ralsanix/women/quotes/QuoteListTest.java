/*
 * Robolectric tests for the quote list screen. Each test launches the main screen and opens a list
 * by tapping a category cell or choosing the Favorites menu item. It then clicks a row's copy,
 * like, share or picture control and checks what follows: the clipboard, toasts, started intents,
 * heart drawables and the favourites saved in QuoteDataBaseHelper. Favorites are always opened
 * through the main screen that openCategory stored, so a test calls openCategory first.
 */
package com.ralsanix.women.quotes;

import static com.ralsanix.women.quotes.TestSupport.context;
import static com.ralsanix.women.quotes.TestSupport.launchMain;
import static com.ralsanix.women.quotes.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanix.women.quotes.Model.Quotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuoteListTest {
    /**
     * Set by openCategory and reused by openFavorites, so both lists come from the same launched
     * main screen.
     */
    private MainActivity main;

    private ActivityController<QuoteListActivity> openCategory(int cell) {
        main = launchMain();
        return TestSupport.openCategory(main, cell);
    }

    private ActivityController<QuoteListActivity> openFavorites() {
        return TestSupport.openFavorites(main);
    }

    /**
     * Rows are the RecyclerView's laid-out children, so a row index only reaches rows that are
     * currently drawn.
     */
    private static RecyclerView rows(ActivityController<QuoteListActivity> list) {
        return list.get().findViewById(R.id.rcvQuotes);
    }

    /** Taps a control of a row and lets the list redraw. */
    private static void tap(ActivityController<QuoteListActivity> list, int row, int control) {
        rows(list).getChildAt(row).findViewById(control).performClick();
        settle();
    }

    /**
     * Returns the resource id the Robolectric shadow recorded for the heart's drawable, so tests
     * compare it with R.drawable ids.
     */
    private static int heart(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivLike)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the favourites back from the database on each call, so it checks what was saved, not
     * what the adapter holds.
     */
    private static List<String> favouriteIds() {
        List<String> ids = new ArrayList<>();
        for (Quotes quote : new QuoteDataBaseHelper(context()).getFavouriteList()) {
            ids.add(quote.getId());
        }
        return ids;
    }

    @Test
    public void aTappedCategoryListsItsQuotesHighestIdFirst() {
        ActivityController<QuoteListActivity> list = openCategory(0);
        assertEquals("Confidence", list.get().getTitle().toString());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows(list).getChildCount(); i++) {
            texts.add(((TextView) rows(list).getChildAt(i).findViewById(R.id.tvQuote)).getText().toString());
        }
        // The Confidence category holds three quotes, shown highest id first; row 0 is the quote
        // with id "3", as the like test confirms.
        assertEquals(Arrays.asList("Doubt is loud. Confidence is quiet and keeps going.", "Your voice matters, so use it.",
                "Walk in like you belong there. You do."), texts);
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        ActivityController<QuoteListActivity> list = openCategory(0);
        tap(list, 1, R.id.ivCopy);
        ClipboardManager clipboard = context().getSystemService(ClipboardManager.class);
        assertEquals("Your voice matters, so use it.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLikeAddsToFavoritesAndAnUnlikeThereTakesTheRowOut() {
        ActivityController<QuoteListActivity> list = openCategory(0);
        tap(list, 0, R.id.ivLike);
        // Liking row 0 of the Confidence list saves exactly one favourite, whose id is "3".
        assertEquals(Arrays.asList("3"), favouriteIds());
        assertEquals(R.drawable.ic_heart_red, heart(rows(list).getChildAt(0)));
        assertEquals(context().getString(R.string.added_fav), ShadowToast.getTextOfLatestToast());

        ActivityController<QuoteListActivity> favorites = openFavorites();
        assertEquals(1, rows(favorites).getChildCount());
        // A second tap while the row is animating out finds no position and does nothing.
        View heart = rows(favorites).getChildAt(0).findViewById(R.id.ivLike);
        heart.performClick();
        heart.performClick();
        settle();
        // After settle, the removal has finished and the favorites list has no rows left.
        assertEquals(0, rows(favorites).getChildCount());
        assertTrue(favouriteIds().isEmpty());
        // The unlike must empty both the saved favourites and the in-memory list that AppData
        // keeps.
        assertTrue(AppData.getInstance().favouriteArrayList.isEmpty());
    }

    @Test
    public void anUnlikeInACategoryKeepsTheRowWithTheOutlineHeart() {
        ActivityController<QuoteListActivity> list = openCategory(0);
        tap(list, 0, R.id.ivLike);
        tap(list, 0, R.id.ivLike);
        // In a category list an unlike changes only the heart, so all three rows stay.
        assertEquals(3, rows(list).getChildCount());
        assertEquals(R.drawable.ic_heart_out, heart(rows(list).getChildAt(0)));
        assertTrue(favouriteIds().isEmpty());
        // Opening Favorites afterwards shows no rows, because the like was undone.
        assertEquals(0, rows(openFavorites()).getChildCount());
    }

    @Test
    public void shareStartsAChooserWithTheQuote() {
        ActivityController<QuoteListActivity> list = openCategory(0);
        tap(list, 2, R.id.ivShare);
        Intent chooser = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT, and the quote text is read from
        // that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Walk in like you belong there. You do.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thePictureButtonOpensThatQuoteAndALikeThereShowsBackInTheList() {
        ActivityController<QuoteListActivity> list = openCategory(1);
        tap(list, 1, R.id.ivImage);
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        QuoteImageActivity picture = Robolectric.buildActivity(QuoteImageActivity.class, intent).setup().get();
        // The picture screen shows the quote with line breaks inserted, so the expected text
        // differs from the list's one-line text.
        assertEquals("Small steps every day add up.\n Keep stepping.\n", picture.tvQuote.getText().toString());
        assertEquals("Success", picture.tvCategory.getText().toString());

        // The list is paused while the like happens on the picture screen and resumed afterwards.
        // The red heart on row 1 must therefore come from the list refreshing on resume.
        list.pause();
        picture.ivLike.performClick();
        picture.finish();
        list.resume();
        settle();
        assertEquals(R.drawable.ic_heart_red, heart(rows(list).getChildAt(1)));
    }
}

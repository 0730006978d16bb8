package com.ralsanix.women.quotes;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.ralsanix.women.quotes.Model.Category;
import com.ralsanix.women.quotes.Model.Quotes;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

/**
 * Acts as its own click listener, background picker callback and pager listener. position and
 * quotesArrayList together name the quote on screen, and the like, copy and text share actions all
 * read quotesArrayList at position.
 */
public class QuoteImageActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, QuoteBackgroundAdapter.BackgroundListener, View.OnClickListener {

    /**
     * Created in initAdmobBanner and moved into LtAdd only after a banner has loaded; onDestroy
     * destroys it.
     */
    private AdView adMobBannerView;
    /**
     * In-house placeholder, sized from the stored banner height. It is made visible whenever no
     * AdMob banner is shown and set invisible once one loads.
     */
    @BindView(R.id.LtAdQuotes)
    RelativeLayout LtAdQuotes;
    /**
     * Holds the loaded AdMob banner. Its minimum height is set to the placeholder's height in
     * setInhouseBannerHeight.
     */
    @BindView(R.id.LtBannerAd)
    LinearLayout LtAdd;
    /**
     * The ad_pref store, which holds ad counters, timestamps, measured banner heights and the
     * quote-of-the-day fields.
     */
    SharedPreferences pref;
    /**
     * Used to toggle likes and, inside Async, to reload categories, favourites and quotes.
     */
    QuoteDataBaseHelper dataBaseHelper;

    @BindView(R.id.LtEditShare)
    LinearLayout LtEditShare;
    @BindView(R.id.LtEditDownload)
    LinearLayout LtEditDownload;

    @BindView(R.id.ivCorrect)
    ImageView ivCorrect;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.LtBottom)
    RelativeLayout LtBottom;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.ivCopy)
    ImageView ivCopy;
    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.ivShare)
    ImageView ivShare;

    @BindView(R.id.rcvBackgrounds)
    RecyclerView rcvBackgrounds;
    @BindView(R.id.LtQuote)
    RelativeLayout LtQuotes;
    @BindView(R.id.LtBackground)
    RelativeLayout LtBackground;

    /**
     * Background behind the quote. It is set by index from background_images, or through Glide
     * from a cropped gallery image.
     */
    @BindView(R.id.ivBackground)
    ImageView ivBackground;

    @BindView(R.id.tvCategory)
    TextView tvCategory;

    /**
     * Quote text. It can be dragged through onDragTouchListener, so its place inside LtQuote is
     * kept in every rendered image.
     */
    @BindView(R.id.tvQuote)
    TextView tvQuote;
    @BindView(R.id.LtSave)
    RelativeLayout LtSave;
    QuoteBackgroundAdapter mBackgroundAdapter;
    TypedArray mBackgroundColorArray;
    /**
     * Drawable ids for the built-in backgrounds. backgroundIndex indexes it, and onQuoteClicked
     * wraps around its length.
     */
    TypedArray background_images;
    /**
     * Comes from the launching intent. It picks the starting background and the quote_map entry.
     */
    String category_id;
    /**
     * Also picks the mode: "Quote of the Day" and "Favorites" take their lists from AppData fields
     * rather than quote_map, and unliking while in "Favorites" closes the screen.
     */
    String category_name;
    /**
     * A reference to a list held by AppData, not a new list, so setLiked changes made here show in
     * that same shared list.
     */
    ArrayList<Quotes> quotesArrayList;
    /**
     * Request code for the storage permission request. onRequestPermissionsResult handles it.
     */
    public static final int REQUEST = 1;
    /**
     * Index into background_images of the background on screen. A cancelled CropImage result
     * resets it to 0.
     */
    int backgroundIndex = 0;
    /**
     * Set to true once storage permission is seen granted and never reset here. requestPerm
     * returns it, so while a request is still pending it returns false.
     */
    boolean hasPermission = false;
    boolean mCorrect = false;
    /**
     * True once the background was changed through the picker dialog or a crop. Back actions then
     * ask for confirmation through showdialog.
     */
    boolean mEdit = false;

    /**
     * Request code whose result onActivityResult handles by copying shareFile into the document
     * the user picked.
     */
    private static final int REQUEST_SAVE_IMAGE = 3;
    /**
     * Request code for the plain image picker used from API 30; its result goes to startCrop.
     */
    private static final int RESULT_LOAD_IMG = 2;
    /**
     * Base name of the cropped image in the external cache. startCrop writes it, and the UCrop
     * branch of onActivityResult reads its modification time.
     */
    private final String SAMPLE_CROPPED_IMAGE_NAME = "girlbossCroppedImage";
    /**
     * Name of the preferences file. Ad timing and quote-of-the-day values are
     * stored in it.
     */
    public static final String PREF_NAME = "ad_pref";


    /**
     * Attached to tvQuote in setAdapter, and only when there is a quote to show.
     */
    OnDragTouchListener onDragTouchListener;
    /**
     * Index of the shown quote in quotesArrayList. It is 0 for the quote of the day; otherwise it
     * is parsed from the intent's position string and later follows onPageSelected.
     */
    int position;
    private boolean quote_day = false;
    /**
     * Process-wide singleton holding categories, quote_map, favourites and the quote-of-the-day
     * list.
     */
    AppData mAppData;
    /**
     * Remembers which action asked for storage permission, so onRequestPermissionsResult resumes
     * the gallery pick rather than saveImageOld.
     */
    boolean pickFromGallery = false;
    /**
     * Last JPEG written by shareImage. writeToFile copies it, and clearTempFiles later deletes old
     * ones from the same folder.
     */
    File shareFile = null;

    /**
     * Order matters: views must be bound before the drag listener and initViews use them, and pref
     * must exist before setInhouseBannerHeight and the ad methods read their stored values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);
        ButterKnife.bind(this);
        mBackgroundColorArray = getResources().obtainTypedArray(R.array.background_colors);
        dataBaseHelper = new QuoteDataBaseHelper(this);
        pref = getSharedPreferences(PREF_NAME,MODE_PRIVATE);
        mAppData = AppData.getInstance();
        onDragTouchListener = new OnDragTouchListener(tvQuote, this);
        initViews();
        setInhouseBannerHeight();
        initAdmobBanner();
        loadAdmobInterstial();

    }

    /**
     * Chooses the starting background from the category id, shows the category name, loads the
     * quote through setAdapter and routes each clickable view to onClick.
     */
    private void initViews() {
        category_id = getIntent().getStringExtra("category_id");
        // some categories start from a specific background
        if (category_id.equals("5") || category_id.equals("22") || category_id.equals("111")) {
            backgroundIndex = 1;
        } else if (category_id.equals("10") || category_id.equals("61") || category_id.equals("54")) {
            backgroundIndex = 7;
        } else if (category_id.equals("34")) {
            backgroundIndex = 11;
        }
        mBackgroundColorArray = getResources().obtainTypedArray(R.array.background_colors);
        background_images = getResources().obtainTypedArray(R.array.background_images);
        // The index moves forward once more before it is shown. Category "5" therefore shows entry
        // 2, and any category not listed above shows entry 1.
        backgroundIndex = backgroundIndex + 1;
        // getResourceId falls back to -1 when the entry at that index holds no resource id.
        ivBackground.setImageResource(background_images.getResourceId(backgroundIndex, -1));
        category_name = getIntent().getStringExtra("category_name");

        tvCategory.setText(category_name);

        // Must run after category_name is read, because setAdapter branches on it.
        setAdapter();

        LtSave.setOnClickListener(this);
        LtEditDownload.setOnClickListener(this);
        LtEditShare.setOnClickListener(this);
        ivLike.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        LtQuotes.setOnClickListener(this);
    }

    /**
     * Decides which shared list holds the quote and where the shown quote sits in it, then fills
     * the heart icon and the text from that entry.
     */
    private void setAdapter() {
        // The singleton can be empty when the process was recreated. In that case the data is
        // reloaded from the database on a background task, and the quote is read once it is done.
        if (mAppData == null) {
            mAppData = AppData.getInstance();
        }
        // If any one of categories or quote_map is missing or empty, the whole cache is reloaded.
        if (mAppData.categoryArrayList == null || mAppData.categoryArrayList.size() <= 0 || mAppData.quote_map == null || mAppData.quote_map.size() <= 0) {
            try {
                // get() blocks until doInBackground returns, so the lists read below are filled
                // first. Interruption or failure only prints the trace, and the method goes on
                // with whatever the cache holds.
                new Async(this, dataBaseHelper).execute().get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }

        // The quote of the day arrives as separate intent extras and is rebuilt into a Quotes
        // object rather than looked up by id.
        if (category_name.equals("Quote of the Day")) {
            quote_day = true;
            String id = getIntent().getStringExtra("id");
            String quote = getIntent().getStringExtra("quoteEdit");
            String liked = getIntent().getStringExtra("liked");
            String utp = getIntent().getStringExtra("utp");
            Quotes quotes = new Quotes();
            quotes.setId(id);
            quotes.setCategory_id(category_id);
            quotes.setLiked(liked);
            quotes.setQuote(quote);
            quotes.setUtp(utp);

            // Slot 0 of quoteDay is overwritten when the list has entries and inserted otherwise,
            // so the rebuilt quote ends up at position 0.
            if (mAppData.quoteDay != null && mAppData.quoteDay.size() > 0) {
                mAppData.quoteDay.set(0, quotes);
            } else {
                mAppData.quoteDay.add(0, quotes);
            }
            quotesArrayList = mAppData.quoteDay;
            position = 0;
        } else if (category_name.equals("Favorites")) {
            // The position extra is a string, and parseInt throws on a value that is not a number.
            position = Integer.parseInt(getIntent().getStringExtra("position"));
            quotesArrayList = mAppData.favouriteArrayList;
        } else {
            position = Integer.parseInt(getIntent().getStringExtra("position"));
            quotesArrayList = mAppData.quote_map.get(category_id);
        }

        // A missing or empty list leaves the views as laid out and attaches no drag listener.
        if (quotesArrayList != null && quotesArrayList.size() > 0) {
            // A null liked value leaves the heart icon unchanged. "0" shows the outline and any
            // other value shows the red heart.
            if (quotesArrayList.get(position).getLiked() != null) {
                if (quotesArrayList.get(position).getLiked().equals("0"))
                    ivLike.setImageResource(R.drawable.ic_heart_outw);
                else ivLike.setImageResource(R.drawable.ic_heart_red);
            }
            // Each period gets a line break after it, so "Be bold. Be kind." displays as "Be
            // bold.", then " Be kind.", then an empty last line.
            tvQuote.setText(quotesArrayList.get(position).getQuote().replace(".", ".\n"));
            tvQuote.setOnTouchListener(onDragTouchListener);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LtEditDownload:
                // Up to Android 9 the picture is written straight to external storage and needs
                // the storage permissions. Later versions insert it through MediaStore without
                // them. When requestPerm has to ask, saveImageOld runs later from
                // onRequestPermissionsResult, provided pickFromGallery is false.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (requestPerm()) {

                        saveImageOld();
                    }
                } else {

                    saveImageNew();
                }
                break;
            case R.id.LtEditShare:
                startSharing();
                break;
            case R.id.LtQuote:
                // Tapping the quote area steps to the next built-in background.
                onQuoteClicked(backgroundIndex);
                break;
            case R.id.LtSave:


                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (requestPerm()) {

                        saveImageOld();
                    }
                } else {

                    saveImageNew();
                }
                break;
            case R.id.ivBack:
                // Unsaved background changes ask for confirmation before the screen closes.
                if (mEdit) {
                    showdialog();
                } else
                    finish();

                break;
            case R.id.ivCopy:
                CopyClicked();
                break;

            case R.id.ivEdit:
                EditClicked();
                break;
            case R.id.ivLike:
                LikeClicked();
                break;
            case R.id.ivShare:
                ShareClicked();
                break;
        }
    }

    /**
     * Asks before showing a full-screen ad. AdMob is tried first; Facebook is used only when no
     * AdMob ad is held and the Facebook ad reports it has loaded. If neither is ready, OK just
     * closes the dialog.
     */
    private void showAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.ad_alert);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mAdmobInterstitial != null) {
                    showAdmobInterstial();
                } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    showFacebookInterstitial();

                }
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Non-null only from a successful load until the ad is shown, dismissed or fails. Callers test
     * it to know an ad is ready to show.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd mAdmobInterstitial;
    /**
     * Assigned only by loadInterstitial and null until then. showAdDialog and onActivityResult
     * check it before use.
     */
    private InterstitialAd interstitialAd;

    /**
     * The Facebook interstitial loads at most once every 24 hours after the last
     * interstitial was shown. The same timestamp is shared with AdMob.
     */
    private void loadInterstitial() {

        // Each call creates a new ad object that replaces any earlier one.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Writes the last-interstitial timestamp that the AdMob load, the save paths and
                // this method all compare against.
                long time = System.currentTimeMillis();
                final SharedPreferences.Editor editor = pref.edit();
                editor.putLong("inter_ad_shown_time", time);
                editor.apply();

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // A stored 0 means no interstitial has been shown yet. Otherwise a full day must pass:
        // after one is shown at noon, loading is allowed again from noon the next day.
        if (pref.getLong("inter_ad_shown_time", 0) == 0 || pref.getLong("inter_ad_shown_time", 0) + AlarmManager.INTERVAL_DAY <= System.currentTimeMillis())
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .withCacheFlags(CacheFlag.ALL)
                            .build());
    }

    /**
     * Sizes the placeholder to the stored banner height for the current orientation. It uses 60 dp
     * until initAdmobBanner has stored a measured height.
     */
    public void setInhouseBannerHeight() {
        int height;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = pref.getInt("banner_height_portrait", 60);
        } else {
            height = pref.getInt("banner_height_landscape", 60);
        }
        // Both null checks make the method do nothing if the placeholder or its layout params are
        // not there yet.
        if (LtAdQuotes != null) {
            ViewGroup.LayoutParams params = LtAdQuotes.getLayoutParams();
            if (params != null) {
                params.height = (int) convertDpToPixel(height, this);
                LtAdQuotes.setLayoutParams(params);
                LtAdd.setMinimumHeight(params.height);
            }
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline, so 60 dp on a 480 dpi screen gives 180 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Stores the adaptive banner height once per orientation, so setInhouseBannerHeight can size
     * the placeholder before any ad loads. It then loads a banner unless a recent click or the
     * daily cap calls for the placeholder instead.
     */
    private void initAdmobBanner() {
        adMobBannerView = new AdView(this);
        AdSize adSize = getAdSize();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Only the first height measured in each orientation is kept; later runs do not
            // overwrite it.
            if (!pref.contains("banner_height_portrait"))
                pref.edit().putInt("banner_height_portrait", adSize.getHeight()).apply();
        } else {
            if (!pref.contains("banner_height_landscape"))
                pref.edit().putInt("banner_height_landscape", adSize.getHeight()).apply();
        }
        adMobBannerView.setAdSize(adSize);
        adMobBannerView.setAdUnitId(getResources().getString(R.string.admob_banner_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adMobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // On load the placeholder is set invisible and the banner moves into LtAdd.
                // removeAllViews leaves the banner as LtAdd's only child.
                LtAdQuotes.setVisibility(View.INVISIBLE);
                if (LtAdd != null) {

                    LtAdd.removeAllViews();
                    LtAdd.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    LtAdd.addView(adMobBannerView);
                }
                // Counts loaded banners per day of year. On the first load of a new day the count
                // restarts at 1.
                int currentday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                int dayshown = pref.getInt("banner_admob_shown_day", 0);
                final SharedPreferences.Editor editor = pref.edit();
                if (dayshown != currentday) {
                    editor.putInt("banner_admob_shown_day", currentday);
                    editor.putInt("banner_admob_count", 1);
                } else {
                    editor.putInt("banner_admob_count", pref.getInt("banner_admob_count", 0) + 1);
                }
                editor.apply();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                LtAdQuotes.setVisibility(View.VISIBLE);
            }

            // Opening or clicking a banner records the time read by the half-hour check below.
            @Override
            public void onAdOpened() {
                final SharedPreferences.Editor editor = pref.edit();
                editor.putLong("banner_admob_click_time", System.currentTimeMillis());
                editor.apply();
            }

            @Override
            public void onAdClicked() {
                final SharedPreferences.Editor editor = pref.edit();
                editor.putLong("banner_admob_click_time", System.currentTimeMillis());
                editor.apply();
            }

            @Override
            public void onAdClosed() {

            }
        });

        // Called before the checks so that on a new day the stored count is reset to 0 first.
        final int admobCount = getAdmobShowCount();
        // For 30 minutes after a click the in-house placeholder shows instead of a banner.
        if (pref.getLong("banner_admob_click_time", 0) != 0 && pref.getLong("banner_admob_click_time", 0) + AlarmManager.INTERVAL_HALF_HOUR > System.currentTimeMillis()) {
            LtAdQuotes.setVisibility(View.VISIBLE);
            Log.d("adcount", "ad count is " + pref.getInt("banner_admob_count", 0) + " click time" + pref.getLong("banner_admob_click_time", 0) + "now " + System.currentTimeMillis());

        } else if (admobCount <= 10) {

            // A load is requested while the day's count is 0 through 10. The eleventh load of a
            // day still happens, and after it the placeholder shows instead.
            adMobBannerView.loadAd(adRequest);
        } else {
            LtAdQuotes.setVisibility(View.VISIBLE);
            Log.d("adcount", "is " + pref.getInt("banner_admob_count", 0));
        }
    }

    /**
     * Uses the full real display width in dp, for example 1080 px at density 3 gives 360. That
     * width sizes an anchored adaptive banner for the current orientation.
     */
    public AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        float adWidth = (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);
    }

    /**
     * Loads an AdMob interstitial only if at most 4 were shown today and at least an hour
     * has passed since the last one.
     */
    private void loadAdmobInterstial() {
        // A new day resets the count. Loading is allowed while 0 to 4 have been shown, which
        // allows up to five interstitials a day.
        int admob_inter_count = getAdmobInterCount();
        if (admob_inter_count <= 4) {
            // Also requires an hour since the last interstitial from either network, because both
            // write inter_ad_shown_time.
            if (pref.getLong("inter_ad_shown_time", 0) == 0 || pref.getLong("inter_ad_shown_time", 0) + AlarmManager.INTERVAL_HOUR <= System.currentTimeMillis()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.admob_inter_id), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                // The mAdmobInterstitial reference will be null until
                                // an ad is loaded.
                                mAdmobInterstitial = interstitialAd;
                                mAdmobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        mAdmobInterstitial = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Cleared on show so the same ad is not offered again. The
                                        // time and the per-day count are then updated the same way
                                        // as the banner counter, under separate keys.
                                        mAdmobInterstitial = null;
                                        Log.d("ADMOBinter", "ad shown in quote activity ");
                                        long time = System.currentTimeMillis();
                                        final SharedPreferences.Editor editor = pref.edit();
                                        editor.putLong("inter_ad_shown_time", time);
                                        int currentday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                        int dayshown = pref.getInt("inter_admob_shown_day", 0);
                                        if (dayshown != currentday) {
                                            editor.putInt("inter_admob_shown_day", currentday);
                                            editor.putInt("inter_admob_count", 1);
                                        } else {
                                            editor.putInt("inter_admob_count", pref.getInt("inter_admob_count", 0) + 1);
                                        }
                                        editor.apply();
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // A failed load leaves no ad, so showAdDialog and the save paths
                                // skip AdMob.
                                mAdmobInterstitial = null;
                            }
                        });
            }
        }
    }

    /**
     * Returns today's banner count. On a new day it writes the day and a zero count, and returns 0
     * without reading the old count.
     */
    public int getAdmobShowCount() {
        final SharedPreferences.Editor editor = pref.edit();
        int dayshown = pref.getInt("banner_admob_shown_day", 0);
        int currentday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int admobShownCount = 0;
        if (currentday != dayshown) {
            editor.putInt("banner_admob_shown_day", currentday);
            editor.putInt("banner_admob_count", 0);
            editor.apply();

        } else {
            admobShownCount = pref.getInt("banner_admob_count", 0);
        }
        return admobShownCount;
    }

    /**
     * Same day-reset logic as getAdmobShowCount, applied to the interstitial keys.
     */
    public int getAdmobInterCount() {
        final SharedPreferences.Editor editor = pref.edit();
        int dayshown = pref.getInt("inter_admob_shown_day", 0);
        int currentday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int admobShownCount = 0;
        if (currentday != dayshown) {
            editor.putInt("inter_admob_shown_day", currentday);
            editor.putInt("inter_admob_count", 0);
            editor.apply();

        } else {
            admobShownCount = pref.getInt("inter_admob_count", 0);
        }
        return admobShownCount;
    }

    @Override
    public void onDestroy() {
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }
        clearTempFiles();
        super.onDestroy();
    }

    private void showFacebookInterstitial() {
        // Callers check isAdLoaded before calling this.
        interstitialAd.show();
    }

    private void showAdmobInterstial() {
        // Shows the AdMob interstitial through the SpecialsBridge helper with this activity.
        // mAdmobInterstitial must be non-null, which showAdDialog checks.
        SpecialsBridge.interstitialAdShow(mAdmobInterstitial, this);
    }

    /**
     * Copies the quote text as stored, without the line breaks added for display. The toast shows
     * even when no clipboard service is returned.
     */
    public void CopyClicked() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy", quotesArrayList.get(position).getQuote());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * Flips the liked flag in the database first. The in-memory quote, heart icon and favourites
     * list change only if updateLiked reports success. RESULT_OK tells the calling screen that
     * favourites changed.
     */
    public void LikeClicked() {
        if (quotesArrayList.get(position).getLiked().equals("0")) {
            if (dataBaseHelper.updateLiked(quotesArrayList.get(position).getId(), 1)) {
                quotesArrayList.get(position).setLiked("1");
                ivLike.setImageResource(R.drawable.ic_heart_red);
                mAppData.favouriteArrayList.add(quotesArrayList.get(position));
                setResult(RESULT_OK);
                Toast.makeText(this, R.string.added_fav, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (dataBaseHelper.updateLiked(quotesArrayList.get(position).getId(), 0)) {
                quotesArrayList.get(position).setLiked("0");
                ivLike.setImageResource(R.drawable.ic_heart_outw);
                mAppData.favouriteArrayList.remove(quotesArrayList.get(position));
                setResult(RESULT_OK);
                // Unliking from the Favorites list closes the screen, since the quote no longer
                // belongs to the list being shown.
                if (category_name.equals("Favorites"))
                    finish();
            }

        }
    }

    /**
     * Offers the quote either as plain text through a chooser or as a rendered image through
     * startSharing. The choice is matched by its label, so the labels here and in the check must
     * stay equal.
     */
    public void ShareClicked() {
        final CharSequence[] items = {"Text", "Image"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Share As");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (items[i].equals("Text")) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String shareBody = quotesArrayList.get(position).getQuote();
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    safedkStartActivity(QuoteImageActivity.this,
                            Intent.createChooser(intent, "Share via"));
                } else {
                    startSharing();
                    dialogInterface.dismiss();
                }
            }
        });

        builder.create().show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int i) {
        position = i;
        if (quotesArrayList.get(i).getLiked().equals("0")) ivLike.setImageResource(R.drawable.ic_heart_outw);
        else ivLike.setImageResource(R.drawable.ic_heart_red);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackgroundSelected(int position) {
        // The picked background is shown, and later taps on the quote step on from it.
        backgroundIndex = position;
        ivBackground.setImageResource(background_images.getResourceId(backgroundIndex, -1));
        // showGalleryDialog sets bgDialog before its adapter can call back here.
        bgDialog.dismiss();
    }

    /**
     * Steps from the backgroundIndex field and wraps from the last entry to 0. With 12 images,
     * index 11 goes to 0 and index 3 goes to 4.
     */
    public void onQuoteClicked(int index) {
        if (backgroundIndex == background_images.length() - 1)
            backgroundIndex = 0;
        else {
            backgroundIndex = backgroundIndex + 1;
        }
        ivBackground.setImageResource(background_images.getResourceId(backgroundIndex, -1));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int itemId = item.getItemId();
        // When nothing sits below this screen in its task, the main screen is started with
        // CLEAR_TOP. Otherwise pending edits are confirmed before finishing.
        if (itemId == android.R.id.home) {
            if (isTaskRoot()) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                safedkStartActivity(this, intent);
            } else {

                if (mEdit) {
                    showdialog();

                } else {
                    mEdit = false;
                    finish();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true straight away when both storage permissions are already granted. Otherwise it
     * starts the system request and returns the stored hasPermission flag, which stays false until
     * a grant is seen. Below Jelly Bean the list is empty and counts as granted.
     */
    private boolean requestPerm() {
        String[] permissions = new String[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        if (!hasPermissions(permissions)) {
            ActivityCompat.requestPermissions(QuoteImageActivity.this, permissions, REQUEST);
        } else {
            hasPermission = true;
        }

        return hasPermission;
    }

    /**
     * An empty array passes, because the loop then finds nothing denied.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Renders the quote to an app-private file and shares it through a FileProvider content URI,
     * with the package name as authority and read access granted to the receiver. Nothing happens
     * if rendering returned null.
     */
    void startSharing() {
        String path = shareImage();
        if (path != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(this, getPackageName(), file);
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                safedkStartActivity(this, shareIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Snapshots LtQuote, stamps the app name and inserts the result as a JPEG into MediaStore
     * under Pictures/<app name>. The row is inserted with IS_PENDING set, so it stays hidden until
     * the bytes are written, and the flag is cleared at the end.
     */
    void saveImageNew() {
        View quoteLayout = findViewById(R.id.LtQuote);
        // Turning the cache off and on drops any earlier snapshot, so getDrawingCache captures the
        // current background and text position.
        quoteLayout.setDrawingCacheEnabled(false);
        quoteLayout.setDrawingCacheEnabled(true);
        Bitmap viewBmp = quoteLayout.getDrawingCache();
        if (viewBmp == null) {
            Toast.makeText(this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // The canvas wraps the cached bitmap itself, so the watermark text is drawn into the
        // bitmap that gets compressed.
        Canvas canvas = new Canvas(viewBmp);
        Paint textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.colorWhite));
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.aturo);
        textPaint.setTypeface(typeface);
        canvas.drawBitmap(viewBmp, 0, 0, textPaint);
        String watermarkText = getResources().getString(R.string.app_name);
        // The text is centred horizontally with its baseline 10 px above the bottom. For a 1080 by
        // 1500 layout it is drawn at (540, 1490).
        int x = quoteLayout.getWidth() / 2;
        int y = quoteLayout.getHeight() - 10;
        canvas.drawText(watermarkText, x, y, textPaint);
        Uri images;
        ContentResolver contentResolver = getContentResolver();
        final String folderName = getString(R.string.app_name);
        // VOLUME_EXTERNAL_PRIMARY needs API 29. That holds here because onClick uses this method
        // only above Android 9.
        images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        File relativeFile = new File(Environment.DIRECTORY_PICTURES, folderName);

        long time = System.currentTimeMillis();

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "GirlBossQuotes_" + time);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, time);
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, time);
        contentValues.put(MediaStore.Images.Media.SIZE, viewBmp.getByteCount());
        contentValues.put(MediaStore.Images.Media.WIDTH, viewBmp.getWidth());
        contentValues.put(MediaStore.Images.Media.HEIGHT, viewBmp.getHeight());
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativeFile + "/");
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

        Uri uri = contentResolver.insert(images, contentValues);

        try {
            OutputStream outputStream = contentResolver.openOutputStream(uri, "w");
            viewBmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            Toast.makeText(this, R.string.successfully_saved, Toast.LENGTH_SHORT).show();
            // The ad prompt appears only when an AdMob interstitial is ready and either none was
            // shown before or at least 10800000 ms have passed since the last one.
            if ((pref.getLong("inter_ad_shown_time", 0) == 0 || pref.getLong("inter_ad_shown_time", 0) + 10800000 <= System.currentTimeMillis())) {
                if (mAdmobInterstitial != null)
                    showAdDialog();
            }

        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // Reached whether or not writing threw an IOException, so the row leaves the pending state
        // either way.
        contentValues.clear();
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);

        contentResolver.update(uri, contentValues, null, null);


    }


    /**
     * Renders the same watermarked snapshot to files/share/<random UUID>.jpeg and returns its
     * absolute path. It returns null if no snapshot or no file could be made. The random name
     * keeps each share distinct, and clearTempFiles later deletes files older than twelve hours.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    private String shareImage() {
        String id = UUID.randomUUID().toString();
        File rootDir = new File(getFilesDir(), "share");
        if (!rootDir.exists())
            rootDir.mkdir();

        View quoteLayout = findViewById(R.id.LtQuote);
        quoteLayout.setDrawingCacheEnabled(false);
        quoteLayout.setDrawingCacheEnabled(true);
        Bitmap viewBmp = quoteLayout.getDrawingCache();
        if (viewBmp == null) {
            Toast.makeText(this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return null;
        }
        Canvas canvas = new Canvas(viewBmp);
        Paint textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.colorWhite));
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.aturo);
        textPaint.setTypeface(typeface);
        canvas.drawBitmap(viewBmp, 0, 0, textPaint);
        String watermarkText = getResources().getString(R.string.app_name);
        int x = quoteLayout.getWidth() / 2;
        int y = quoteLayout.getHeight() - 10;
        canvas.drawText(watermarkText, x, y, textPaint);


        // Kept in the field so writeToFile can copy the last rendered image into a chosen
        // document.
        shareFile = new File(rootDir, id + ".jpeg");
        try {
            if (shareFile.exists()) {
                shareFile.delete();
            }
            shareFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        FileOutputStream output = null;
        try {
            output = new FileOutputStream(shareFile);
            viewBmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return (shareFile.getAbsolutePath());
    }


    /**
     * Used up to Android 9. It writes the watermarked snapshot to a GirlBossQuotes folder at the
     * root of external storage, named GirlBossQuotes_<current millis>.jpeg, and then asks the
     * media scanner to index it. Both storage permissions must already be granted.
     */
    public void saveImageOld() {
        File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GirlBossQuotes");
        if (!rootDir.exists()) rootDir.mkdir();
        long timestamp = System.currentTimeMillis();
        View quoteLayout = findViewById(R.id.LtQuote);
        quoteLayout.setDrawingCacheEnabled(false);
        quoteLayout.setDrawingCacheEnabled(true);
        Bitmap viewBmp = quoteLayout.getDrawingCache();
        if (viewBmp == null) {
            Toast.makeText(this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        Canvas canvas = new Canvas(viewBmp);
        Paint textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.colorWhite));
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.aturo);
        textPaint.setTypeface(typeface);
        canvas.drawBitmap(viewBmp, 0, 0, textPaint);
        String watermarkText = getResources().getString(R.string.app_name);
        int x = quoteLayout.getWidth() / 2;
        int y = quoteLayout.getHeight() - 10;
        canvas.drawText(watermarkText, x, y, textPaint);


        final File file = new File(rootDir.getAbsolutePath() + "/GirlBossQuotes_" + timestamp + ".jpeg");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        FileOutputStream output;
        try {
            output = new FileOutputStream(file);
            viewBmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.close();

            Toast.makeText(this, R.string.successfully_saved, Toast.LENGTH_SHORT).show();
            // Same ad prompt rule as in saveImageNew: an AdMob ad must be ready and 10800000 ms
            // must have passed since the last interstitial, or none shown yet.
            if ((pref.getLong("inter_ad_shown_time", 0) == 0 || pref.getLong("inter_ad_shown_time", 0) + 10800000 <= System.currentTimeMillis())) {
                if (mAdmobInterstitial != null)
                    showAdDialog();
            }
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("TAG", "Finished scanning " + path);
                        }
                    });

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Sweeps files/share on a new thread so the file work stays off the main thread. listFiles
     * returns null when the folder does not exist, and the loop is then skipped.
     */
    void clearTempFiles() {
        Thread clearThread = new Thread() {
            @Override
            public void run() {
                File[] files = new File(getFilesDir().getAbsolutePath(), "share").listFiles();
                // A file modified 13 hours ago is deleted, one modified 11 hours ago is kept.
                long twelveHoursAgo = System.currentTimeMillis() - AlarmManager.INTERVAL_HALF_DAY;
                if (files != null) {
                    for (File f : files) {
                        if (f.lastModified() < twelveHoursAgo) {
                            f.delete();
                        }
                    }
                }

                super.run();
            }
        };
        clearThread.start();
    }

    /**
     * Copies the file at path into a PositiveQuotes folder on external storage, numbered one past
     * the current file count, then asks the media scanner to index it. With 3 files present the
     * copy is PositiveQuotes_4.jpeg, and with none it is PositiveQuotes_1.jpeg.
     */
    private void copyTointernal(String path) {
        File filesDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PositiveQuotes");
        if (!filesDir.exists())
            filesDir.mkdir();
        int filesCount = 1;
        if (filesDir.listFiles() != null && filesDir.list().length > 0)
            filesCount = filesDir.list().length + 1;

        File downloadedFile = new File(filesDir.getAbsolutePath() + "/PositiveQuotes_" + filesCount + ".jpeg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(path);
            out = new FileOutputStream(downloadedFile);
        } catch (FileNotFoundException fnfe1) {
            fnfe1.printStackTrace();
        }

        byte[] buffer = new byte[1024];
        int read;
        if (out != null) {
            try {
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();


                if (out != null) {
                    out.close();
                }
                Toast.makeText(this, R.string.successfully_saved, Toast.LENGTH_SHORT).show();
                MediaScannerConnection.scanFile(this, new String[]{downloadedFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST: {
                if (grantResults.length > 0) {
                    // Reading index 1 relies on the request holding two permissions, which is how
                    // requestPerm builds it on API 16 and up.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        hasPermission = true;
                        if (pickFromGallery) {
                            pickFromGallery();
                        } else {
                            saveImageOld();
                        }
                    }
                } else {
                    finish();
                }

                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            safedkStartActivity(this, intent);
            super.onBackPressed();
        } else {

            if (mEdit) {
                showdialog();
            } else {
                mEdit = false;
                super.onBackPressed();

            }
        }


    }

    /**
     * Confirms leaving with unsaved background changes. Yes finishes the screen and clears mEdit;
     * No keeps the screen and leaves mEdit true.
     */
    private void showdialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.back);
        builder.setTitle(R.string.sure);

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                mEdit = false;
                dialogInterface.dismiss();

            }


        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mEdit = true;
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Background grid dialog. It is created in showGalleryDialog and dismissed in
     * onBackgroundSelected.
     */
    Dialog bgDialog;

    @OnClick(R.id.ivEdit)
    public void EditClicked() {
        showGalleryDialog();

    }

    /**
     * Gallery sets pickFromGallery before requestPerm, so a grant arriving later resumes the pick.
     * Backgrounds opens a three-column grid whose taps arrive in onBackgroundSelected, and marks
     * the screen as edited right away.
     */
    private void showGalleryDialog() {
        final CharSequence[] options = {"Gallery", "Backgrounds"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Gallery")) {
                    pickFromGallery = true;
                    if (requestPerm()) {

                        pickFromGallery();
                    }
                } else if (options[item].equals("Backgrounds")) {
                    bgDialog = new Dialog(QuoteImageActivity.this);
                    bgDialog.setContentView(R.layout.view_background);
                    RecyclerView rcv = bgDialog.findViewById(R.id.rcvBackgrounds);
                    mBackgroundAdapter = new QuoteBackgroundAdapter(QuoteImageActivity.this);
                    rcv.setLayoutManager(new GridLayoutManager(QuoteImageActivity.this, 3));
                    rcv.setAdapter(mBackgroundAdapter);
                    bgDialog.show();
                    pickFromGallery = false;
                    mEdit = true;
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * From API 30 the system picker opens, and its result is cropped with UCrop. Earlier versions
     * use the CropImage library's own picker and crop screen. Both paths end in onActivityResult.
     */
    private void pickFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            safedkStartActivityForResult(this, photoPickerIntent, RESULT_LOAD_IMG);
        } else {
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(QuoteImageActivity.this);
        }
    }

    /**
     * Handles CropImage and UCrop results by loading the cropped image into ivBackground and
     * marking the screen edited. It forwards a picked URI to startCrop, copies shareFile into a
     * chosen document for REQUEST_SAVE_IMAGE, and logs UCrop errors.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri resultUri = result.getUri();

                    if (resultUri != null) {
                        Glide.with(this)
                                .load(resultUri)
                                .thumbnail(0.8f)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivBackground);
                        mEdit = true;

                    }
                }
            } else {
                // A cancelled or failed CropImage crop resets the index, so the next tap on the
                // quote shows entry 1.
                backgroundIndex = 0;
            }
        } else if (requestCode == REQUEST_SAVE_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        writeToFile(data.getData());
                        Toast.makeText(this, R.string.successfully_saved, Toast.LENGTH_SHORT).show();
                        // This branch prompts only when the Facebook interstitial has loaded, then
                        // applies the same 10800000 ms spacing.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            if ((pref.getLong("inter_ad_shown_time", 0) == 0 || pref.getLong("inter_ad_shown_time", 0) + 10800000 <= System.currentTimeMillis())) {
                                showAdDialog();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == RESULT_LOAD_IMG) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final Uri uri = data.getData();
                    Log.d("Gallery1", "is " + uri);
                    startCrop(uri);
                }
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // The UCrop branch checks resultCode before requestCode, so a failed crop falls
            // through to the error branch below.
            final Uri resultUri = UCrop.getOutput(data);
            File file = new File(getExternalCacheDir(), SAMPLE_CROPPED_IMAGE_NAME + ".jpg");
            Glide.with(this)
                    .load(resultUri)
                    .skipMemoryCache(true)
                    .thumbnail(0.8f)
                    .signature(new SampleObjectKey(file.lastModified()))
                    .into(ivBackground);
            mEdit = true;
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A UCrop error is only logged.
            Throwable cropError = UCrop.getError(data);
            Log.d("Gallery1", "Throwable  " + cropError.getMessage());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deletes any earlier crop at the fixed cache path, then starts UCrop writing there. The
     * result returns to onActivityResult under UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri sourceUri) {
        File file = new File(getExternalCacheDir(), SAMPLE_CROPPED_IMAGE_NAME + ".jpg");
        if (file.exists()) file.delete();
        UCrop.of(sourceUri, Uri.fromFile(file))
                .start(this);
    }

    /**
     * Copies shareFile in 500-byte chunks into a file descriptor opened for writing on the given
     * URI. A 1200-byte file takes reads of 500, 500 and 200 bytes. Nothing is written when
     * shareFile is missing.
     */
    void writeToFile(Uri uri) throws IOException {
        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
        FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
        if (shareFile != null && shareFile.exists()) {
            FileInputStream input = new FileInputStream(shareFile);
            byte[] buf = new byte[500];
            int len = input.read(buf, 0, buf.length);
            if (len > 0) {
                fileOutputStream.write(buf, 0, len);
                while ((len = input.read(buf, 0, buf.length)) > 0) {
                    fileOutputStream.write(buf, 0, len);
                }

            }

            fileOutputStream.close();
            input.close();

        }

    }

    /**
     * Logs the call through Logger and then starts the activity for a result. A null intent is
     * ignored.
     */
    public static void safedkStartActivityForResult(QuoteImageActivity activity,
            Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ralsanix/women/quotes/QuoteImageActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the method above for a plain activity start; a null intent is ignored.
     */
    public static void safedkStartActivity(QuoteImageActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ralsanix/women/quotes/QuoteImageActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Fills the AppData singleton from the database off the main thread with categories,
     * favourites, one quote list per category id and a stored quote of the day. setAdapter waits
     * on it with get().
     */
    public class Async extends AsyncTask<Void, Void, ArrayList<Category>> {

        QuoteDataBaseHelper db;
        Context context;

        public Async(Context context, QuoteDataBaseHelper db) {
            this.db = db;
            this.context = context;
        }

        @Override
        protected ArrayList<Category> doInBackground(Void... voids) {
            ArrayList<Category> categoryArrayList = db.getCategory();
            ArrayList<Quotes> favoriteArrayList = db.getFavouriteList();
            mAppData.categoryArrayList = categoryArrayList;
            mAppData.favouriteArrayList = favoriteArrayList;

            // One query per category, stored in quote_map under that category's id.
            for (int i = 0; i < categoryArrayList.size(); i++) {
                ArrayList<Quotes> quotesArrayList = db.getQuotes(categoryArrayList.get(i).getId());
                mAppData.quote_map.put(categoryArrayList.get(i).getId(), quotesArrayList);
            }

            setQuoteOfTheDay();
            return categoryArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Category> categoryArrayList) {
            super.onPostExecute(categoryArrayList);
        }

        /**
         * Only when no quote id is stored yet, it picks a random category key and then a random
         * quote in it, and stores that quote's fields under the pref_ keys. An existing choice is
         * left as it is. quote_map and the chosen list must be non-empty, because Random.nextInt
         * rejects 0.
         */
        private void setQuoteOfTheDay() {
            SharedPreferences sharedPreferences = QuoteImageActivity.this.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
            String id = sharedPreferences.getString("pref_quote_id", "no_quote");
            Quotes quotes;
            if (id.equals("no_quote")) {
                Random random = new Random();
                Object key = mAppData.quote_map.keySet().toArray()[new Random().nextInt(mAppData.quote_map.keySet().toArray().length)];
                quotes = mAppData.quote_map.get(key).get(random.nextInt(mAppData.quote_map.get(key).size()));
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("pref_quote_id", quotes.getId());
                editor.putString("pref_category_id", quotes.getCategory_id());
                editor.putString("pref_quote", quotes.getQuote());
                editor.putString("pref_liked", quotes.getLiked());
                editor.putString("pref_utp", quotes.getUtp());
                editor.apply();

            }
        }
    }

}

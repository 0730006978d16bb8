/*
 * Runs the home screen of a quotes app. On creation it deletes the quote database file when the
 * installed version code differs from the stored one, then loads categories, favourites and each
 * category's quotes on a background task into the shared AppData singleton and shows the
 * categories in a two-column grid. Launch counters, banner heights, daily AdMob counts and click
 * time, quote-of-the-day fields and fetched cross-promotion settings all live in the "ad_pref"
 * preferences file, which many methods read and write. A banner is requested from AdMob first and
 * falls back to AppLovin MAX; the activity also schedules a daily 21:30 broadcast, may ask for an
 * in-app review and confirms before exiting.
 */
package com.ralsanix.women.quotes;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.ralsanix.women.quotes.Model.Category;
import com.ralsanix.women.quotes.Model.Quotes;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Request code checked in onRequestPermissionsResult; only a result carrying this code is
     * handled there.
     */
    public static final int REQUEST = 1;
    /**
     * Name of the shared preferences file used throughout the activity.
     */
    public static final String PREF_NAME = "ad_pref";
    /**
     * Constructed in onCreate only after the version check, so any stale database file is already
     * removed before the helper exists.
     */
    QuoteDataBaseHelper dbhelper;

    @BindView(R.id.rcvCategory)
    RecyclerView rcvCategory;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivMenu)
    ImageView ivMenu;
    /**
     * Null until Async.onPostExecute builds it from the loaded categories.
     */
    CategoryAdapter mAdapter;
    /**
     * Shared singleton that Async.doInBackground fills with the category list, the favourites list
     * and quote_map, which maps each category id to its quotes.
     */
    AppData mAppData;
    /**
     * Created only in initMaxBanner once the AppLovin SDK reports it is initialized; onDestroy
     * destroys it when present.
     */
    private MaxAdView maxAdView;

    SharedPreferences pref;
    private com.facebook.ads.AdView mQuitAdView;



    /**
     * In-house banner slot: tapping it opens a store page, setInhouseBannerHeight sizes it, and it
     * is hidden whenever a network banner loads and shown again on the fallback paths.
     */
    @BindView(R.id.LtAdQuotes)
    RelativeLayout LtAdQuotes;
    /**
     * Container that receives whichever network banner loads; it is emptied before each add so it
     * holds one banner at a time.
     */
    LinearLayout LtAdd;
    private AdView adMobBannerView;
    /**
     * Set by initMaxBanner just before starting SDK initialization, so the initialization callback
     * knows a banner is waiting to be loaded.
     */
    private boolean loadBanner = false;
    NativeAdLayout nativeAdLayout;
    LinearLayout adView;
    LinearLayout adHolder;
    /**
     * Kept as a field so the load callback can tell whether a loaded ad is the current request.
     */
    private NativeBannerAd nativeBannerAd;
    Boolean mForceRedirect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAppData = AppData.getInstance();
        pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        // Compares the installed version code with the one saved on the last launch. For example a
        // stored 5 and an installed 6 delete the database file and store 6; a stored 0 from a
        // first run also counts as a change. Both branches write the current code, so the check
        // fires once per version change.
        if (getVersioncode() != pref.getInt("pref_version", 0)) {
            Log.d("version_update", "need update");
            // The file has to be gone before QuoteDataBaseHelper is constructed below, so the
            // deletion comes first.
            File databaseFile = getDatabasePath("girlbq.sqlite");
            if (databaseFile.exists()) {
                databaseFile.delete();
            }
            Log.d("version_update", "is deleted ");
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("pref_version", getVersioncode());
            editor.apply();

        } else {
            Log.d("version_update", "no update " + pref.getInt("pref_version", 0));
            Log.d("version", "eqqual" + getVersioncode());
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("pref_version", getVersioncode());
            editor.apply();
        }
        dbhelper = new QuoteDataBaseHelper(this);
        // onPostExecute is delivered on the main thread, which is still running onCreate here, so
        // the ButterKnife.bind call below always happens before the task touches rcvCategory.
        new Async(this, dbhelper).execute();
        // Binds the annotated views; ivMenu, tvTitle and LtAdQuotes are null before this call.
        ButterKnife.bind(this);
        ivMenu.setOnClickListener(this);
        LtAdd = findViewById(R.id.LtAdd);
        // The title is passed through HTML so that the word "Boss" is drawn in red between the
        // plain parts.
        tvTitle.setText(Html.fromHtml("Girl" + " " + "<font color='#EE0000'>" + "Boss" + "</font>" + " " + "Quotes "));

        // Both ad SDKs are initialized before initAdmobBanner requests its first banner.
        MobileAds.initialize(this);
        AudienceNetworkAds.initialize(this);
        // Runs before initAdmobBanner, so it uses heights stored on earlier launches; on the very
        // first launch nothing is stored yet and the 60 dp default applies.
        setInhouseBannerHeight();
        initAdmobBanner();
        SharedPreferences.Editor editor = pref.edit();
        // The first launch only clears the flag; every later launch asks for an in-app review one
        // second after creation.
        if (pref.getBoolean("firstLaunch", true)) {
            editor.putBoolean("firstLaunch", false);
        } else {
            new Handler().postDelayed(() -> {
                initReview();
            }, 1000);

        }
        editor.apply();

        // The fetch completes asynchronously, so the showad check below sees settings saved by an
        // earlier fetch, not this one.
        new RedirectInfoFetch().execute();
        setNotification();

        // Called on every launch, even when the promo is off, so the counter keeps cycling.
        int launchNo = getLaunch();
        if (pref.getBoolean("showad", false)) {
            // The promo shows only when the fetched showad is true and the counter has wrapped to
            // 1; with frequency 2 that is every second launch.
            if (launchNo == 1) showpromo();
        }
    }

    /**
     * Cycles a launch counter through 1..frequency and returns the new value. With frequency 3 and
     * a stored 1, successive launches return 2, 3, 1, 2, 3, 1. The counter resets once it reaches
     * frequency, also when the frequency was lowered below it.
     */
    public int getLaunch() {
        int launch = pref.getInt("launch", 1);
        int frequency = pref.getInt("frequency", 2);
        SharedPreferences.Editor editor = pref.edit();
        if (launch >= frequency) {
            launch = 1;
        } else launch++;
        editor.putInt("launch", launch);
        editor.apply();
        return launch;
    }

    /**
     * Shows a non-cancelable dialog whose image Glide loads from the stored picurl; tapping the
     * image or "VISIT APP" opens androidappurl with ACTION_VIEW and shows a toast when no app can
     * handle it. It is only reached when showad is true, and the fetch stores showad together with
     * both URLs.
     */
    private void showpromo() {
        View dialogView = getLayoutInflater().inflate(R.layout.layout_crosspromo, null);
        ImageView img = dialogView.findViewById(R.id.ivCrossPromo);
        String url = pref.getString("picurl", "none");
        String promourl = pref.getString("androidappurl", "none");

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent visit = new Intent(Intent.ACTION_VIEW, Uri.parse(promourl));
                try {
                    startActivity(visit);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
        Log.d("CROSSPROMO", "picurl is " + url);
        Glide.with(this).load(url).into(img);
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this, R.style.AppThemeMaterial);
        // Because the dialog is not cancelable, it closes only through one of its two buttons;
        // CANCEL does nothing beyond that.
        alertDialog.setView(dialogView).setCancelable(false).setPositiveButton("VISIT APP", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent visit = new Intent(Intent.ACTION_VIEW, Uri.parse(promourl));
                try {
                    startActivity(visit);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        }).setNeutralButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();


    }

    /**
     * Sets MAX as the mediation provider before initializing; when initialization completes, the
     * callback loads a banner only if initMaxBanner asked for one through loadBanner.
     */
    private void initMaxSDK() {
        AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);
        AppLovinSdk.initializeSdk(MainActivity.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                if (loadBanner) {
                    initMaxBanner();
                }
            }
        });
    }

    /**
     * Two-step entry point: if the SDK is not ready it sets loadBanner and starts initialization,
     * whose callback calls this method again to create and load the banner.
     */
    private void initMaxBanner() {
        boolean isInitialized = AppLovinSdk.getInstance(this).isInitialized();
        if (isInitialized) {
            maxAdView = new MaxAdView(getResources().getString(R.string.max_banner_id), this);
            maxAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // On load the in-house banner is hidden and the container's contents are
                    // replaced with the MAX banner on a white background.
                    LtAdQuotes.setVisibility(View.INVISIBLE);
                    if (LtAdd != null) {
                        LtAdd.removeAllViews();
                        LtAdd.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                        LtAdd.addView(maxAdView);
                    }
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }
            });
            // The banner fills the parent's width and takes its height from the banner_height
            // dimension resource.
            int height_max = getResources().getDimensionPixelSize(R.dimen.banner_height);
            maxAdView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height_max));

            // Load the ad
            maxAdView.loadAd();
        } else {
            // Initialize the SDK first; the banner is loaded once it is ready
            loadBanner = true;
            initMaxSDK();
        }
    }

    /**
     * Requests review info from the Play review API and launches the review flow only when that
     * request succeeds; a failed request ends without any message.
     */
    private void initReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // Nothing to do once the flow has finished
                });
            }
        });
    }

    /**
     * Binds a loaded native banner into native_banner_ad_container. Views registered earlier are
     * unregistered first so the ad can be registered again below.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The ad choices view is added to a container emptied just before, so repeated inflation
        // leaves only one.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Only the call-to-action button is registered as clickable, and the icon view serves as
        // the ad's media view.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    /**
     * Builds an adaptive AdMob banner and decides between AdMob and AppLovin MAX. The banner
     * height, in dp, is saved once per orientation so later launches can size the in-house slot
     * before any ad arrives.
     */
    private void initAdmobBanner() {
        adMobBannerView = new AdView(this);
        AdSize adSize = getAdSize();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Only the first height seen for each orientation is kept; later launches never
            // overwrite it.
            if (!pref.contains("banner_height_portrait")) {
                pref.edit().putInt("banner_height_portrait", adSize.getHeight()).apply();
            }

        } else {
            if (!pref.contains("banner_height_landscape")) {
                pref.edit().putInt("banner_height_landscape", adSize.getHeight()).apply();
            }

        }
        adMobBannerView.setAdSize(adSize);

        adMobBannerView.setAdUnitId(getResources().getString(R.string.admob_banner_id));
        AdRequest adRequest = new AdRequest.Builder().build();

        adMobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LtAdQuotes.setVisibility(View.INVISIBLE);
                if (LtAdd != null) {
                    LtAdd.removeAllViews();
                    LtAdd.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    LtAdd.addView(adMobBannerView);
                }
                // Counts AdMob banners loaded per day of the year. For example a stored day 40
                // with count 3 becomes 4 on day 40, while on day 41 the day becomes 41 and the
                // count restarts at 1.
                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                int count = 0;
                int pref_days = pref.getInt("banner_admob_shown_day", 0);
                SharedPreferences.Editor editor = pref.edit();
                if (pref_days != currentDay) {
                    editor.putInt("banner_admob_shown_day", currentDay);
                    editor.putInt("banner_admob_count", 1);
                } else {
                    count = pref.getInt("banner_admob_count", 0);
                    editor.putInt("banner_admob_count", count + 1);
                }
                editor.apply();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Any AdMob load failure moves straight to the AppLovin MAX banner.
                initMaxBanner();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                SharedPreferences.Editor editor = pref.edit();
                // Opening and clicking both record the current time, which the half-hour check
                // below reads on later calls.
                editor.putLong("banner_admob_click_time", System.currentTimeMillis());
                editor.apply();

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("banner_admob_click_time", System.currentTimeMillis());
                editor.apply();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

        // Besides reading today's count, getAdmobShowCount resets the stored count to 0 when the
        // day has changed.
        int currentCount = getAdmobShowCount();
        // Fall back to the AppLovin banner within 30 minutes of an AdMob click or after 10 AdMob banners a day
        if (pref.getLong("banner_admob_click_time", 0) != 0
                && pref.getLong("banner_admob_click_time", 0) + AlarmManager.INTERVAL_HALF_HOUR > System.currentTimeMillis()) {
            LtAdQuotes.setVisibility(View.VISIBLE);
            initMaxBanner();
            Log.d("adcount", "ad count is " + pref.getInt("banner_admob_count", 0)
                    + " click time" + pref.getLong("banner_admob_click_time", 0) + "now " + System.currentTimeMillis());
        } else if (currentCount <= 10) {
            adMobBannerView.loadAd(adRequest);
        } else {
            LtAdQuotes.setVisibility(View.VISIBLE);
            Log.d("adcount", "is " + pref.getInt("banner_admob_count", 0));
            initMaxBanner();
        }
    }

    /**
     * Converts the full display width to dp for the adaptive size: 1080 real pixels at density 3.0
     * give 360 dp. getRealMetrics includes the area taken by system bars.
     */
    public AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Reads the dp height saved for the current orientation (60 dp by default), converts it to
     * pixels and applies it to the in-house slot and as the minimum height of the ad container, so
     * both start at the same height.
     */
    public void setInhouseBannerHeight() {
        int height_dp;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            height_dp = pref.getInt("banner_height_portrait", 60);
        } else {
            height_dp = pref.getInt("banner_height_landscape", 60);
        }
        if (LtAdQuotes != null) {
            ViewGroup.LayoutParams layoutParams = LtAdQuotes.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) convertDpToPixel(height_dp, this);
                LtAdQuotes.setLayoutParams(layoutParams);
                LtAdd.setMinimumHeight(layoutParams.height);
            }
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: 60 dp at 480 dpi gives 60 × 3 = 180 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Requests a native banner ad; a failed load shows the in-house banner, and a successful load
     * hides it and binds the ad through inflateAd.
     */
    private void initFacebookAd() {
        this.nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.facebook_native_banner_id));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Banner Native ad failed to load
                LtAdQuotes.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Banner Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    LtAdQuotes.setVisibility(View.VISIBLE);
                    return;
                }
                LtAdQuotes.setVisibility(View.INVISIBLE);

                inflateAd(nativeBannerAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Returns how many AdMob banners have loaded today. On a new day it stores today's day of year
     * with a count of 0 and returns 0; only the banner's onAdLoaded callback increments the count.
     */
    public int getAdmobShowCount() {
        int count = 0;
        SharedPreferences.Editor editor = pref.edit();
        int pref_days = pref.getInt("banner_admob_shown_day", 0);
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (currentDay != pref_days) {
            editor.putInt("banner_admob_shown_day", currentDay);
            editor.putInt("banner_admob_count", 0);
            editor.apply();
        } else {
            count = pref.getInt("banner_admob_count", 0);
        }
        return count;
    }

    /**
     * Each banner exists only on the path that created it, so each is destroyed only when it is
     * not null.
     */
    @Override
    protected void onDestroy() {
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }
        if (maxAdView != null) {
            maxAdView.destroy();
        }
        if (mQuitAdView != null) {
            mQuitAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Schedules a repeating daily broadcast to DailyAlarmReceiver. Request code 1 with
     * FLAG_UPDATE_CURRENT yields the same PendingIntent on every launch, and AlarmManager replaces
     * an existing alarm that uses the same PendingIntent instead of adding another.
     */
    private void setNotification() {
        Intent intenttoShow = new Intent(this, DailyAlarmReceiver.class);
        PendingIntent pendingIntent2show;
        // FLAG_IMMUTABLE is only added from API 23 up, the level at which that flag was
        // introduced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent2show = PendingIntent.getBroadcast(this, 1, intenttoShow, (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            pendingIntent2show = PendingIntent.getBroadcast(this, 1, intenttoShow, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // Sets today's date to 21:30; the seconds and milliseconds of the current time are kept.
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 30);
        long setTimeFinal = calendar.getTimeInMillis();

        // If today's time has already passed, start tomorrow
        if (System.currentTimeMillis() > setTimeFinal) {
            // At 22:00 the first alarm moves to 21:30 tomorrow, then it repeats every day.
            setTimeFinal += AlarmManager.INTERVAL_DAY;
        }

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, setTimeFinal,
                AlarmManager.INTERVAL_DAY, pendingIntent2show);

    }

    /**
     * Returns the installed version code, or 0 when the package lookup fails.
     */
    private int getVersioncode() {

        //Get current version code
        int currentVersionCode = 0;
        try {
            currentVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return currentVersionCode;
    }

    /**
     * Returns false at the first permission that is not granted, and true when all are granted; an
     * empty array gives true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only ivMenu is registered with this listener; it opens a popup built from menu_main,
     * anchored to the tapped view, whose choices go to onMenuItemClick.
     */
    @Override
    public void onClick(View v) {
        PopupMenu menuBuilder = new PopupMenu(this, v);
        MenuInflater inflater = menuBuilder.getMenuInflater();
        inflater.inflate(R.menu.menu_main, menuBuilder.getMenu());
        menuBuilder.setOnMenuItemClickListener(this);
        menuBuilder.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Favourites are opened as a quote list with the category name "Favorites" and the id
            // "0".
            case R.id.action_fav:

                Intent favouriteIntent = new Intent(getApplicationContext(), QuoteListActivity.class);
                favouriteIntent.putExtra("CategoryName", "Favorites");
                favouriteIntent.putExtra("CategoryID", "0");
                startActivity(favouriteIntent);
                break;
            case R.id.action_day_quote:

                // Forwards the quote of the day that Async.setQuoteOfTheDay saved; before anything
                // has been saved, the "no_quote" defaults and the "No quote for the Day" text are
                // passed instead.
                SharedPreferences shared = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                Intent quoteIntent = new Intent(getApplicationContext(), QuoteImageActivity.class);
                quoteIntent.putExtra("category_id", shared.getString("pref_category_id", "no_quote"));
                quoteIntent.putExtra("category_name", "Quote of the Day");
                quoteIntent.putExtra("id", shared.getString("pref_quote_id", "no_quote"));
                quoteIntent.putExtra("quoteEdit", shared.getString("pref_quote", "No quote for the Day"));
                quoteIntent.putExtra("liked", shared.getString("pref_liked", "no_quote"));
                quoteIntent.putExtra("utp", shared.getString("pref_utp", "no_quote"));
                startActivity(quoteIntent);

                break;
            case R.id.action_privacy_policy:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/p/privacy-policy.html"));
                startActivity(intent);
                break;
            case R.id.action_rate:
                launchMarket();
                break;
            case R.id.action_share:
                shareApp();
                break;
        }

        // Returns false for every item, handled or not.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Offers the same actions as the popup menu from the action bar, then always defers to the
     * superclass for the return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_fav:
                Intent favouriteIntent = new Intent(getApplicationContext(), QuoteListActivity.class);
                favouriteIntent.putExtra("CategoryName", "Favorites");
                favouriteIntent.putExtra("CategoryID", "0");
                startActivity(favouriteIntent);
                break;
            case R.id.action_day_quote:
                SharedPreferences shared = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                Intent quoteIntent = new Intent(getApplicationContext(), QuoteImageActivity.class);
                quoteIntent.putExtra("category_id", shared.getString("pref_category_id", "no_quote"));
                quoteIntent.putExtra("category_name", "Quote of the Day");
                quoteIntent.putExtra("id", shared.getString("pref_quote_id", "no_quote"));
                quoteIntent.putExtra("quoteEdit", shared.getString("pref_quote", "No quote for the Day"));
                quoteIntent.putExtra("liked", shared.getString("pref_liked", "no_quote"));
                quoteIntent.putExtra("utp", shared.getString("pref_utp", "no_quote"));
                startActivity(quoteIntent);
                break;
            case R.id.action_privacy_policy:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/p/privacy-policy.html"));
                startActivity(intent);
                break;
            case R.id.action_rate:
                launchMarket();
                break;
            case R.id.action_share:
                shareApp();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares a plain-text store link built from this app's package name through a system chooser.
     */
    private void shareApp() {
        String appName = getString(R.string.app_name);
        String packageName = getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out the App at: " + "https://play.google.com/store/apps/details?id=" + packageName);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Opens this app's store page through the market scheme and shows a toast when no app handles
     * it.
     */
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back never closes the activity directly; it goes through the exit confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        showdialog();
    }

    private void showdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.exit);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Only the positive answer finishes the activity; the negative answer just closes
                // the dialog.
                finish();
                dialog.dismiss();

            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * An empty result array means the request was cancelled, and in that case the activity
     * finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        int grant=grantResults[1];
                    }
                } else {
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Tapping the in-house banner opens a fixed package's store page and shows a toast when no
     * store app can handle it.
     */
    @OnClick(R.id.LtAdQuotes)
    public void AdQuotesClicked() {
        Uri uri = Uri.parse("market://details?id=" + "com.example.textonphoto");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Background loader for the database. It fills AppData from the helper it was given, and its
     * result becomes the category grid.
     */
    @SuppressLint("StaticFieldLeak")
    public class  Async extends AsyncTask<Void, Void, ArrayList<Category>> {
        QuoteDataBaseHelper db;
        Context context;

        public Async(Context context, QuoteDataBaseHelper db) {
            this.db = db;
            this.context = context;
        }

        /**
         * Runs one getQuotes query per category and stores each result in quote_map under that
         * category's id. setQuoteOfTheDay runs only after the loop because it picks from the
         * filled map.
         */
        @Override
        protected ArrayList<Category> doInBackground(Void... voids) {
            ArrayList<Category> categoryList = db.getCategory();
            ArrayList<Quotes> favouriteList = db.getFavouriteList();
            mAppData.categoryArrayList = categoryList;
            mAppData.favouriteArrayList = favouriteList;
            for (int i = 0; i < categoryList.size(); i++) {
                ArrayList<Quotes> quotesArray = db.getQuotes(categoryList.get(i).getId());
                mAppData.quote_map.put(categoryList.get(i).getId(), quotesArray);

            }
            setQuoteOfTheDay();
            return categoryList;
        }

        @Override
        protected void onPostExecute(ArrayList<Category> categories_array) {
            super.onPostExecute(categories_array);
            // Shows the categories two per row; the adapter is kept in mAdapter.
            mAdapter = new CategoryAdapter(context, categories_array);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            rcvCategory.setLayoutManager(layoutManager);
            rcvCategory.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

        private void setQuoteOfTheDay() {
            // The fields saved here are the ones the quote-of-the-day menu items pass on to
            // QuoteImageActivity.
            SharedPreferences preferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String quoteID = preferences.getString("pref_quote_id", "no_quote");
            // A quote is chosen only while none is saved, so the same quote of the day stays
            // across launches; nothing in this activity clears pref_quote_id.
            if (quoteID.equals("no_quote")) {
                //need to set new quote
                Random random = new Random();
                // Picks a random category key first, then a random quote inside that category.
                // With 3 categories and 20 quotes in the chosen one, the calls are nextInt(3) and
                // nextInt(20).
                int randomKey = new Random().nextInt(mAppData.quote_map.keySet().toArray().length);
                Object obj = mAppData.quote_map.keySet().toArray()[randomKey];
                Quotes randomQuote = mAppData.quote_map.get(obj).get(random.nextInt(mAppData.quote_map.get(obj).size()));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("pref_quote_id", randomQuote.getId());
                editor.putString("pref_category_id", randomQuote.getCategory_id());
                editor.putString("pref_quote", randomQuote.getQuote());
                editor.putString("pref_liked", randomQuote.getLiked());
                editor.putString("pref_utp", randomQuote.getUtp());
                editor.apply();
            }
        }
    }

    /**
     * Fetches cross-promotion settings as JSON and stores them in preferences, where getLaunch and
     * showpromo read them on later launches.
     */
    public class RedirectInfoFetch extends AsyncTask<Integer, Integer, Integer> {
        private String TAG = "CROSSPROMO";
        @Override
        protected Integer doInBackground(Integer... params) {

            // A fetch at 08:00 suppresses further fetches until 20:00. A
            // stored 0 means one has never been made, so the first launch always fetches.
            long lastFetchInfo = pref.getLong("lastfetch_info", 0);
            // Fetch the cross-promotion info at most every 12 hours
            if (System.currentTimeMillis() - lastFetchInfo > AlarmManager.INTERVAL_HALF_DAY) {

                // doInBackground only enqueues the request. Volley delivers the listeners below on
                // the main thread after this task has returned, and each stops the queue's threads.
                RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
                // Both the endpoint and the header key are read from preferences, and each has a
                // default when the setting is missing.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, pref.getString("title_data_url", "https://YOUR_PLAYFAB_TITLE_ID.playfabapi.com/Server/GetTitleData"),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i(TAG, "Response :" + response);
                                // The fetch time is recorded only on a response, so after a
                                // network error the next launch tries again instead of waiting 12
                                // hours.
                                requestQueue.stop();
                                pref.edit().putLong("lastfetch_info", System.currentTimeMillis()).apply();
                                try {
                                    JSONObject resp = new JSONObject(response);
                                    // Expects code 200 and a "crosspromo" entry under data.Data
                                    // whose value is a JSON string that is parsed a second time.
                                    // Every getter runs before the editor is used, so a missing
                                    // field throws into the inner catch and the stored settings
                                    // stay unchanged.
                                    if (resp.has("code")) {
                                        int code = resp.getInt("code");
                                        if (code == 200) {
                                            try {
                                                JSONObject data = resp.getJSONObject("data").getJSONObject("Data");
                                                if (data.has("crosspromo")) {
                                                    String crosspromo = data.getString("crosspromo");
                                                    JSONObject promo = new JSONObject(crosspromo);
                                                    boolean showad = promo.getBoolean("showad");
                                                    int frequency = promo.getInt("frequency");
                                                    String picurl = promo.getString("picurl");
                                                    String title = promo.getString("title");
                                                    String pname = promo.getString("package");

                                                    String appurl = promo.getString("androidappurl");
                                                    SharedPreferences.Editor editor = pref.edit();
                                                    // frequency controls the launch cycle in getLaunch,
                                                    // while showad, picurl and androidappurl decide
                                                    // whether showpromo runs and what it shows.
                                                    editor.putInt("frequency", frequency);
                                                    editor.putBoolean("showad", showad);
                                                    editor.putString("androidappurl", appurl);
                                                    editor.putString("picurl", picurl);
                                                    editor.putString("title", title);
                                                    editor.putString("promo_package", pname);
                                                    editor.apply();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i(TAG, "Error :" + error.toString());
                                requestQueue.stop();
                            }
                        }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        // Sent as request headers on every fetch together with the JSON content
                        // type. The key comes from the "title_data_secret_key" setting.
                        headers.put("X-SecretKey", pref.getString("title_data_secret_key", "YOUR_PLAYFAB_SECRET_KEY"));
                        headers.put("Content-Type", "application/json");
                        return headers;
                    }
                };

                requestQueue.add(stringRequest);
            }
            return 0;
        }

    }
}

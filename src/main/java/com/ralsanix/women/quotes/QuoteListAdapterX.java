/*
 * Binds a mixed list of quotes and Google native ads to a RecyclerView, picking each row's layout
 * by whether the item is a native ad object. Quote rows show the text and a heart that reflects
 * the liked flag. The inner ViewHolder handles taps on the copy, like, share and image icons,
 * reading the tapped item from the shared list at click time. Liking writes the flag through the
 * database helper, then updates the item in place and the app-wide favourites list in AppData, and
 * notifies the host activity. The constructor needs a Context that is an Activity implementing
 * FavoriteClickListener.
 */
package com.ralsanix.women.quotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.ralsanix.women.quotes.Model.Quotes;

import java.util.List;

public class QuoteListAdapterX extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Persists a quote's liked flag; initLike changes the in-memory item only when this helper
     * reports that the update succeeded.
     */
    QuoteDataBaseHelper dataBaseHelper;
    String category_id, category_name;
    /**
     * Shared, mutable list of rows holding native ad objects and Quotes; every non-ad item must be
     * a Quotes, or the casts in binding and click handling fail.
     */
    private List<Object> mRecyclerViewItems;
    AppData mAppData;
    Context mContext;
    private FavoriteClickListener mFavoriteClickListener;
    Activity activity;
    /**
     * Chooses how adapter positions map to list indexes in the click handlers; it is 0 by default
     * and changes only through setAdType.
     */
    int adType= 0;
    /**
     * These values are returned by getItemViewType and passed back to onCreateViewHolder as
     * viewType.
     */
    private static final int CONTENT_TYPE = 1;
    private static final int AD_TYPE = 0;
    private NativeAdsManager mNativeAdsManager;
    private List<NativeAd> mAdItems;

    public QuoteListAdapterX(Context mContext, String category_id, String category_name, QuoteDataBaseHelper dataBaseHelper, List<Object> mRecyclerViewItems) {

        this.mRecyclerViewItems = mRecyclerViewItems;
        this.mContext = mContext;
        this.category_id = category_id;
        this.category_name = category_name;
        this.dataBaseHelper = dataBaseHelper;
        mAppData = AppData.getInstance();
        // Both casts throw ClassCastException unless the context is an Activity that also
        // implements FavoriteClickListener.
        this.activity = (Activity) mContext;
        mFavoriteClickListener =  (FavoriteClickListener) mContext;
    }

    /**
     * Holds the native-ad template view found in the inflated ad row.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {

        private TemplateView adView;
        private LinearLayout adLayout;

        public TemplateView getAdView(){
            return adView;
        }

        NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.my_template);


        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than AD_TYPE falls through to the quote row layout; inflating with
        // attachToRoot false leaves attaching the row to the RecyclerView.
        switch (viewType) {
            case AD_TYPE:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_native_template, parent, false);

                return new NativeAdViewHolder(menuItemLayoutView);
            case CONTENT_TYPE:
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_quote_list, parent, false);
                return new ViewHolder(view);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the item, so the holder cast below matches the holder
        // that onCreateViewHolder made for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case AD_TYPE:
                populateNativeAdView((com.google.android.gms.ads.nativead.NativeAd) mRecyclerViewItems.get(position), ((NativeAdViewHolder) holder).getAdView());
                break;

            case CONTENT_TYPE:
                ViewHolder viewHolder = (ViewHolder) holder;
                Quotes mData = (Quotes) mRecyclerViewItems.get(position);
                viewHolder.tvQuote.setText(mData.getQuote());
                // Liked is a string flag: exactly "0" shows the outline heart and any other value
                // shows the red one; a null flag would throw here.
                if (mData.getLiked().equals("0")) {
                    viewHolder.ivLike.setImageResource(R.drawable.ic_heart_out);
                } else {
                    viewHolder.ivLike.setImageResource(R.drawable.ic_heart_red);
                }
        }
    }

    // With ads mixed in (adType 0), counts the content items before the given position.
    private int getRealPosition(int position) {
        // Example: for rows [quote, ad, quote, quote] and position 3 the loop returns 2, because
        // only indexes 0 and 2 before it are quotes. adType 1 returns the position unchanged, and
        // any other value gives 0.
        if (adType == 0) {
            int n = 0;
            for (int i = 0; i < position; i++) {
                if (getItemViewType(i) == CONTENT_TYPE) {
                    n++;
                }
            }
            return n;
        } else if (adType == 1) {
            return position;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created from it.
        if (mRecyclerViewItems != null && mRecyclerViewItems.size() > 0) {
            return mRecyclerViewItems.size();
        }
        return 0;

    }

    @Override
    public int getItemViewType(int position) {
        // The class of the item decides the type, not its position, so ads may sit at any index.
        if (mRecyclerViewItems.get(position) instanceof com.google.android.gms.ads.nativead.NativeAd) {
            return AD_TYPE;
        }
        return CONTENT_TYPE;
    }

    /**
     * Affects only the position mapping used by the click handlers in ViewHolder.
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    private void populateNativeAdView(com.google.android.gms.ads.nativead.NativeAd adFromMap, TemplateView adView) {
        // Each bind builds a new red-background style and applies it before the ad is set on the
        // template.
        ColorDrawable background = new ColorDrawable(mContext.getResources().getColor(R.color.colorRed));
        NativeTemplateStyle styles = new
                NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
        adView.setStyles(styles);
        adView.setNativeAd(adFromMap);

    }

    /**
     * Notified by initLike each time the like icon of an unliked quote is tapped, before the
     * database result is checked.
     */
    public interface FavoriteClickListener {
        void FavoriteClicked();
    }


    /**
     * Quote row holder that registers itself as the click listener for its four icons and resolves
     * the tapped item from the current adapter position when a click arrives.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvQuote;

        RelativeLayout LtList;
        ImageView ivCopy, ivLike, ivShare, ivImage;
        public ViewHolder(View itemView) {
            super(itemView);
            tvQuote = itemView.findViewById(R.id.tvQuote);
            ivCopy = itemView.findViewById(R.id.ivCopy);
            ivLike = itemView.findViewById(R.id.ivLike);
            ivShare = itemView.findViewById(R.id.ivShare);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivCopy.setOnClickListener(this);
            ivLike.setOnClickListener(this);
            ivShare.setOnClickListener(this);
            ivImage.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // A row that is being removed has no adapter position; a tap on it does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (v.getId()) {

                case R.id.ivCopy:
                    copyToclipBoard();
                    break;
                case R.id.ivLike:
                    initLike(v);
                    break;
                case R.id.ivShare:
                    initShare();
                    break;
                case R.id.ivImage: {
                    int pos;
                    // pos indexes mRecyclerViewItems, and the item there is cast to Quotes, so it
                    // must not be an ad.
                    if (adType == 1) {
                        pos = getRealPosition(getAdapterPosition());
                    } else {
                        pos = getAdapterPosition();
                    }
                    Log.d("finlaposition11", " is  " + pos);
                    final Quotes mFav = (Quotes) mRecyclerViewItems.get(pos);

                    Intent intent = new Intent(mContext, QuoteImageActivity.class);
                    // QuoteImageActivity opens on this row of the same list: the category's quotes,
                    // or the favourites.
                    intent.putExtra("quoteEdit", "" + mFav.getQuote());
                    intent.putExtra("category_id", category_id);
                    intent.putExtra("category_name", category_name);
                    // The position is sent as a string extra, not an int.
                    intent.putExtra("position", "" + pos);
                    activity.startActivity(intent);
                    break;
                }
            }
        }

        /**
         * Sends the quote text as plain text through the system chooser, with the app name as the
         * subject.
         */
        private void initShare() {

            int pos;
            if (adType == 1) {
                pos = getRealPosition(getAdapterPosition());
            } else {
                pos = getAdapterPosition();
            }
            Quotes quote = (Quotes) mRecyclerViewItems.get(pos);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = quote.getQuote();
            String shareSub = mContext.getString(R.string.app_name);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));


        }

        /**
         * Toggles the liked flag of the tapped quote: the database is written first, and the item,
         * the shared favourites list and the icon change only if that write succeeded.
         */
        private void initLike(View v) {
            int pos;
            if (adType == 1) {
                pos = getRealPosition(getAdapterPosition());
            } else {
                pos = getAdapterPosition();
            }
            Quotes mFav = (Quotes) mRecyclerViewItems.get(pos);
            if (mFav.getLiked().equals("0")) {
                boolean isQuoteLiked = dataBaseHelper.updateLiked(mFav.getId(), 1);
                // The listener is called even when the update fails.
                mFavoriteClickListener.FavoriteClicked();
                if (isQuoteLiked) {
                    mFav.setLiked("1");
                    // Puts the same object back at pos; the heart is set directly here and set
                    // again when notifyItemChanged rebinds the row.
                    mRecyclerViewItems.set(pos, mFav);
                    mAppData.favouriteArrayList.add(mFav);
                    ivLike.setImageResource(R.drawable.ic_heart_red);
                    Toast.makeText(mContext, R.string.added_fav, Toast.LENGTH_SHORT).show();
                    notifyItemChanged(pos);
                }
            } else {
                boolean isQuoteLiked = dataBaseHelper.updateLiked(mFav.getId(), 0);
                if (isQuoteLiked) {
                    mFav.setLiked("0");
                    mAppData.favouriteArrayList.remove(mFav);
                    mRecyclerViewItems.set(pos, mFav);
                    ivLike.setImageResource(R.drawable.ic_heart_out);
                    // In the favourites list an unliked quote leaves the list and its row is
                    // animated out; elsewhere the row just rebinds with the outline heart.
                    // category_name must not be null here.
                    if (category_name.equals("Favorites")) {
                        mRecyclerViewItems.remove(mFav);
                        notifyItemRemoved(pos);
                    } else {
                        notifyItemChanged(pos);
                    }
                }
            }
        }

        /**
         * Copies the quote text as a plain-text clip; without a clipboard service the copy is
         * skipped, but the toast still shows.
         */
        private void copyToclipBoard() {
            int pos;
            if (adType == 1) {
                pos = getRealPosition(getAdapterPosition());
            } else {
                pos = getAdapterPosition();
            }
            Quotes quote = (Quotes) mRecyclerViewItems.get(pos);
            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy", quote.getQuote());
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clip);
            }
            Toast.makeText(mContext, "Copied to Clipboard", Toast.LENGTH_SHORT).show();


        }
    }



    /**
     * Caches the child views of a NativeAdLayout row by id so they can be filled in without
     * repeated lookups.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder{

        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;
        MediaView ivAdIcon;
        MediaView mvAdMedia;
        LinearLayout adChoicesContainer;
        NativeAdLayout adLayout;


        public AdViewHolder(NativeAdLayout adLayout) {
            super(adLayout);

            this.adLayout = adLayout;


            mvAdMedia = adLayout.findViewById(R.id.native_ad_media);
            tvAdTitle = adLayout.findViewById(R.id.native_ad_title);
            tvAdBody = adLayout.findViewById(R.id.native_ad_body);
            tvAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = adLayout.findViewById(R.id.native_ad_icon);
            adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);


        }
    }
}

/*
 * Supplies ViewPager pages, one per quote, each showing the quote text with a line break after
 * every run of periods. A tap on a page reports that page's position to the hosting Context, which
 * must implement QuoteClickListener, unless edit mode is on. In edit mode, newly created pages let
 * the quote text be dragged through an OnDragTouchListener. editClicked only flips the flag, and
 * because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page and
 * applies the new mode.
 */
package com.ralsanix.women.quotes;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;

import com.ralsanix.women.quotes.Model.Quotes;

import java.util.ArrayList;

public class QuoteImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

    Context mContext;
    ArrayList<Quotes> mQuoteList;
    OnDragTouchListener onDragTouchListener;
    private QuoteClickListener quoteClickListener;
    /**
     * LtQuotes, mPosition and onDragTouchListener refer only to the most recently instantiated
     * page, which may be a neighbour of the visible one.
     */
    RelativeLayout LtQuotes;
    int mPosition;

    public QuoteImagePagerAdapter(Context context, ArrayList<Quotes> quoteList) {
        quoteClickListener = (QuoteClickListener) context;
        mContext = context;
        mQuoteList = quoteList;
    }

    @Override
    public int getCount() {
        if (mQuoteList == null) {
            return 0;
        } else {
            return mQuoteList.size();
        }
    }

    boolean mEdit = false;
    public final View.OnTouchListener dummyOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.d("Drag11", "Stopontouch");
            // Returning false leaves the touch unconsumed, so normal handling continues.
            return false;
        }
    };

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        mPosition = position;
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_quotes, container, false);
        // Binds annotated members of this adapter against the new page's view.
        ButterKnife.bind(this, itemView);
        TextView tvQuote = itemView.findViewById(R.id.tvQuote);
        LtQuotes = itemView.findViewById(R.id.LtQuotes);

        // Each run of one or more periods becomes a period plus a newline; for example,
        // "Hi...there." becomes "Hi.\nthere.\n".
        tvQuote.setText(mQuoteList.get(position).getQuote().replaceAll("\\.+", ".\n"));
        container.addView(itemView);


        // Remember the page of this layout, as neighbouring pages are created ahead of time
        LtQuotes.setTag(position);
        LtQuotes.setOnClickListener(this);

        // A drag listener is built for every page, but it is attached only when edit mode is on at
        // creation time.
        onDragTouchListener = new OnDragTouchListener(tvQuote, mContext);
        if (mEdit) {
            tvQuote.setOnTouchListener(onDragTouchListener);
        } else {
            tvQuote.setOnTouchListener(dummyOnTouchListener);
        }
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    @Override
    public void onClick(View view) {

        if (!mEdit) {
            // The tag is the Integer position stored in instantiateItem, so the cast unboxes the
            // page index.
            quoteClickListener.onQuoteClicked((int) view.getTag());
        } else {

            // In edit mode the tapped layout stops taking clicks and focus, so later taps do not
            // report the quote.
            view.setClickable(false);
            view.setFocusable(false);
        }
    }

    public void editClicked(boolean edit) {

        Log.d("Edit", "editClicked " + mEdit);

        mEdit = edit;
    }

    public interface QuoteClickListener {
        void onQuoteClicked(int position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells ViewPager to destroy and recreate every page whenever the data set
        // changes.
        return POSITION_NONE;
    }

}

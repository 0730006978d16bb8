/*
 * Fills a RecyclerView with the images listed in the background_images resource array, loading
 * each one with Glide, and reports taps to the hosting Context, which must implement
 * BackgroundListener. The constructor reads the array once, and getItemCount returns its length.
 * Each ViewHolder forwards its own clicks with its current adapter position.
 */
package com.ralsanix.women.quotes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class QuoteBackgroundAdapter extends RecyclerView.Adapter<QuoteBackgroundAdapter.ViewHolder> {

    Context mContext;
    TypedArray mBackground_images;
    private BackgroundListener backgroundListener;
    int mPosition;

    public interface BackgroundListener {
        void onBackgroundSelected(int position);
    }

    public QuoteBackgroundAdapter(Context context) {
        mContext = context;
        mBackground_images = context.getResources().obtainTypedArray(R.array.background_images);
        // The context must implement BackgroundListener, or this cast throws ClassCastException
        // while the adapter is being built.
        backgroundListener = (BackgroundListener) context;
        Log.d("Adapter" , ""+mBackground_images.length());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Holds only the most recently bound position, which is often not the tapped item, so the
        // click handler relies on getAdapterPosition instead.
        mPosition = position;
        Log.d("BackgroundAdapter1", "" + mPosition);
        // getResourceId falls back to -1 when the array entry at this position is not a resource
        // reference.
        Glide.with(mContext).load(mBackground_images.getResourceId(position, -1))
                .thumbnail(.7f)
                .into(holder.ivBackground);

    }

    @Override
    public int getItemCount() {
        if (mBackground_images == null) {
            return 0;
        } else {
            return mBackground_images.length();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivBackground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivBackground = itemView.findViewById(R.id.ivBackground);
            ivBackground.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Log.d("BackgroundAdapter", "" + mPosition);
            // getAdapterPosition gives the holder's current position, or RecyclerView.NO_POSITION
            // (-1) if the item is no longer in the adapter.
            backgroundListener.onBackgroundSelected(getAdapterPosition());
        }
    }

}

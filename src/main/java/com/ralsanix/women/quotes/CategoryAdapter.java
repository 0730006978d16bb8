/*
 * Shows each category of the given list as a cell labelled with its name, and a tap starts
 * QuoteListActivity with that category's name and id as the CategoryName and CategoryID extras.
 * The adapter keeps the caller's list object rather than a copy, so a rebind shows whatever that
 * list holds at that moment.
 */
package com.ralsanix.women.quotes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanix.women.quotes.Model.Category;

import java.util.ArrayList;

/**
 * Grid of categories. A tap opens QuoteListActivity with the same extras as the Favorites menu
 * item.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Starts QuoteListActivity on a tap; the cell layout is inflated from the parent's context
     * instead.
     */
    Context mContext;
    ArrayList<Category> mCategoryList;

    public CategoryAdapter(Context context, ArrayList<Category> categoryList) {
        mContext = context;
        mCategoryList = categoryList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to itself when it places it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvCategory.setText(mCategoryList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvCategory;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at tap time, so the tap maps to the category the cell
            // shows now, even after the holder has been reused for another row.
            Category category = mCategoryList.get(getAdapterPosition());
            Intent intent = new Intent(mContext, QuoteListActivity.class);
            intent.putExtra("CategoryName", category.getName());
            intent.putExtra("CategoryID", category.getId());
            mContext.startActivity(intent);
        }
    }
}

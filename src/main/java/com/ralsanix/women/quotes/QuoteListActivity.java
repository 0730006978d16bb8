package com.ralsanix.women.quotes;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the quotes of one category, or the favourites when CategoryName is "Favorites".
 */
public class QuoteListActivity extends AppCompatActivity implements QuoteListAdapterX.FavoriteClickListener {

    String category_id;
    String category_name;
    AppData mAppData;
    QuoteListAdapterX mAdapter;
    /**
     * The adapter's own list: it removes unliked rows from it in Favorites, apart from AppData's.
     */
    List<Object> mRecyclerViewItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_list);
        mAppData = AppData.getInstance();
        category_name = getIntent().getStringExtra("CategoryName");
        category_id = getIntent().getStringExtra("CategoryID");
        setTitle(category_name);

        RecyclerView rcvQuotes = findViewById(R.id.rcvQuotes);
        rcvQuotes.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new QuoteListAdapterX(this, category_id, category_name, new QuoteDataBaseHelper(this), mRecyclerViewItems);
        rcvQuotes.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilled each time the list comes to the front, so a like changed on the picture screen
        // shows here.
        mRecyclerViewItems.clear();
        if (category_name.equals("Favorites")) {
            mRecyclerViewItems.addAll(mAppData.favouriteArrayList);
        } else {
            mRecyclerViewItems.addAll(mAppData.quote_map.get(category_id));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void FavoriteClicked() {
    }
}

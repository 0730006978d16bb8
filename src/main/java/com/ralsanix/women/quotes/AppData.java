package com.ralsanix.women.quotes;

import com.ralsanix.women.quotes.Model.Category;
import com.ralsanix.women.quotes.Model.Quotes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide copy of the database that the screens share: the categories, the favourites, each
 * category's quotes keyed by category id, and the quote of the day at index 0 of quoteDay.
 */
public class AppData {
    private static AppData instance;

    public ArrayList<Category> categoryArrayList = new ArrayList<>();
    public ArrayList<Quotes> favouriteArrayList = new ArrayList<>();
    public HashMap<String, ArrayList<Quotes>> quote_map = new HashMap<>();
    public ArrayList<Quotes> quoteDay = new ArrayList<>();

    public static synchronized AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }
}

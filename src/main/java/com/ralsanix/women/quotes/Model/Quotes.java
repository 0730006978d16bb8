/*
 * Mutable holder for one quote's id, category id, text, liked flag and utp value, all kept as
 * strings. getCategory_id gives the category id that AppData.quote_map uses as its key, and liked
 * follows the "1"/"0" rule in the class comment, compared as text.
 */
package com.ralsanix.women.quotes.Model;

/**
 * One row of the quotes table. liked is "1" for a favourite and "0" otherwise.
 */
public class Quotes {
    private String id;
    private String category_id;
    private String quote;
    private String liked;
    private String utp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getUtp() {
        return utp;
    }

    public void setUtp(String utp) {
        this.utp = utp;
    }
}

/*
 * Mutable holder for one category's id, name and status strings. Id and name are read through
 * getters, while status can only be set.
 */
package com.ralsanix.women.quotes.Model;

/**
 * One row of the category table.
 */
public class Category {
    private String id;
    private String name;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

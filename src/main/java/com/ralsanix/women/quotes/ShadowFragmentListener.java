/*
 * Callbacks that carry changed shadow vertical offset, radius and colour values.
 */
package com.ralsanix.women.quotes;

public interface ShadowFragmentListener {

    void onDyShadowChangeListener(int dy);

    void onRadiusChangeListener(int radius);

    void onShadowColorSelected(int color);
}

/*
 * Single-method callback that hands a Bitmap to its implementer on a click.
 */
package com.ralsanix.women.quotes;

import android.graphics.Bitmap;

public interface OverplayListener {
    void onOverplayClick(Bitmap bitmap);

}

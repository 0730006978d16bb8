/*
 * Callback for a tapped sample item, passing its position, data and image view.
 */
package com.ralsanix.women.quotes;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralsanix.women.quotes.Model.Sample;

public interface SampleItemClickListener {
    void onSampleItemClick(int position, Sample sample, RoundedImageView imageView);
}

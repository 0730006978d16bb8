// Stand-in for the Play Core library (com.google.android.play:core 1.x, not served by any registry here): a review manager whose flow completes at once,
// with no UI, and is logged under the tag "ReviewManager".
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new Task<>(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("ReviewManager", "review flow launched for " + activity.getLocalClassName());
                return new Task<>(null);
            }
        };
    }
}

// Stand-in for the Play Core library (com.google.android.play:core 1.x, not served by any registry here): a granted review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}

// Stand-in for Google Mobile Ads (not served by any registry here): the SDK's start, which has
// nothing to set up here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}

// Stand-in for Facebook Audience Network (not served by any registry here): the SDK's start, which has nothing to set up here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}

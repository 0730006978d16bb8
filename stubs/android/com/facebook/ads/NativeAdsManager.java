// Stand-in for Facebook Audience Network (not served by any registry here): a loader of several native ads.
package com.facebook.ads;

public class NativeAdsManager {
}

// Stand-in for Google Mobile Ads (not served by any registry here): a native ad.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}

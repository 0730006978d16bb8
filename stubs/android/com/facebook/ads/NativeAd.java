// Stand-in for Facebook Audience Network (not served by any registry here): a native ad.
package com.facebook.ads;

public class NativeAd {
}

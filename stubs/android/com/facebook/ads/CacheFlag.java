// Stand-in for Facebook Audience Network (not served by any registry here): what an ad caches ahead.
package com.facebook.ads;

public enum CacheFlag {
    ALL
}

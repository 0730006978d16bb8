// Stand-in for Facebook Audience Network (not served by any registry here): why an ad did not load.
package com.facebook.ads;

public class AdError {
}

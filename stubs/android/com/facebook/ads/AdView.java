// Stand-in for Facebook Audience Network (not served by any registry here): a banner view.
package com.facebook.ads;

public class AdView {
    public void destroy() {
    }
}

// Stand-in for the AppLovin MAX SDK (not served by any registry here): mediation provider names.
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";
}

// Stand-in for the AppLovin MAX SDK (not served by any registry here): the configuration an initialised SDK reports.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}

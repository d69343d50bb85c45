// Stand-in for the AppLovin MAX SDK (ad service): the configuration handed to init listeners.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}

/*
 * Keeps one Context in a static field so any code can fetch it; getContext returns null until
 * setContext has run.
 */
package com.bytedance.sdk.openadsdk.core;

import android.annotation.SuppressLint;
import android.content.Context;

public class SdkContext {
  // Holds the application context only.
  @SuppressLint("StaticFieldLeak")
  private static Context context;

  public static Context getContext() {
    return context;
  }

  public static void setContext(Context appContext) {
    context = appContext;
  }
}

/*
 * Immutable holder for one image url, which ImageRequest.from(ImageInfo) reads.
 */
package com.bytedance.sdk.openadsdk.core.model;

public class ImageInfo {
  private final String url;

  public ImageInfo(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }
}

/*
 * Immutable pair of an image url and a click url, both fixed when the object is built.
 */
package com.bytedance.sdk.openadsdk.core.model;

public class MaterialMeta {
  private final String imageUrl;
  private final String clickUrl;

  public MaterialMeta(String imageUrl, String clickUrl) {
    this.imageUrl = imageUrl;
    this.clickUrl = clickUrl;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getClickUrl() {
    return clickUrl;
  }
}

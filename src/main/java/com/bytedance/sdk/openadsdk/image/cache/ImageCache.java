package com.bytedance.sdk.openadsdk.image.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

// Decoded bitmaps by url, using up to an eighth of the heap (sized in bytes).
public class ImageCache extends LruCache<String, Bitmap> {
  public ImageCache() {
    super((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
  }

  @Override
  protected int sizeOf(String url, Bitmap bitmap) {
    return bitmap.getByteCount();
  }
}

/*
 * Describes and runs one bitmap load. The from methods take a url, the chained setters record
 * placeholder and error resource ids and pixel bounds, and into starts the load. into shows the
 * placeholder and answers at once from the shared ImageLoadManager cache on a hit. Otherwise it
 * queues a download on the manager's dispatcher, caches any decoded bitmap, and posts onSuccess or
 * onFailed to the main looper.
 */
package com.bytedance.sdk.openadsdk.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.model.ImageInfo;
import com.bytedance.sdk.openadsdk.image.ImageLoadManager;

import vendor.component.base.core.image.ResultType;

public class ImageRequest {
  private final String url;
  private int placeholder;
  private int error;
  /**
   * Integer.MAX_VALUE means no limit: the sampling loop never doubles and the fit scale is at
   * least 1.
   */
  private int maxWidth = Integer.MAX_VALUE;
  private int maxHeight = Integer.MAX_VALUE;

  private ImageRequest(String url) {
    this.url = url;
  }

  public static ImageRequest from(String url) {
    return new ImageRequest(url);
  }

  public static ImageRequest from(ImageInfo info) {
    return new ImageRequest(info.getUrl());
  }

  public ImageRequest placeholder(int resId) {
    placeholder = resId;
    return this;
  }

  public ImageRequest error(int resId) {
    error = resId;
    return this;
  }

  public ImageRequest maxWidth(int px) {
    maxWidth = px;
    return this;
  }

  public ImageRequest maxHeight(int px) {
    maxHeight = px;
    return this;
  }

  // Only bitmaps are delivered, so the result type needs no handling.
  public ImageRequest resultType(ResultType type) {
    return this;
  }

  public void into(final ImageLoadCallback callback) {
    callback.setPlaceholder(placeholder);
    final ImageLoadManager manager = ImageLoadManager.getInstance();
    // The cache is keyed by url alone, so requests for one url with different bounds share
    // whichever bitmap was stored first.
    Bitmap cached = manager.getCache().get(url);
    if (cached != null) {
      callback.onSuccess(cached);
      return;
    }
    manager.getHttpClient().getRequestManager().getDispatcher().enqueue(new Runnable() {
      @Override
      public void run() {
        Bitmap bitmap = null;
        // Any exception from the fetch or the decode leaves bitmap null, which becomes onFailed;
        // an error id of 0 leaves the placeholder showing.
        try {
          bitmap = decode(manager.getHttpClient().get(url));
        } catch (Exception ignored) {
        }
        if (bitmap != null) {
          manager.getCache().put(url, bitmap);
        }
        final Bitmap result = bitmap;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            if (result != null) {
              callback.onSuccess(result);
            } else {
              callback.onFailed(error);
            }
          }
        });
      }
    });
  }

  // Samples down by powers of two while the image stays at least the bounds, then scales to fit.
  private Bitmap decode(byte[] data) {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    int sample = 1;
    // Example: a 1000x800 image with bounds 300x300 passes at 500x400, fails at 250x200, so sample
    // stays 2 and decodes 500x400.
    while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight) {
      sample *= 2;
    }
    opts.inJustDecodeBounds = false;
    opts.inSampleSize = sample;
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    if (bitmap == null) {
      return null;
    }
    // Continuing, scale is min(300/500, 300/400) = 0.6, giving 300x240; each side is kept at least
    // 1 pixel.
    float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
    if (scale >= 1) {
      return bitmap;
    }
    return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
  }
}

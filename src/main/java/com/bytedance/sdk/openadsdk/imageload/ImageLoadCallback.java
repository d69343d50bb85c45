package com.bytedance.sdk.openadsdk.imageload;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

// Shows a request's placeholder, result or error image on its view (the view may be null).
public class ImageLoadCallback {
  private final ImageView view;

  private ImageLoadCallback(ImageView view) {
    this.view = view;
  }

  public static ImageLoadCallback create(MaterialMeta meta, String url, ImageView imageView) {
    return new ImageLoadCallback(imageView);
  }

  public void setPlaceholder(int resId) {
    if (resId != 0 && view != null) {
      view.setImageResource(resId);
    }
  }

  public void onSuccess(Bitmap bitmap) {
    if (view != null) {
      view.setImageBitmap(bitmap);
    }
  }

  public void onFailed(int errorResId) {
    setPlaceholder(errorResId);
  }
}

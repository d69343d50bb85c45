/*
 * Singleton that loads ad images into ImageViews by building ImageRequest chains, each ending in
 * an ImageLoadCallback made from the MaterialMeta, URL and target view. The shared instance owns
 * one HttpClient with 10-second connect, read and write timeouts, retry on failure and, when a
 * dispatcher exists, a cap of 32 concurrent requests. An ImageCache is created lazily on the first
 * getCache call. loadResourceImage also makes the view open the material's click URL once an image
 * is showing.
 */
package com.bytedance.sdk.openadsdk.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import vendor.component.base.core.http.HttpClient;
import vendor.component.base.core.image.ResultType;
import vendor.component.base.core.net.dispatch.Dispatcher;

import com.bytedance.sdk.component.utils.ActivityLauncher;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.model.ImageInfo;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.image.cache.ImageCache;
import com.bytedance.sdk.openadsdk.imageload.ImageLoadCallback;
import com.bytedance.sdk.openadsdk.imageload.ImageRequest;
import com.bytedance.sdk.openadsdk.utils.ScreenUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.util.concurrent.TimeUnit;

public class ImageLoadManager {

  /**
   * The lint suppression relies on the constructor storing an application context, not an
   * Activity, in this static instance.
   */
  @SuppressLint("StaticFieldLeak")
  private static volatile ImageLoadManager instance;
  private Context context;
  private ImageCache cache;

  private final HttpClient httpClient;

  private ImageLoadManager(Context context) {
    // With no context given, the SDK-wide context is used; otherwise only the application context
    // is kept, so the singleton does not hold an Activity.
    this.context = context == null ? SdkContext.getContext() : context.getApplicationContext();
    this.httpClient = new HttpClient.Builder().connectTimeout(10000L, TimeUnit.MILLISECONDS)
        .readTimeout(10000L, TimeUnit.MILLISECONDS)
        .writeTimeout(10000L, TimeUnit.MILLISECONDS)
        .retryOnFailure(true).build();
    // The cap on parallel requests is applied only when the client's request manager exposes a
    // dispatcher.
    Dispatcher dispatcher = this.httpClient.getRequestManager().getDispatcher();
    if (dispatcher != null) {
      dispatcher.setMaxRequests(32);
    }
  }

  /**
   * Double-checked locking: the volatile field lets other threads see a fully constructed
   * instance, and the second null check under the lock stops two threads from both constructing
   * one.
   */
  public static ImageLoadManager getInstance() {
    if (instance == null) {
      synchronized (ImageLoadManager.class) {
        if (instance == null) {
          instance = new ImageLoadManager(SdkContext.getContext());
        }
      }
    }
    return instance;
  }

  public void loadImage(String url, int placeHolder, int error, final ImageView imageHolder,
      final MaterialMeta imageSource) {
    // Decoding is bounded by the screen width and height, so a large image is not decoded at full
    // size; placeholder and error are resource ids handed straight to the request.
    ImageRequest.from(url).placeholder(placeHolder).error(error)
        .maxWidth(ScreenUtils.getScreenWidth(SdkContext.getContext()))
        .maxHeight(ScreenUtils.getScreenHeight(SdkContext.getContext()))
        .resultType(ResultType.BITMAP)
        .into(ImageLoadCallback.create(imageSource, url, imageHolder));
  }

  public ImageCache getCache() {
    ensureCache();
    return cache;
  }

  public HttpClient getHttpClient() {
    return httpClient;
  }

  /**
   * Like loadImage, but the URL comes from imageSource and one resource id serves as both
   * placeholder and error image; imageSource must be non-null, since its URL is read before any
   * check.
   */
  public void loadResourceImage(int id, final ImageView imageHolder, final MaterialMeta imageSource) {
    ImageRequest.from(imageSource.getImageUrl()).placeholder(id).error(id)
        .maxWidth(ScreenUtils.getScreenWidth(SdkContext.getContext()))
        .maxHeight(ScreenUtils.getScreenHeight(SdkContext.getContext()))
        .resultType(ResultType.BITMAP)
        .into(ImageLoadCallback.create(imageSource, imageSource.getImageUrl(), imageHolder));
    if (imageHolder != null) {
      imageHolder.setOnClickListener(new View.OnClickListener() {
        public void handleClick(View v) {
          // A click while no drawable is set does nothing, so the link opens only once something
          // is displayed.
          if (imageHolder.getDrawable() != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(imageSource.getClickUrl()));
            try {
              // Any exception from the launch, such as no app handling the URL, is caught so the
              // click does not propagate an error.
              ActivityLauncher.startActivity(SdkContext.getContext(), intent, null);
            } catch (Exception e) {
            }
          }
        }

        @Override
        public void onClick(View v) {
          // Logs the click and reports it to CreativeInfoManager before running the real handler.
          Logger.d("Pangle|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/n/c$a;->onClick(Landroid/view/View;)V");
          CreativeInfoManager.onViewClicked("com.bytedance.sdk", v);
          handleClick(v);
        }
      });
    }
  }

  /**
   * Returns silently when the image, its URL or the view is missing; no explicit size limits or
   * placeholders are set here, unlike the other loaders.
   */
  public void loadMaterialImage(ImageInfo image, ImageView imageHolder, final MaterialMeta imageSource) {
    if (image != null && !TextUtils.isEmpty(image.getUrl()) && imageHolder != null) {
      ImageRequest.from(image)
          .resultType(ResultType.BITMAP)
          .into(ImageLoadCallback.create(imageSource, image.getUrl(), imageHolder));
    }
  }

  private void ensureCache() {
    if (cache == null) {
      cache = new ImageCache();
    }
  }
}

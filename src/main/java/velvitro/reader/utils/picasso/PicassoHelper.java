package velvitro.reader.utils.picasso;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import velvitro.reader.App;

/**
 * One Picasso for the app, built on the application context.
 */
public class PicassoHelper {

  private static PicassoHelper sInstance;
  private final Picasso mPicasso = new Picasso.Builder(App.getContext()).build();

  public static synchronized PicassoHelper getInstance() {
    if (sInstance == null) sInstance = new PicassoHelper();
    return sInstance;
  }

  public Picasso get() {
    return mPicasso;
  }

  /**
   * Warms the cache with an image that is shown later.
   */
  public void fetch(String url) {
    if (url == null || url.isEmpty()) return;
    mPicasso.load(url).fetch();
  }

  /** An empty url shows the placeholder (Picasso refuses an empty path). */
  public void load(String url, ImageView view, int placeholderResource) {
    mPicasso.load(url == null || url.isEmpty() ? null : url).placeholder(placeholderResource).error(placeholderResource).into(view);
  }
}

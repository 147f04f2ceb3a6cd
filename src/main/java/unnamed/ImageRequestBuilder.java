/*
 * Narrows the return type of RequestBuilder's chained methods to ImageRequestBuilder so fluent
 * calls keep this subtype. Most overrides call the superclass method and cast its result. The two
 * load overloads instead route through loadGeneric, downsample routes through this class's own
 * set, and lock flips isLocked directly. The class adds no fields, so all request state lives in
 * RequestBuilder and is reached through the inherited members.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class ImageRequestBuilder extends RequestBuilder {

  @Override
  public final ImageRequestBuilder listener(RequestListener source) {
    // Each cast like this one throws ClassCastException if the superclass returns a builder that
    // is not an ImageRequestBuilder.
    return (ImageRequestBuilder)super.listener(source);
  }

  @Override
  public final ImageRequestBuilder load(Object model) {
    // The Object and String overloads both go through loadGeneric.
    return (ImageRequestBuilder)this.loadGeneric(model);
  }

  @Override
  public final ImageRequestBuilder load(String model) {
    return (ImageRequestBuilder)this.loadGeneric(model);
  }

  @Override
  public final ImageRequestBuilder apply(BaseRequestOptions options) {
    return (ImageRequestBuilder)super.apply(options);
  }

  @Override
  public final ImageRequestBuilder clone() {
    // Succeeds only when the superclass clone yields an object whose runtime class is
    // ImageRequestBuilder.
    return (ImageRequestBuilder)super.clone();
  }

  @Override
  public final ImageRequestBuilder decode(Class resourceClass) {
    return (ImageRequestBuilder)super.decode(resourceClass);
  }

  @Override
  public final ImageRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
    return (ImageRequestBuilder)super.diskCacheStrategy(strategy);
  }

  @Override
  public final ImageRequestBuilder downsample(DownsampleStrategy strategy) {
    // Stored as an option under DownsampleStrategy.KEY through set.
    return (ImageRequestBuilder)this.set(DownsampleStrategy.KEY, strategy);
  }

  @Override
  public final ImageRequestBuilder lock() {
    // Unlike the other overrides, this changes isLocked in place and returns this same instance.
    this.isLocked = true;
    return this;
  }

  @Override
  public final ImageRequestBuilder j() {
    return (ImageRequestBuilder)super.j();
  }

  @Override
  public final ImageRequestBuilder k() {
    return (ImageRequestBuilder)super.k();
  }

  @Override
  public final ImageRequestBuilder l() {
    return (ImageRequestBuilder)super.l();
  }

  @Override
  public final ImageRequestBuilder override(int width, int height) {
    return (ImageRequestBuilder)super.override(width, height);
  }

  @Override
  public final ImageRequestBuilder o() {
    return (ImageRequestBuilder)super.o();
  }

  /**
   * Also the path taken by downsample, since its this.set call dispatches to this override before
   * reaching super.set.
   */
  @Override
  public final ImageRequestBuilder set(OptionKey key, Object value) {
    return (ImageRequestBuilder)super.set(key, value);
  }

  @Override
  public final ImageRequestBuilder signature(ObjectKey key) {
    return (ImageRequestBuilder)super.signature(key);
  }

  @Override
  public final ImageRequestBuilder s() {
    return (ImageRequestBuilder)super.s();
  }

  @Override
  public final ImageRequestBuilder v() {
    return (ImageRequestBuilder)super.v();
  }

  @Override
  public final ImageRequestBuilder addListener(RequestListener source) {
    return (ImageRequestBuilder)super.addListener(source);
  }

  /**
   * Forwards all four arguments unchanged to RequestBuilder; the class keeps nothing of its own
   * from them.
   */
  public ImageRequestBuilder(Glide glide, ImageRequestManager requestManager, Class transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }
}

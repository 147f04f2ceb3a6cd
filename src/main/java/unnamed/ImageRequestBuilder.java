package unnamed;

import android.content.Context;

/**
 * Each override narrows the inherited return type to this builder, so chained calls keep
 * ImageRequestBuilder without casts at the call site.
 */
public final class ImageRequestBuilder extends av {

  @Override
  public final av C(ModelSource source) {
    return (ImageRequestBuilder)super.C(source);
  }

  @Override
  public final av D(Object model) {
    // The Object and String overloads both go through F.
    return (ImageRequestBuilder)this.F(model);
  }

  @Override
  public final av E(String model) {
    return (ImageRequestBuilder)this.F(model);
  }

  @Override
  public final s5 a(s5 options) {
    return (ImageRequestBuilder)super.x_2(options);
  }

  @Override
  public final s5 c_2() {
    return (ImageRequestBuilder)super.z_2();
  }

  @Override
  public final Object clone() {
    // clone goes through z_2, the same path as c_2.
    return (ImageRequestBuilder)super.z_2();
  }

  @Override
  public final s5 d(Class resourceClass) {
    return (ImageRequestBuilder)super.d(resourceClass);
  }

  @Override
  public final s5 e(qb strategy) {
    return (ImageRequestBuilder)super.e(strategy);
  }

  @Override
  public final s5 f(DiskStrategy strategy) {
    // Stored as an option under DiskStrategy.KEY through q.
    return (ImageRequestBuilder)this.q(DiskStrategy.KEY, strategy);
  }

  @Override
  public final s5 i() {
    // Unlike the other overrides, this changes l in place and returns this same instance.
    this.l = true;
    return this;
  }

  @Override
  public final s5 j() {
    return (ImageRequestBuilder)super.j();
  }

  @Override
  public final s5 k() {
    return (ImageRequestBuilder)super.k();
  }

  @Override
  public final s5 l() {
    return (ImageRequestBuilder)super.l();
  }

  @Override
  public final s5 n(int width, int height) {
    return (ImageRequestBuilder)super.n(width, height);
  }

  @Override
  public final s5 o() {
    return (ImageRequestBuilder)super.o();
  }

  @Override
  public final s5 q(OptionKey key, Object value) {
    return (ImageRequestBuilder)super.q(key, value);
  }

  @Override
  public final s5 r(ObjectKey key) {
    return (ImageRequestBuilder)super.r(key);
  }

  @Override
  public final s5 s() {
    return (ImageRequestBuilder)super.s();
  }

  @Override
  public final s5 v() {
    return (ImageRequestBuilder)super.v();
  }

  @Override
  public final av w(ModelSource source) {
    return (ImageRequestBuilder)super.w(source);
  }

  @Override
  public final av x_2(s5 options) {
    return (ImageRequestBuilder)super.x_2(options);
  }

  @Override
  public final av z_2() {
    return (ImageRequestBuilder)super.z_2();
  }

  public ImageRequestBuilder(com.bumptech.glide.a glide, ImageRequestManager requestManager, Class transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }
}

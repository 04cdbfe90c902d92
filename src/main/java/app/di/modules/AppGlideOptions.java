/*
 * Narrows the return type of each option setter of Glide's RequestOptions to AppGlideOptions, so
 * chained calls keep the app's own type. Every method calls the same-named parent method with its
 * arguments unchanged and casts the result back. The class has no fields, so all option state sits
 * in the parent. The casts hold only while the parent returns this object or a copy of it, since a
 * copy made through Cloneable keeps the runtime class.
 */
package app.di.modules;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Being final keeps any subclass from reaching these casts with another runtime type. Implementing
 * Cloneable is what lets Object.clone copy the object rather than throw
 * CloneNotSupportedException.
 */
public final class AppGlideOptions extends RequestOptions implements Cloneable {


  /**
   * Like every method below, it returns the parent's result cast back. A chain such as new
   * AppGlideOptions().encodeFormat(f).centerCrop() therefore stays typed as AppGlideOptions from
   * start to end.
   */
  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return ((AppGlideOptions) super.encodeFormat(format));
  }

  /**
   * The resource class and the transformation share the type parameter Y. A transformation written
   * for one resource type therefore cannot be registered under another class at compile time.
   */
  @NonNull
  @CheckResult
  @Override
  public <Y> AppGlideOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    return ((AppGlideOptions) super.optionalTransform(resourceClass, transformation));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions fallback(@DrawableRes int resourceId) {
    return ((AppGlideOptions) super.fallback(resourceId));
  }

  /**
   * The annotation allows zero or more microseconds, so 1_000_000 asks for the frame one second
   * in.
   */
  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
    return ((AppGlideOptions) super.frame(frameTimeMicros));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    return ((AppGlideOptions) super.optionalTransform(transformation));
  }

  /**
   * The class passed here is the resource type the request decodes into, for example Bitmap.class.
   */
  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions decode(@NonNull Class<?> resourceClass) {
    return ((AppGlideOptions) super.decode(resourceClass));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions optionalCircleCrop() {
    return ((AppGlideOptions) super.optionalCircleCrop());
  }

  /**
   * It takes the same varargs as transform below. SafeVarargs is legal on this instance method
   * only because it is final.
   */
  @SuppressWarnings("unchecked")
  @SafeVarargs
  @NonNull
  @CheckResult
  @Deprecated
  @Override
  public final AppGlideOptions transforms(@NonNull Transformation<Bitmap> ... transformations) {
    return ((AppGlideOptions) super.transforms(transformations));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions signature(@NonNull Key key) {
    return ((AppGlideOptions) super.signature(key));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions priority(@NonNull Priority priority) {
    return ((AppGlideOptions) super.priority(priority));
  }

  /**
   * Passing true keeps the result out of the in-memory cache. Disk caching is set separately
   * through diskCacheStrategy.
   */
  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions skipMemoryCache(boolean skip) {
    return ((AppGlideOptions) super.skipMemoryCache(skip));
  }

  /**
   * It has no CheckResult, unlike the setters, because it is called for its effect on this
   * instance. After it, later setters may act on a copy, so callers should keep using the object
   * each setter returns.
   */
  @NonNull
  @Override
  public AppGlideOptions autoClone() {
    return ((AppGlideOptions) super.autoClone());
  }

  @SuppressWarnings("unchecked")
  @SafeVarargs
  @NonNull
  @CheckResult
  @Override
  public final AppGlideOptions transform(@NonNull Transformation<Bitmap> ... transformations) {
    return ((AppGlideOptions) super.transform(transformations));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions dontAnimate() {
    return ((AppGlideOptions) super.dontAnimate());
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return ((AppGlideOptions) super.useUnlimitedSourceGeneratorsPool(flag));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions placeholder(@Nullable Drawable drawable) {
    return ((AppGlideOptions) super.placeholder(drawable));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions theme(@Nullable Resources.Theme theme) {
    return ((AppGlideOptions) super.theme(theme));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions centerCrop() {
    return ((AppGlideOptions) super.centerCrop());
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions error(@DrawableRes int resourceId) {
    return ((AppGlideOptions) super.error(resourceId));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions disallowHardwareConfig() {
    return ((AppGlideOptions) super.disallowHardwareConfig());
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
    return ((AppGlideOptions) super.encodeQuality(quality));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions useAnimationPool(boolean flag) {
    return ((AppGlideOptions) super.useAnimationPool(flag));
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> AppGlideOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    return ((AppGlideOptions) super.transform(resourceClass, transformation));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions format(@NonNull DecodeFormat format) {
    return ((AppGlideOptions) super.format(format));
  }

  /**
   * Width and height go to the parent unchanged, in pixels. override(300) further down is the
   * one-argument form, with both sides equal.
   */
  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions override(int width, int height) {
    return ((AppGlideOptions) super.override(width, height));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return ((AppGlideOptions) super.transform(transformation));
  }

  /**
   * Merges another options object of any BaseRequestOptions subtype into this one. The cast is to
   * this class, not the argument's, so the result stays AppGlideOptions whatever is passed in.
   */
  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions apply(@NonNull BaseRequestOptions<?> options) {
    return ((AppGlideOptions) super.apply(options));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions downsample(@NonNull DownsampleStrategy strategy) {
    return ((AppGlideOptions) super.downsample(strategy));
  }

  /**
   * The cast holds because the copy keeps this object's runtime class.
   */
  @CheckResult
  @Override
  public AppGlideOptions clone() {
    return ((AppGlideOptions) super.clone());
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions error(@Nullable Drawable drawable) {
    return ((AppGlideOptions) super.error(drawable));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions onlyRetrieveFromCache(boolean flag) {
    return ((AppGlideOptions) super.onlyRetrieveFromCache(flag));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions fitCenter() {
    return ((AppGlideOptions) super.fitCenter());
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions optionalFitCenter() {
    return ((AppGlideOptions) super.optionalFitCenter());
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions fallback(@Nullable Drawable drawable) {
    return ((AppGlideOptions) super.fallback(drawable));
  }

  /**
   * It returns this same instance once the parent has locked it, and has no CheckResult because
   * the call matters for its effect. After locking, the parent refuses further setter calls unless
   * autoClone is also in force.
   */
  @NonNull
  @Override
  public AppGlideOptions lock() {
    return ((AppGlideOptions) super.lock());
  }

  /**
   * Y ties the value to the option's type, so an Option<Integer> accepts only an Integer.
   */
  @NonNull
  @CheckResult
  @Override
  public <Y> AppGlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
    return ((AppGlideOptions) super.set(option, value));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions override(int size) {
    return ((AppGlideOptions) super.override(size));
  }

  /**
   * The annotation allows zero or more milliseconds, so 2500 means two and a half seconds.
   */
  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions timeout(@IntRange(from = 0L) int timeoutMs) {
    return ((AppGlideOptions) super.timeout(timeoutMs));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions centerInside() {
    return ((AppGlideOptions) super.centerInside());
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return ((AppGlideOptions) super.diskCacheStrategy(strategy));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions placeholder(@DrawableRes int resourceId) {
    return ((AppGlideOptions) super.placeholder(resourceId));
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions circleCrop() {
    return ((AppGlideOptions) super.circleCrop());
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions dontTransform() {
    return ((AppGlideOptions) super.dontTransform());
  }

  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions optionalCenterInside() {
    return ((AppGlideOptions) super.optionalCenterInside());
  }

  /**
   * The 0 to 1 range scales the target size. For example, 0.5 on a 400 by 300 target asks for 200
   * by 150.
   */
  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
    return ((AppGlideOptions) super.sizeMultiplier(sizeMultiplier));
  }

  /**
   * The optional forms, here and above, apply their crop or fit only where a matching
   * transformation exists for the decoded resource. Non-optional forms such as centerCrop require
   * one.
   */
  @NonNull
  @CheckResult
  @Override
  public AppGlideOptions optionalCenterCrop() {
    return ((AppGlideOptions) super.optionalCenterCrop());
  }
}

/*
 * Narrows the return type of Glide's RequestBuilder chaining methods to GlideRequestBuilder, so
 * chained calls keep this subclass's type. Every override delegates to the superclass and casts
 * the result; the request settings themselves are all kept in RequestBuilder. The casts hold
 * because these methods return the same builder or, for clone, a copy of the same runtime class. A
 * new chaining method needs its own override here, or a chain through it falls back to the plain
 * RequestBuilder type.
 */
package com.evsanor.pressreader.android.app_oem.graphics.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

// Request builder that keeps this subclass type through chained calls
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
    /**
     * Takes the same arguments as RequestBuilder: the Glide instance, the owning RequestManager,
     * the class of resource to transcode to, and a context.
     */
    public GlideRequestBuilder(Glide glide, RequestManager manager, Class type, Context context) {
        super(glide, manager, type, context);
    }

    @Override
    public GlideRequestBuilder skipMemoryCache(boolean flag) {
        return (GlideRequestBuilder) super.skipMemoryCache(flag);
    }

    @Override
    public GlideRequestBuilder transform(Transformation transformation) {
        return (GlideRequestBuilder) super.transform(transformation);
    }

    /**
     * Applies the transformations in the given order as one combined transformation.
     */
    @Override
    public GlideRequestBuilder transform(Transformation[] transformations) {
        return (GlideRequestBuilder) super.transform(transformations);
    }

    @Override
    public GlideRequestBuilder useAnimationPool(boolean flag) {
        return (GlideRequestBuilder) super.useAnimationPool(flag);
    }

    /**
     * Adds to any listeners already set, whereas listener below replaces them all with the one
     * given.
     */
    @Override
    public GlideRequestBuilder addListener(RequestListener listener) {
        return (GlideRequestBuilder) super.addListener(listener);
    }

    /**
     * Merges the given options onto this builder; values set in options win over those already set
     * here.
     */
    @Override
    public GlideRequestBuilder apply(BaseRequestOptions options) {
        return (GlideRequestBuilder) super.apply(options);
    }

    @Override
    public GlideRequestBuilder listener(RequestListener listener) {
        return (GlideRequestBuilder) super.listener(listener);
    }

    @Override
    public GlideRequestBuilder load(Drawable drawable) {
        return (GlideRequestBuilder) super.load(drawable);
    }

    @Override
    public GlideRequestBuilder load(Uri uri) {
        return (GlideRequestBuilder) super.load(uri);
    }

    @Override
    public GlideRequestBuilder load(File file) {
        return (GlideRequestBuilder) super.load(file);
    }

    @Override
    public GlideRequestBuilder load(Integer value) {
        return (GlideRequestBuilder) super.load(value);
    }

    /**
     * Accepts any model that Glide has a loader for; the typed overloads around it cover common
     * sources.
     */
    @Override
    public GlideRequestBuilder load(Object value) {
        return (GlideRequestBuilder) super.load(value);
    }

    @Override
    public GlideRequestBuilder load(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    /**
     * The given request loads alongside this one, and its result is shown until the full request
     * finishes.
     */
    @Override
    public GlideRequestBuilder thumbnail(RequestBuilder request) {
        return (GlideRequestBuilder) super.thumbnail(request);
    }

    @Override
    public GlideRequestBuilder decode(Class type) {
        return (GlideRequestBuilder) super.decode(type);
    }

    @Override
    public GlideRequestBuilder transition(TransitionOptions value) {
        return (GlideRequestBuilder) super.transition(value);
    }

    /**
     * The only override whose return keeps the type parameter; the copy can be changed without
     * affecting this builder, so a shared base request can be reused.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public GlideRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestBuilder dontAnimate() {
        return (GlideRequestBuilder) super.dontAnimate();
    }

    @Override
    public GlideRequestBuilder downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder fitCenter() {
        return (GlideRequestBuilder) super.fitCenter();
    }

    /**
     * After lock, changing an option throws IllegalStateException unless auto-cloning is on; clone
     * gives an unlocked copy.
     */
    @Override
    public GlideRequestBuilder lock() {
        return (GlideRequestBuilder) super.lock();
    }

    /**
     * Optional transforms apply only to resource types that have a matching transformation and are
     * skipped for the rest, unlike required ones such as fitCenter.
     */
    @Override
    public GlideRequestBuilder optionalCenterCrop() {
        return (GlideRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder optionalCenterInside() {
        return (GlideRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder optionalFitCenter() {
        return (GlideRequestBuilder) super.optionalFitCenter();
    }

    /**
     * Fixes the decoded size in pixels instead of taking it from the target view.
     */
    @Override
    public GlideRequestBuilder override(int width, int height) {
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder placeholder(int resourceId) {
        return (GlideRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder placeholder(Drawable drawable) {
        return (GlideRequestBuilder) super.placeholder(drawable);
    }

    @Override
    public GlideRequestBuilder priority(Priority value) {
        return (GlideRequestBuilder) super.priority(value);
    }

    /**
     * The value must match the option's declared type, because the decoder reads it back as that
     * type.
     */
    @Override
    public GlideRequestBuilder set(Option option, Object value) {
        return (GlideRequestBuilder) super.set(option, value);
    }

    /**
     * Becomes part of the cache key, so changing the signature bypasses results cached under the
     * earlier one.
     */
    @Override
    public GlideRequestBuilder signature(Key key) {
        return (GlideRequestBuilder) super.signature(key);
    }
}

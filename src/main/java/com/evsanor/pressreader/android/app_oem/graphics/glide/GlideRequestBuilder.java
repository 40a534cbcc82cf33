package com.evsanor.pressreader.android.app_oem.graphics.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.i_2;
import com.bumptech.glide.k_2;
import com.bumptech.glide.l_2;

import j4.h_2;

import java.io.File;

import r3.d_2;
import r3.g_2;

import t3.e_2;

// Request builder that keeps this subclass type through chained calls
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
    public GlideRequestBuilder(Glide glide, k_2 manager, Class type, Context context) {
        super(glide, manager, type, context);
    }

    @Override
    public j4.a_2 A(boolean flag) {
        return (GlideRequestBuilder) super.A(flag);
    }

    @Override
    public j4.a_2 D(g_2 transformation) {
        return (GlideRequestBuilder) G(transformation, true);
    }

    @Override
    public j4.a_2 H(g_2[] transformations) {
        return (GlideRequestBuilder) super.H(transformations);
    }

    @Override
    public j4.a_2 I(boolean flag) {
        return (GlideRequestBuilder) super.I(flag);
    }

    @Override
    public RequestBuilder J(j4.g_2 listener) {
        return (GlideRequestBuilder) super.J(listener);
    }

    @Override
    public RequestBuilder K_2(j4.a_2 options) {
        return (GlideRequestBuilder) super.K_2(options);
    }

    @Override
    public RequestBuilder T(j4.g_2 listener) {
        return (GlideRequestBuilder) super.T(listener);
    }

    @Override
    public RequestBuilder U(Drawable drawable) {
        // Loading a drawable also applies options built from e_2.a, on top of the plain a0 load.
        return (GlideRequestBuilder) a0(drawable).K_2(h_2.K(e_2.a));
    }

    @Override
    public RequestBuilder V(Uri uri) {
        return (GlideRequestBuilder) a0(uri);
    }

    @Override
    public RequestBuilder W(File file) {
        return (GlideRequestBuilder) a0(file);
    }

    @Override
    public RequestBuilder X(Integer value) {
        return (GlideRequestBuilder) super.X(value);
    }

    @Override
    public RequestBuilder Y(Object value) {
        return (GlideRequestBuilder) a0(value);
    }

    @Override
    public RequestBuilder Z(String string) {
        return (GlideRequestBuilder) a0(string);
    }

    @Override
    public j4.a_2 a(j4.a_2 options) {
        // a is routed to K_2, so both names apply options the same way.
        return (GlideRequestBuilder) super.K_2(options);
    }

    @Override
    public j4.a_2 e_5() {
        // e_5 returns clone, so both give a GlideRequestBuilder copy.
        return clone();
    }

    @Override
    public RequestBuilder e0(RequestBuilder request) {
        return (GlideRequestBuilder) super.e0(request);
    }

    @Override
    public j4.a_2 f(Class type) {
        return (GlideRequestBuilder) super.f(type);
    }

    @Override
    public RequestBuilder f0(l_2 value) {
        return (GlideRequestBuilder) super.f0(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public j4.a_2 i(e_2 strategy) {
        return (GlideRequestBuilder) super.i(strategy);
    }

    @Override
    public j4.a_2 j() {
        return (GlideRequestBuilder) super.j();
    }

    @Override
    public j4.a_2 k(com.bumptech.glide.load.resource.bitmap.b_2 strategy) {
        return (GlideRequestBuilder) super.k(strategy);
    }

    @Override
    public j4.a_2 l() {
        j4.a_2 options = B(com.bumptech.glide.load.resource.bitmap.b_2.a, new a4.l_2());
        // The y flag is set on the options returned by B before the cast.
        options.y = true;
        return (GlideRequestBuilder) options;
    }

    @Override
    public j4.a_2 n() {
        // This sets t directly and returns this builder, unlike the other overrides.
        t = true;
        return this;
    }

    @Override
    public j4.a_2 o() {
        return (GlideRequestBuilder) super.o();
    }

    @Override
    public j4.a_2 p() {
        return (GlideRequestBuilder) super.p();
    }

    @Override
    public j4.a_2 q() {
        return (GlideRequestBuilder) super.q();
    }

    @Override
    public j4.a_2 t(int width, int height) {
        return (GlideRequestBuilder) super.t(width, height);
    }

    @Override
    public j4.a_2 u(int resourceId) {
        return (GlideRequestBuilder) super.u(resourceId);
    }

    @Override
    public j4.a_2 v(Drawable drawable) {
        return (GlideRequestBuilder) super.v(drawable);
    }

    @Override
    public j4.a_2 w(i_2 value) {
        return (GlideRequestBuilder) super.w(value);
    }

    @Override
    public j4.a_2 y(d_2 option, Object value) {
        return (GlideRequestBuilder) super.y(option, value);
    }

    @Override
    public j4.a_2 z(r3.b_2 key) {
        return (GlideRequestBuilder) super.z(key);
    }
}

package com.evsanor.pressreader.android.app_oem.graphics.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.i_2;

import j4.h_2;

import r3.d_2;
import r3.g_2;

import t3.e_2;

// Request options that keep this subclass type through chained calls
public final class GlideRequestOptions extends h_2 {
    @Override
    public j4.a_2 A(boolean flag) {
        return (GlideRequestOptions) super.A(flag);
    }

    @Override
    public j4.a_2 D(g_2 transformation) {
        // This goes through G with true rather than super.D, routing the transformation with that
        // flag set.
        return (GlideRequestOptions) G(transformation, true);
    }

    @Override
    public j4.a_2 I(boolean flag) {
        return (GlideRequestOptions) super.I(flag);
    }

    public GlideRequestOptions apply(j4.a_2<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public j4.a_2 a(j4.a_2 options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public j4.a_2 b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone delegates to e_5, so both yield the same copy type.
        return (GlideRequestOptions) super.e_5();
    }

    @Override
    public j4.a_2 d() {
        return (GlideRequestOptions) super.d();
    }

    @Override
    public j4.a_2 e_5() {
        return (GlideRequestOptions) super.e_5();
    }

    @Override
    public j4.a_2 f(Class type) {
        return (GlideRequestOptions) super.f(type);
    }

    @Override
    public j4.a_2 i(e_2 strategy) {
        return (GlideRequestOptions) super.i(strategy);
    }

    @Override
    public j4.a_2 j() {
        return (GlideRequestOptions) super.j();
    }

    @Override
    public j4.a_2 k(com.bumptech.glide.load.resource.bitmap.b_2 strategy) {
        return (GlideRequestOptions) super.k(strategy);
    }

    @Override
    public j4.a_2 n() {
        // This sets the flag directly and returns this instead of calling super.
        t = true;
        return this;
    }

    @Override
    public j4.a_2 o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    public j4.a_2 p() {
        return (GlideRequestOptions) super.p();
    }

    @Override
    public j4.a_2 q() {
        return (GlideRequestOptions) super.q();
    }

    @Override
    public j4.a_2 t(int width, int height) {
        return (GlideRequestOptions) super.t(width, height);
    }

    @Override
    public j4.a_2 u(int resourceId) {
        return (GlideRequestOptions) super.u(resourceId);
    }

    @Override
    public j4.a_2 v(Drawable drawable) {
        return (GlideRequestOptions) super.v(drawable);
    }

    @Override
    public j4.a_2 w(i_2 value) {
        return (GlideRequestOptions) super.w(value);
    }

    @Override
    public j4.a_2 y(d_2 option, Object value) {
        return (GlideRequestOptions) super.y(option, value);
    }

    @Override
    public j4.a_2 z(r3.b_2 key) {
        return (GlideRequestOptions) super.z(key);
    }
}

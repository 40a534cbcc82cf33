/*
 * Offset animation for the render view that clears all four edge-active flags on every frame after
 * applying the base transformation, so none stays set while the offset animates.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Transformation;

public class ViewTransformAnimation extends BaseRenderView.OffsetAnimation {
    public final BaseRenderView view;

    public ViewTransformAnimation(BaseRenderView view, float dx, float dy){
        // OffsetAnimation is an inner class of BaseRenderView, so its constructor needs the
        // enclosing view as qualifier.
        view.super(dx, dy);
        this.view = view;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        view.bottomEdgeActive = false;
        view.topEdgeActive = false;
        view.rightEdgeActive = false;
        view.leftEdgeActive = false;
    }
}

/*
 * Draws a circular image button as three concentric circles: a halo ring, a filled disc with a
 * shadow, and a 1dp outline. On press, the halo grows outward through an ObjectAnimator that
 * drives the animationProgress property. The init method builds the paints and reads two
 * dimensions from the view's XML attributes. onSizeChanged derives the circle geometry that onDraw
 * uses. setColor and setPressed change the paint colors and start the halo animation.
 */
package com.evsanor.pressreader.android.accounts.authorization.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.bdfm.bdmag.android.R;

import app.resources.ResourceIds;

public class OvalButton extends AppCompatImageView 
{ 
    public float animationProgress;
     
    public int borderWidth; 
    public int color = Color.BLACK; 
    public int pressedColor;
    
    public ObjectAnimator animator;
    public int radius;   
    public int innerRadius;   
    public int centerX;   
    public int centerY;
    
    public Paint fillPaint;   
    public Paint borderPaint;  
    public Paint haloPaint;   
    
    public OvalButton(Context context) 
    { 
        super(context); 
         
        init(context, null); 
    } 
     
    public OvalButton(Context context, AttributeSet attr) 
    { 
        super(context, attr); 
         
        init(context, attr); 
    } 

    public OvalButton(Context context, AttributeSet attr, int defStyle) 
    { 
        super(context, attr, defStyle); 
        init(context, attr); 
    } 
     
    public final void init(Context context, AttributeSet attributeSet) 
    { 
        setFocusable(true); 
        setScaleType(ScaleType.CENTER_INSIDE); 
        setClickable(true); 
        
        //button 
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        fillPaint.setStyle(Paint.Style.FILL); 
        
        float shadowSize = 0;
        float y = 0;
        if (attributeSet != null) { 
            // Attribute index 2 supplies the shadow radius; the shadow is offset downward by half
            // of it, so a 6px shadow falls 3px below the disc. Without attributes there is no
            // shadow.
            TypedArray a = context.obtainStyledAttributes(attributeSet, ResourceIds.menuAttrIds);
             
            shadowSize = (int)a.getDimension(2, 0); 
            y = shadowSize / 2;
            a.recycle(); 
        } 
        
        fillPaint.setShadowLayer(shadowSize, 0, y,  getResources().getColor(R.color.grey_light_4));

        //stroke 
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        borderPaint.setStyle(Paint.Style.STROKE); 
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())); 
         
        //halo 
        haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        haloPaint.setStyle(Paint.Style.STROKE); 
        
        borderWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()); 
         
        if (attributeSet != null) { 
            TypedArray a = context.obtainStyledAttributes(attributeSet, ResourceIds.menuAttrIds);
             
            // Attribute index 1 overrides the 4dp default border width, which is both the halo
            // stroke and the gap between the disc and the view edge.
            borderWidth = (int) a.getDimension(1, borderWidth); 
             
            a.recycle(); 
        } 
        // This must follow creation of all three paints, because setColor writes to each of them.
        setColor(Color.BLACK);
        haloPaint.setStrokeWidth(borderWidth); 
        
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // The animator drives setAnimationProgress by the property name "animationProgress", so
        // renaming that getter/setter pair breaks the animation. The 0-to-0 range is a placeholder
        // that setPressed replaces before each start.
        animator = ObjectAnimator.ofFloat(this, "animationProgress", 0, 0);
        animator.setDuration(duration);
    } 
     
    public float getAnimationProgress() {
        return animationProgress;
    }
     
     
    @Override 
    public void onDraw(Canvas canvas) 
    { 
        // The halo radius grows from innerRadius by animationProgress, which runs between 0 and
        // borderWidth.
        canvas.drawCircle(centerX, centerY, innerRadius + animationProgress, haloPaint);
        // The disc and its outline share one radius, leaving borderWidth of room inside the view
        // edge for the halo.
        canvas.drawCircle(centerX, centerY, radius - borderWidth, fillPaint);
        canvas.drawCircle(centerX, centerY, radius - borderWidth, borderPaint);
        super.onDraw(canvas);
    } 
     
    @Override 
    public void onSizeChanged(int w, int h, int old_w, int old_h) 
    { 
        super.onSizeChanged(w, h, old_w, old_h); 
         
        centerX = w / 2; 
        centerY = h / 2;
        // Example: a 100x80 view with borderWidth 8 gives center (50,40), radius 40 and
        // innerRadius 40-8-4=28, so a fully pressed halo reaches 36.
        radius = Math.min(w, h) / 2;
        innerRadius = radius - borderWidth - (borderWidth / 2);
    } 
     
    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidate();
    }
    
    /**
     * Re-applies alpha 75 after setting the halo color, because setColor replaces the whole ARGB
     * value including alpha.
     */
    public void setBorderColor(int color) 
    { 
        borderPaint.setColor(color); 
        haloPaint.setColor(color); 
        haloPaint.setAlpha(75); 
    } 
     
    public void setColor(int newColor) 
    {
        color = newColor;
        // The pressed color lightens each RGB channel by 10, capped at 255, and keeps alpha
        // unchanged; for example, (200,250,100) becomes (210,255,110).
        pressedColor = Color.argb(Math.min(255, Color.alpha(color)), Math.min(255, Color.red(color) + 10), 
                Math.min(255, Color.green(color) + 10), Math.min(255, Color.blue(color) + 10));

        fillPaint.setColor(newColor);
        borderPaint.setColor(newColor); 
        haloPaint.setColor(newColor); 
        haloPaint.setAlpha(75);
        
        invalidate();
    }
    
	@Override
	public void setPressed(boolean isPressed) { 
       super.setPressed(isPressed);
       // The fill paint is checked for null so a call arriving before init has created the paints
       // does not fail.
       if (fillPaint != null)
      	 fillPaint.setColor(isPressed ? pressedColor : color);

       if (isPressed) {
       		// Pressing animates from the current progress to borderWidth, so an interrupted
       		// release resumes smoothly; releasing always runs from borderWidth back to 0.
       		animator.setFloatValues(animationProgress, borderWidth);
       		animator.start();
        	
       } else {
       		animator.setFloatValues(borderWidth, 0);
       		animator.start();
       }
	}     
}

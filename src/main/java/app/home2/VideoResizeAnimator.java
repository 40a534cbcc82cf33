/*
 * Animation step that moves a video view between the size given by the target point and its inline
 * layout. At animated value 0 the view has zero margins and the target size; at 1 it has the
 * inline margins and size.
 */
package app.home2;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.view.VideoView;

public class VideoResizeAnimator implements ValueAnimator.AnimatorUpdateListener {

	public final Point target;
	public final VideoView video;
	public final ValueAnimator animator;
	public final ViewGroup.MarginLayoutParams params;

	public VideoResizeAnimator(VideoView view, ValueAnimator valueAnimator, ViewGroup.MarginLayoutParams marginLayoutParams, Point point) {
		this.video = view;
		this.animator = valueAnimator;
		this.params = marginLayoutParams;
		this.target = point;
	}

	@Override // android.animation.ValueAnimator.AnimatorUpdateListener
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		float floatValue = ((Float) this.animator.getAnimatedValue()).floatValue();
		ViewGroup.MarginLayoutParams marginLayoutParams = this.params;
		ViewGroup.MarginLayoutParams marginLayoutParams2 = this.video.inlineLayoutParams;
		marginLayoutParams.leftMargin = (int) (marginLayoutParams2.leftMargin * floatValue);
		marginLayoutParams.topMargin = (int) (marginLayoutParams2.topMargin * floatValue);
		Point point = this.target;
		int i = point.x;
		// Width runs from the target down toward the inline width. For example, target x 1080,
		// inline width 540 and value 0.5 give 1080 - 270 = 810. Height follows the same formula
		// with y.
		marginLayoutParams.width = i - ((int) ((i - marginLayoutParams2.width) * floatValue));
		int i2 = point.y;
		marginLayoutParams.height = i2 - ((int) (floatValue * (i2 - marginLayoutParams2.height)));
		// The same params object is changed and set again on every frame.
		this.video.setLayoutParams(marginLayoutParams);
	}
}

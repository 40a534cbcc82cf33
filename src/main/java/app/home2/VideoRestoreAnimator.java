/*
 * Animation step that reverses VideoResizeAnimator's mapping. At value 0 the video view has its
 * inline margins and size; at 1 it has zero margins and the size of the target point.
 */
package app.home2;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.view.VideoView;

public class VideoRestoreAnimator implements ValueAnimator.AnimatorUpdateListener {

	public final Point target;
	public final VideoView video;
	public final ValueAnimator animator;
	public final ViewGroup.MarginLayoutParams params;

	public VideoRestoreAnimator(VideoView view, ValueAnimator valueAnimator, ViewGroup.MarginLayoutParams marginLayoutParams, Point point) {
		this.video = view;
		this.animator = valueAnimator;
		this.params = marginLayoutParams;
		this.target = point;
	}

	@Override // android.animation.ValueAnimator.AnimatorUpdateListener
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		float floatValue = ((Float) this.animator.getAnimatedValue()).floatValue();
		ViewGroup.MarginLayoutParams marginLayoutParams = this.params;
		VideoView videoView = this.video;
		ViewGroup.MarginLayoutParams marginLayoutParams2 = videoView.inlineLayoutParams;
		int i = marginLayoutParams2.leftMargin;
		// Margins shrink from the inline value toward 0, and the int cast truncates. For example,
		// margin 15 at value 0.5 gives 15 - 7 = 8.
		marginLayoutParams.leftMargin = i - ((int) (i * floatValue));
		int i2 = marginLayoutParams2.topMargin;
		marginLayoutParams.topMargin = i2 - ((int) (i2 * floatValue));
		int i3 = marginLayoutParams2.width;
		Point point = this.target;
		// Width grows from inline toward target x. For example, inline 540, target 1080 and value
		// 0.25 give 540 + 135 = 675. Height uses y the same way.
		marginLayoutParams.width = i3 + ((int) ((point.x - i3) * floatValue));
		int i4 = marginLayoutParams2.height;
		marginLayoutParams.height = i4 + ((int) (floatValue * (point.y - i4)));
		videoView.setLayoutParams(marginLayoutParams);
	}
}

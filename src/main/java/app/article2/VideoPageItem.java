/*
 * Lays out a video, audio or embedded-player region on a page. While a video view is attached and
 * not inline, draw sizes and places the view through its margins to match the scaled region;
 * otherwise it stores the scaled bounds in videoBounds, passes them to the view and lets the
 * superclass draw. The detach methods take the view out of its parent and clear videoAttached.
 */
package app.article2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

import com.evsanor.pressreader.android.view.BaseVideoView;

import app.gallery.PageKey;

public class VideoPageItem extends LayoutPageItem {
	public RectF videoBounds;
	public BaseVideoView videoView;
	public boolean isSmallMedia;
	public boolean videoAttached;
	public PageKey callback = null;

	public VideoPageItem(MediaRegion textBlock) {
		this.layoutRect = textBlock.layoutRect;
		this.videoUrl = textBlock.videoUrl;
		this.xmlPrefix = textBlock.xmlPrefix;
		this.thumbnail = textBlock.thumbnail;
		this.type = textBlock.type;
		this.caption = textBlock.caption;
		this.mediaId = textBlock.mediaId;
		// Either side under 120 makes the item small, for example 100 by 300; only small items can
		// be detached by tryDetachVideo.
		this.isSmallMedia = layoutRect.width < 120 || layoutRect.height < 120;
		this.videoBounds = new RectF();
	}

	public int getProviderType() {
		if (type == MediaRegion.Category.video) {
			// A video URL on the Vimeo player host gives 2, other video URLs 0, YouTube 1 and any
			// other category -1; a video item needs a non-null videoUrl.
			return videoUrl.contains("player.vimeo.com") ? 2 : 0;
		}
		if (type == MediaRegion.Category.youtube) {
			return 1;
		}
		return -1;
	}

	@Override
	public boolean tryDetachVideo(ViewGroup parent) {
		// Needs videoView set; a floating view on a small item is removed and detached, and the
		// parent is redrawn.
		if (isSmallMedia && videoView.floating) {
			parent.removeView(videoView);
			videoView.detach(parent);
			videoAttached = false;
			parent.postInvalidate();
			return true;
		}
		return false;
	}

	@Override
    public void draw(Canvas canvas, Paint backgroundPaint, float scale, RectF bounds) {
		if (videoAttached && videoView != null && !videoView.isInline()) {
            MarginLayoutParams loutParams = (MarginLayoutParams) videoView.getLayoutParams();
            loutParams.width = (int) (layoutRect.width * scale);
            loutParams.height = (int) (layoutRect.height * scale);
			loutParams.leftMargin = (int)bounds.left;
			// Audio views are placed from the bottom: bottom 500, y 40 and height 60 give a top
			// margin of 520.
			loutParams.topMargin = (type == MediaRegion.Category.audio) ?
					(int)(bounds.bottom-layoutRect.y+layoutRect.height) : (int)bounds.top;
			videoView.setLayoutParams(loutParams);
		} else {
			videoBounds.left = bounds.left;
			videoBounds.top = bounds.top;
			videoBounds.right = bounds.left + layoutRect.width * scale;
			videoBounds.bottom = bounds.top + layoutRect.height * scale;
			if (videoView != null)
				videoView.setBounds(videoBounds);
			super.draw(canvas, backgroundPaint, scale, bounds);
		}
	}
	
	@Override
	public void resetVideoLayout() {
		// An inline view is reset to fill its parent with no margins; other views keep their
		// layout.
		if (videoView != null && videoView.isInline()) {
            MarginLayoutParams loutParams = (MarginLayoutParams) videoView.getLayoutParams();
			loutParams.leftMargin = 0;
			loutParams.topMargin = 0;
			loutParams.width = LayoutParams.MATCH_PARENT;
			loutParams.height = LayoutParams.MATCH_PARENT;
			videoView.setLayoutParams(loutParams);
		}
	}
	
	@Override
	public void detachVideo(ViewGroup parentView) {
		if (videoView != null) {
			parentView.removeView(videoView);
			videoView.detach(parentView);
		}
		videoAttached = false;
	}
	
	public BaseVideoView.RemoveListener removeListener = new BaseVideoView.RemoveListener() {
		@Override
		public void onRemove() {
			ViewGroup parent = (ViewGroup)videoView.getParent();
			if (videoView != null) {
				parent.removeView(videoView);
				videoView.detach(parent);
			}
			videoAttached = false;
			parent.postInvalidate();
		}
	};
}

/*
 * Base for background image jobs that must not paint into a view that has since been given to
 * other work. Each task's TargetHolder stores a tag both in itself and on the view under
 * R.id.add_opinion_view. A later bind on the same view overwrites the view's tag, so the earlier
 * task's isTagCurrent and isActive turn false.
 */
package app.render;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bdfm.bdmag.android.R;

import java.lang.ref.WeakReference;

import app.common.TaskExecutor;
import app.home2.BitmapTarget;

public abstract class ImageTask extends TaskExecutor.Task {
    public final TargetHolder target = new TargetHolder();

    public class TargetHolder {
        /**
         * Held weakly so a queued task does not keep a discarded view alive; a cleared reference
         * makes the tag check fail.
         */
        public WeakReference<View> viewRef;
        public Object tag;
        // Owning task, checked again when the bitmap is applied on the view's thread
        final ImageTask task = ImageTask.this;

        public boolean isTagCurrent() {
            final View view = viewRef != null ? viewRef.get() : null;
            return view != null && tag != null && tag.equals(view.getTag(R.id.add_opinion_view));
        }

        public void bind(View view, Object tag, boolean clearImages) {
            this.tag = tag;
            viewRef = new WeakReference<>(view);
            if (view != null) {
                view.setTag(R.id.add_opinion_view, tag);
            }
            if (clearImages) {
                if (view instanceof BitmapTarget) {
                    ((BitmapTarget) view).setImageBitmap(null, false, null);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(null);
                }
            }
        }

        public void deliver(final Bitmap bitmap) {
            if (bitmap == null || !isTagCurrent() || isCancelled()) return;
            final View v = viewRef.get();
            v.post(new ImageApplier(this, v, bitmap, false, null));
        }
    }

    public ImageTask(String name) {
        super(name);
    }

    public int viewKey() {
        // Tasks for the same live view share its hashCode as key; once the view is gone, the
        // task's own identity hash is used.
        return target.viewRef != null && target.viewRef.get() != null ? target.viewRef.get().hashCode() : super.hashCode();
    }

    public boolean isActive() {
        return this.target.isTagCurrent() && !isCancelled();
    }
}

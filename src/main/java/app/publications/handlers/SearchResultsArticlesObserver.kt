/*
 * Animates newly inserted search result rows. When the adapter reports an insertion, a one-shot
 * pre-draw listener is registered; on the next pre-draw it maps the inserted adapter range to
 * attached child views, groups them into rows by top edge, and plays a staggered animation set.
 */
package app.publications.handlers

import android.view.ViewTreeObserver
import android.animation.AnimatorSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.animation.StaggeredViewAnimator
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

internal class SearchResultsArticlesObserver(
    private val recyclerView: RecyclerView,
    private val articlesView: SearchResultsArticlesView
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        recyclerView.viewTreeObserver?.addOnPreDrawListener(
            PreDrawAnimator(
                recyclerView,
                articlesView,
                positionStart,
                itemCount
            )
        )
    }

    private class PreDrawAnimator(
        private val recyclerView: RecyclerView,
        private val articlesView: SearchResultsArticlesView,
        private val positionStart: Int,
        private val itemCount: Int
    ) : ViewTreeObserver.OnPreDrawListener {

        override fun onPreDraw(): Boolean {
            // Removing itself first keeps the listener one-shot, even on the early returns below.
            recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
            if (recyclerView.visibility != View.VISIBLE) {
                // Returning false cancels the current draw pass, as every path of this method
                // does.
                return false
            }

            if (recyclerView.childCount == 0) {
                return false
            }

            val animator = AnimatorSet()
            // Converts the adapter start position into a child index by subtracting the adapter position
            // of the first attached child.
            val firstPos = positionStart - recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
            // Clamps the end to the attached children, e.g. positionStart 12, first child at
            // adapter position 10, itemCount 5 and 6 children give firstPos 2 and lastPos min(6,
            // 7) = 6, so children 2 to 5. A negative firstPos makes getChildAt return null, which
            // the filter below drops.
            val lastPos = recyclerView.childCount.coerceAtMost(firstPos + itemCount)
            // Inserted child views grouped into rows by their top position
            val itemList = (firstPos until lastPos)
                .map { recyclerView.getChildAt(it) }
                .asSequence()
                .filterNotNull()
                .groupBy { it.top }
                .values
                .map { it.toTypedArray() }
                .toTypedArray()

            val staggeredAnimator =
                StaggeredViewAnimator(0.6f, 0f, 0.6f, 0f, 0f, 0f)
            val duration = staggeredAnimator
                .getTotalDuration(itemList, 150)

            val staggeredAnimatorSet = AnimatorSet()
            staggeredAnimator.playAnimations(
                staggeredAnimatorSet,
                duration
            )
            val lastAnimator = staggeredAnimatorSet.childAnimations.lastOrNull()
            val finalDuration = if (lastAnimator != null) {
                lastAnimator.duration + lastAnimator.startDelay
            } else {
                0
            }
            // The staggered set is nested inside a fresh outer set, which is started right away.
            animator.play(staggeredAnimatorSet)
            animator.start()

            return false
        }
    }
}

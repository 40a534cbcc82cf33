/*
 * One View.OnTouchListener serves several screens and picks its behaviour from the runtime type of
 * caller. Each branch returns whether the event is consumed, and a caller of any other type gets
 * false. The LinkTouchState branch maps the touch into the text layout to press and click
 * LinkSpans, and stores the layout and offsets on the state object.
 */
package touch

import app.controller.pageController
import android.graphics.PorterDuff
import android.text.Spanned
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.di.AppComponent4
import app.navigation.BaseNavigator
import app.navigation.RouterHost as ConductorActivity
import app.publications4.PublicationsHubViewController
import catalog.CatalogFilters
import com.appboy.ui.AppboyFeedFragment
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView
import com.twitter.sdk.android.tweetui.BaseTweetView
import links.LinkSpan
import links.LinkTouchState

/**
 * The when checks the types in order, so the first matching branch wins.
 */
class GestureTouchListener(val caller : Any) : View.OnTouchListener {
	override fun onTouch(v: View, event: MotionEvent): Boolean {
		when (caller) {
			is GestureDetector -> {
				// Every event is fed to the detector and consumed.
				caller.onTouchEvent(event)

				return true
			}

			is AppboyFeedFragment -> {
				return AppboyFeedFragment.e(caller, v, event)
			}

			is PublicationsHubViewController -> {
				// Only ACTION_UP navigates. Returning true for the other actions keeps the view
				// receiving the gesture, because an unconsumed ACTION_DOWN would mean no ACTION_UP
				// arrives.
				if (event.action == MotionEvent.ACTION_UP) {
					caller.pageController.openFilteredContent((caller.activity as ConductorActivity).router,
						false, CatalogFilters.createAllFilter(), false)
				}
				return true
			}

			is HomeFeedView -> {
				if (event.action == MotionEvent.ACTION_UP) {
					val navigator = BaseNavigator.findRouter(caller.context)
					AppComponent4.getInstance().getPageCache().pushDefaultNavigator(navigator, false)
				}
				return true
			}

			is BaseTweetView -> {
				// The cast assumes the touched view is an ImageView and throws ClassCastException
				// otherwise.
				val imageView = v as ImageView
				when (event.action) {
					MotionEvent.ACTION_DOWN -> {
						imageView.drawable.setColorFilter(caller.resources.getColor(R.color.tw__black_opacity_10),
							PorterDuff.Mode.SRC_ATOP)
						imageView.invalidate()
					}

					// A cancel only removes the pressed tint and never clicks.
					MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
						// only a completed tap counts as a click
						if (event.action == MotionEvent.ACTION_UP) {
							imageView.performClick()
						}
						imageView.drawable.clearColorFilter()
						imageView.invalidate()
					}
				}

				// Returning false lets the view's own touch handling run as well.
				return false
			}

			is LinkTouchState -> {
				var heightDiff = 0
				var widthDiff = 0
				val widget = v as TextView
				// Before the TextView has a layout there is nothing to hit-test, so the event is
				// not consumed.
				val layout = widget.layout ?: return false

				caller.layout = layout
				widthDiff = widget.totalPaddingLeft
				// The offsets add scroll and padding so that subtracting them maps a touch into
				// layout coordinates. For example, x=50 with totalPaddingLeft 16 and scrollX 0
				// gives positionX 34.
				caller.offsetX = widget.scrollX + widthDiff
				heightDiff = widget.totalPaddingTop
				caller.offsetY = widget.scrollY + heightDiff

				val text = caller.layout.text

				if (text is Spanned) {
					// Masking drops the pointer-index bits, so multi-touch actions compare as
					// their base action.
					val action = event.action and MotionEvent.ACTION_MASK

					val positionX = (event.x - caller.offsetX).toInt()
					val positionY = (event.y - caller.offsetY).toInt()

					if (positionX >= 0 && positionX < caller.layout.width &&
						positionY >= 0 && positionY < caller.layout.height
					) {
						val line = caller.layout.getLineForVertical(positionY)

						if (positionX < caller.layout.getLineLeft(line) ||
							positionX > caller.layout.getLineRight(line)) {
							//click was not on any character, but within a line:
							caller.clearPressedLink()
						} else {
							// tapped on a character on the given line
							if (action == MotionEvent.ACTION_DOWN) {
								// The first LinkSpan at the touched character offset is marked
								// pressed and kept for the matching ACTION_UP.
								val off = caller.layout.getOffsetForHorizontal(line, positionX.toFloat())
								val links = text.getSpans(off, off, LinkSpan::class.java)
								if (links.isNotEmpty()) {
									val linkSpan = links[0]
									linkSpan.setPressed(true)
									caller.pressedLink = linkSpan
									caller.invalidateWidget()
									return true
								}
							} else if (action == MotionEvent.ACTION_UP) {
								// The link stored on ACTION_DOWN fires when the UP lands on any
								// character inside the layout, not only on that same link.
								val pressedLink = caller.pressedLink
								if (pressedLink != null) {
									pressedLink.onClick(caller.widget)
									caller.clearPressedLink()
									return true
								}
							}
						}
					} else {
						caller.clearPressedLink()
					}
				}

				// This is reached for moves, for taps with no link, for non-Spanned text and for
				// taps between characters.
				return false
			}
		}

		return false
	}

}

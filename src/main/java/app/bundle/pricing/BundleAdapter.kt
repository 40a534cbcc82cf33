package app.bundle.pricing

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

/** Bundle rows: each row shows one price button per bundle offered. */
class BundleAdapter {

    /** A row's button column; BundleButtonBinder fills one button per bundle, in order. */
    class BundleButtonsHolder(itemView: View, @JvmField val buttonContainer: ViewGroup) : RecyclerView.ViewHolder(itemView) {

        constructor(buttonContainer: ViewGroup) : this(buttonContainer, buttonContainer)

        /**
         * Leaves exactly [count] buttons in the container: buttons beyond it are removed and
         * missing ones are added full width, hidden until bound.
         */
        fun setButtonCount(count: Int) {
            while (buttonContainer.childCount > count) {
                buttonContainer.removeViewAt(buttonContainer.childCount - 1)
            }
            while (buttonContainer.childCount < count) {
                val button = MaterialButton(buttonContainer.context)
                button.visibility = View.GONE
                buttonContainer.addView(
                    button,
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
            }
        }
    }
}

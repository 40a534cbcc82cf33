/*
 * Shows the onboarding-finished banner. onCreateView inflates the layout, wires both the got-it
 * button and the toolbar's close icon to finish(), and calls refresh(this). onPointChanged reports
 * the banner size in out: the fixed dialog width, and the summed heights of the center layout,
 * toolbar and button plus 150 dp.
 */
package onboarding

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.controller.BaseController
import app.controller.refresh
import app.controller.PointListener
import app.resources.ScreenUtils
import com.bdfm.bdmag.android.R

class OnboardingFinishedFragment : BaseController, PointListener {
    constructor(args: Bundle?) : super(args)
    /**
     * The text argument is ignored; construction goes through the Bundle constructor with null
     * args.
     */
    constructor(text: String) : this(null)

    lateinit var toolbar: Toolbar

    override fun onPointChanged(index: Int, out: Point) {
        // Without a view, out is left unchanged.
        val view = view ?: return
        out.x = view.resources.getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_width)
        val centerLayout = view.findViewById<ViewGroup>(R.id.centerLinearLayout)
        // toolbar must already be assigned by onCreateView, or reading the lateinit property
        // throws.
        out.y = centerLayout.height + toolbar.height + view.findViewById<Button>(R.id.got_it_button)
            .height + ScreenUtils.dp(150)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstance: Bundle?
    ): View {
        var view = inflater.inflate(R.layout.onboarding_finished_banner, container, false)
        view.findViewById<Button>(R.id.got_it_button)
            .setOnClickListener { v -> finish() }

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationOnClickListener(View.OnClickListener { view ->
            finish()
        })

        // Called last, after the button listener and toolbar are set up.
        refresh(this)
        return view
    }

}

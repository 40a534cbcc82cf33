package gdpr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.controller.BaseController
import com.bdfm.bdmag.android.R

/**
 * Full-screen GDPR consent notice in the dialog router; OK and back are handed to the listener
 * as RESULT_OK and RESULT_CANCELED.
 */
class GdprController(bundle: Bundle?) : BaseController(bundle) {
    constructor() : this(null)

    var listener: GdprListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedState: Bundle?): View {
        val view = inflater.inflate(R.layout.gdpr_consent_dialog, container, false)
        view.findViewById<TextView>(R.id.consent_dialog_content).apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = Html.fromHtml(resources?.getString(R.string.gdpr_banner_content) ?: "")
        }
        view.findViewById<View>(R.id.consent_dialog_ok).setOnClickListener { close(Activity.RESULT_OK) }
        return view
    }

    override fun handleBack(): Boolean {
        close(Activity.RESULT_CANCELED)
        return true
    }

    private fun close(resultCode: Int) {
        router.popController(this)
        listener?.onActivityResult2(this, resultCode, null)
    }

    interface GdprListener {
        fun onActivityResult2(controller: BaseController?, resultCode: Int, data: Intent?): Boolean
    }
}

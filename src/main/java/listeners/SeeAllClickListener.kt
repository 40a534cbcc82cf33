package listeners

import android.view.View
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView

/** The header's "see all" button: tells the header's listener, when one is set. */
class SeeAllClickListener(private val header: PublicationsHeaderView) : View.OnClickListener {
    override fun onClick(v: View?) {
        header.listener?.onSeeAllClick()
    }
}

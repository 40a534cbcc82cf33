package api;

import android.sax.StartElementListener;

import app.di.AppComponent4;
import app.common.Holder;

import com.bdfm.bdmag.android.R;

import org.xml.sax.Attributes;

public class AccessRequestListener implements StartElementListener {
    public final Holder successHolder;
    public final Holder messageHolder;

    @Override
    public void start(Attributes attrs) {
        // Result "7" only sets the success holder to false; the message is still written below.
        if ("7".equals(attrs.getValue("result"))) {
            this.successHolder.value = Boolean.FALSE;
        }
        // Codes 102 and 103 use localized strings; any other value uses result-full-description,
        // which may be null.
        if ("102".equals(attrs.getValue("request-access-result"))) {
            this.messageHolder.value = AppComponent4.getInstance().appContext.getString(R.string.error_request_access_result_102);
            return;
        }
        if ("103".equals(attrs.getValue("request-access-result"))) {
            this.messageHolder.value = AppComponent4.getInstance().appContext.getString(R.string.error_request_access_result_103);
        } else {
            this.messageHolder.value = attrs.getValue("result-full-description");
        }
    }

    public AccessRequestListener(Holder holder, Holder holder2) {
        this.successHolder = holder;
        this.messageHolder = holder2;
    }
}

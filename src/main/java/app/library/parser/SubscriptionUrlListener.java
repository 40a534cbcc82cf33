/*
 * End-of-text listener that turns the element text into a full request URL carrying client and
 * display parameters, and adds it to the current library item's regionIds. Nothing is added while
 * the holder has no item.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;
import app.di.AppComponent4;
import app.render.SizeSnapper;
import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Locale;

public class SubscriptionUrlListener implements EndTextElementListener {

    public final Service service;

    public final Holder holder;

    public SubscriptionUrlListener(MyLibraryCatalog catalog, Holder holder, Service service) {
        this.holder = holder;
        this.service = service;
    }

    @Override
    public void end(String value) {
        if (holder.value != null) {

            // The placeholders are, in order: the element text as the base, the client version,
            // the service subtitle as the activation number, the client number for %d, the
            // thumbnail width, and the snapped image height inside optionalParameters.
            String template = "%s&clientVer=%s&activationNumber=%s&ClientNumber=%d&ClientAddress=00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00&thumbnailWidth=%d&optionalParameters=true||%s|1&statistics=";
            // Locale.US keeps the digits of %d ASCII whatever the device locale is. The height is
            // the slider image dimension in pixels divided by ScreenUtils.density, cast to int and
            // then snapped; for example, 300 px at density 2 gives 150 before snapping.
            String url = String.format(
                    Locale.US,
                    template,
                    value,
                    AppComponent4.getInstance().environment.clientVersion,
                    service.subtitle,
                    AppComponent4.getInstance().environment.getClientNumber(),
                    768,
                    SizeSnapper.snapHeight((int) (AppComponent4.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height) / ScreenUtils.density))
            );

            ((MyLibraryItem) holder.value).regionIds.add(url);
        }
    }
}

/*
 * Requests "get-newspaper-radio" data for a publication id and issue date through the server API
 * client. ResponseHandler maps the reply into an IssueReader, which is returned as a Single
 * delivered on the main thread.
 */
package radio;

import app.config.ConfigHolder;
import app.network.ServerApiClient;

import api.ResponseHandler;

import dqapi.DqRequest;

import issue.IssueReader;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class NewspaperRadioRepository {
    public final ServerApiClient client;
    public final ConfigHolder store;

    public NewspaperRadioRepository(ServerApiClient serverApiClient, ConfigHolder configHolder) {
        this.client = serverApiClient;
        this.store = configHolder;
    }

    public final Single<IssueReader> getNewspaperRadio(String cid, Date date, Service service) {
        // The date is formatted as yyyy-MM-dd in the US locale so the digits stay ASCII whatever
        // the device locale is. A null service sends a null descriptor.
        DqRequest request = new DqRequest(service == null ? null : service.toDescriptor(), "get-newspaper-radio",
                String.format("<cid>%s</cid><issueDate>%s</issueDate>", cid,
                        new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)), false, false, 24);
        // The subscribeOn nearest the source decides where the request is subscribed, so the
        // computation subscribeOn added by DefaultFactory at the end does not move it; results are
        // observed on the main thread.
        return ServerApiClient.sendRequest(this.client, request, null, 0L, 6)
                .map(new ResponseHandler(cid, date, this, service))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DefaultFactory.INSTANCE);
    }
}

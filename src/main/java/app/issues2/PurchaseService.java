/*
 * Sends the get-issues request for one issue and maps the reply into a GetIssuesResponse.
 * fetchIssues builds the request's XML body from the issue's CID and date, plus optional flags and
 * a store marker. For PressDisplay services it also adds device identifiers and a one-time
 * force-update flag kept in SharedPreferences. The reply goes through IssuesResponseMapper, which
 * receives this object, the same date, service and flags, and no IAP data.
 */
package app.issues2;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import app.account3.AccessStatusMapper;
import app.account3.XmlToIssuesMapper;
import app.billing.IapData;
import app.billing2.PurchaseServices;
import app.dispatch2.PrefsWriter;
import app.network.ServerApiClient;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;

import dqapi.DqRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import io.reactivex.Single;


public final class PurchaseService {
    public final PurchaseServices dataSource;
    public final XmlToIssuesMapper issuesMapper;

    public PurchaseService(PurchaseServices dqDataSource, XmlToIssuesMapper xmlToGetIssuesMapper, AccessStatusMapper xmlNodeToIssueAccessStatusMapper) {
        Intrinsics.checkNotNullParameter(dqDataSource, "dqDataSource");
        Intrinsics.checkNotNullParameter(xmlToGetIssuesMapper, "xmlToGetIssuesMapper");
        Intrinsics.checkNotNullParameter(xmlNodeToIssueAccessStatusMapper, "xmlNodeToIssueAccessStatusMapper");
        this.dataSource = dqDataSource;
        this.issuesMapper = xmlToGetIssuesMapper;
    }

    /** The issue's order (get-issues) again, as the payment screen names fetchIssues. */
    public final Single<GetIssuesResponse> loadIssue(String cid, Date date, boolean includeSupplements, Service service, IapData iapData, boolean skipMessageQueue) {
        return fetchIssues(cid, date, includeSupplements, service, iapData, skipMessageQueue);
    }

    public final Single<GetIssuesResponse> fetchIssues(String cid, Date date, boolean includeSupplements, Service service, IapData iapData, boolean skipMessageQueue) {
        Intrinsics.checkNotNullParameter(cid, "cid");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(service, "service");
        PurchaseServices dataSource = this.dataSource;
        Objects.requireNonNull(dataSource);
        // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device locale. SimpleDateFormat
        // formats the date in the JVM's default time zone.
        String format = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        // With cid "X1" and both flags set, the body is
        // <CID>X1</CID><issueDate>…</issueDate><include-supplements>1</include-supplements><skip-message-queue>1</skip-message-queue>.
        // A false flag adds nothing.
        String xmlBody = "<CID>" + cid + "</CID><issueDate>" + ((Object) format) + "</issueDate>" + Intrinsics.stringPlus(includeSupplements ? "<include-supplements>1</include-supplements>" : "", skipMessageQueue ? "<skip-message-queue>1</skip-message-queue>" : "");

        String data = xmlBody;
        // The google-store marker is appended whenever the data source's enabled flag is on,
        // whatever the service.
        if (dataSource.enabled) {
            data = Intrinsics.stringPlus(data, "<google-store>1</google-store>");
        }
        if (service.isPressDisplay()) {
            data = new StringBuilder(new StringBuilder(data).append("<advertising-id>").append((Object) dataSource.generalInfo.advertisingId).append("</advertising-id>").toString()).append("<vendor-id>").append((Object) dataSource.generalInfo.vendorId).append("</vendor-id>").toString();
            // The preferences file is opened with mode 0, the private mode.
            SharedPreferences sharedPreferences = dataSource.context.getSharedPreferences("BranchAnalytics", 0);
            // force-update-ids is sent once each time the stored flag is set: false is written
            // back right afterwards, so the next PressDisplay request omits it.
            if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                data = Intrinsics.stringPlus(data, "<force-update-ids>1</force-update-ids>");
                PrefsWriter.putBoolean(sharedPreferences, "ForceUpdatingIds", false);
            }
        }
        DqRequest dqRequest = new DqRequest(service.toDescriptor(), "get-issues", data, false, false, 24);
        // With null iapData, the mapper returns the product list whenever it is non-empty.
        // subscribeOn makes the request subscription run on the io scheduler.
        return ServerApiClient.sendRequest(dataSource.requestHelper, dqRequest, null, 0L, 6).map(new IssuesResponseMapper(this, date, null, service, includeSupplements, skipMessageQueue)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}

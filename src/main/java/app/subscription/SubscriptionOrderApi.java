/*
 * Sends create-order and delete-order requests to the server through HttpRequestHelper, with the
 * order details carried in an XML fragment. subscribe builds a one-year order for every weekday
 * and then starts a background refresh of subscriptions. deleteOrder lets its exceptions reach the
 * caller.
 */
package app.subscription;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.common.Holder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.dispatch.Logger;

import app.auth3.ElementTextListener;

public class SubscriptionOrderApi {
    public void subscribe(String cid, boolean includeSupplements, Service service) throws ResponseException {
        try {
            Calendar calendar = Calendar.getInstance();
            // US locale keeps the digits and separators independent of the device's locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Holder<String> status = new Holder<>();
            String extraXml = "";
            extraXml += "<activation-id>" + service.getActivationId() + "</activation-id>";
            extraXml += "<CID>" + cid + "</CID>";
            extraXml += "<subscribe-only>1</subscribe-only>";
            extraXml += "<start-date>" + sdf.format(calendar.getTime()) + "</start-date>";

            // The same calendar moves forward one year after start-date is written, so end-date is
            // exactly one year after the start.
            calendar.add(Calendar.YEAR, 1);
            extraXml += "<end-date>" + sdf.format(calendar.getTime()) + "</end-date>";
            extraXml += String.format(Locale.US, "<include-supplements>%s</include-supplements>", includeSupplements ? "1" : "0");
            extraXml += "<print-copies>0</print-copies><schedule-Mon>1</schedule-Mon><schedule-Tue>1</schedule-Tue><schedule-Wed>" +
                    "1</schedule-Wed><schedule-Thu>1</schedule-Thu><schedule-Fri>1</schedule-Fri><schedule-Sat>1</schedule-Sat><schedule-Sun>1</schedule-Sun>";

            HttpRequestHelper http = new HttpRequestHelper("create-order2", false, false);
            http.extraXml = extraXml;
            http.rootElement.getChild("status").setEndTextElementListener(new ElementTextListener(status, 14));
            http.sendRequest(service, null, 30000, 30000);

            // Any status other than this exact text, including none at all, becomes a
            // ResponseException for the caller.
            if (!"AddOrder OK".equals(status.value)) {
                throw new ResponseException(-1, "Failed");
            }

        } catch (ResponseException e) {
            throw e;
        } catch (Exception e) {
            Logger.error("IxnoTor", e);
        }
        // Runs after a successful order and after a logged failure, but not when a
        // ResponseException was thrown.
        SubscriptionManager.observeSubscriptions().subscribe();
    }

    public void deleteOrder(Service service, long itemId, String cid, boolean includeSupplements, boolean keepParent) throws Exception {
        HttpRequestHelper http = new HttpRequestHelper("delete-order", false, false);
        String extraXml = "<item-id>" + itemId + "</item-id>";
        // CID and include-supplements are sent only when supplements are included, and keep-parent
        // is added only in that case.
        if (includeSupplements) {
            extraXml += " <CID>" + cid + "</CID> <include-supplements>1</include-supplements>";
            if (keepParent) {
                extraXml += " <keep-parent>1</keep-parent>";
            }
        }
        http.extraXml = extraXml;
        http.sendRequest(service, null, 30000, 30000);
    }
}

/*
 * One class serves several reader callbacks, picked by the mode fixed at construction, and reports
 * results to the article web page through TextViewAPI calls. As an RxJava consumer, each mode
 * casts the incoming value to the type it expects. That value is a translation-support flag, an
 * analytics config list or its error, or a stamp that starts an issue purchase. The purchase
 * branch fills an order helper's state and registers a mode-7 instance of this class as result
 * callback and an IssuesResponseCallback as listener before starting the order. onResult then
 * reports completion to the page.
 */
package app.handlers;

import android.text.TextUtils;

import app.article2.Stamp;

import app.common.IssueOrderHelper;

import app.di.AppComponent4;

import app.navigation.BaseNavigator;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class SmartFlowCallback implements io.reactivex.functions.Consumer, IssueOrderHelper.ResultCallback {

    /**
     * Selects the branch in accept; a value of the wrong type for its mode fails the cast with
     * ClassCastException.
     */
    public final int mode;
    public final ArticleHtmlController reader;

    @Override
    public void onResult(boolean success) {
        ArticleHtmlController reader = this.reader;
        Objects.requireNonNull(reader);
        if (success) {
            // Only success is reported, as PurchaseComplete(true,0); on failure nothing is sent to
            // the page.
            reader.runJavaScript("TextViewAPI.PurchaseComplete(" + success + ",0)");
        }
    }

    @Override
    public void accept(Object value) {
        switch (mode) {
            case 0:
                ArticleHtmlController controller = reader;
                Boolean aBoolean = (Boolean) value;
                Objects.requireNonNull(controller);
                // The assignment stores the flag on the controller and also feeds it to the
                // format, so true yields translation:true.
                controller.runJavaScript(String.format("TextViewAPI.ActionsConfig( {actionsSupported:{ translation:%s  }})", controller.hasDeviceAccount = aBoolean));
                return;
            case 1:
                ArticleHtmlController controller2 = reader;
                List list = (List) value;
                // The cid and issue label identify the profile, and buildAnalyticsConfigJson turns
                // the list into the third argument.
                controller2.runJavaScript(String.format("TextViewAPI.analyticProfile('cid=%s&issueDateString=%s', %s)", controller2.issue.getCid(), controller2.issue.getIssueLabel(), controller2.buildAnalyticsConfigJson(list)));
                return;
            case 2:
                ArticleHtmlController controller3 = reader;
                Throwable throwable = (Throwable) value;
                // On error the same call is made with an empty array, so the page still receives a
                // profile.
                controller3.runJavaScript(String.format("TextViewAPI.analyticProfile('cid=%s&issueDateString=%s', [])", controller3.issue.getCid(), controller3.issue.getIssueLabel()));
                return;
            case 3:
                controller = reader;
                Stamp stamp = (Stamp) value;
                Objects.requireNonNull(controller);
                // The stamp text becomes the order's cid, so an empty or null text ends the
                // purchase at once as failed.
                if (!TextUtils.isEmpty(stamp.text)) {
                    IssueOrderHelper issueOrderHelper = AppComponent4.getInstance().createActivityComponent(BaseNavigator.activityOf(controller.activity));
                    String text = stamp.text;
                    Date date = stamp.date;
                    Service service = controller.service;
                    IssueOrderHelper.OrderState orderState = issueOrderHelper.orderState;
                    orderState.cid = text;
                    orderState.issueDate = new IssueDateInfo(date);
                    orderState.service = service;
                    orderState.autoOrder = true;
                    issueOrderHelper.resultCallback = new SmartFlowCallback(controller, 7);
                    issueOrderHelper.listener = new IssuesResponseCallback(controller);
                    issueOrderHelper.startOrder();
                } else {
                    controller.runJavaScript("TextViewAPI.PurchaseComplete(false,0)");
                }
                return;
            case 4:
                controller = reader;
                throwable = (Throwable) value;
                // An error from the stamp source is reported as a failed purchase, in the same
                // form as an empty stamp.
                controller.runJavaScript("TextViewAPI.PurchaseComplete(false,0)");
                return;
            case 5:
                ArticleHtmlController controller5 = reader;
                // Unlike mode 1, the profile label is the fixed 'getConfiguration' rather than the
                // issue's cid and label.
                controller5.runJavaScript(String.format("TextViewAPI.analyticProfile('getConfiguration', %s)", controller5.buildAnalyticsConfigJson((List) value)));
                return;
            default:
                controller = reader;
                throwable = (Throwable) value;
                // Any mode not listed above takes this branch, which expects an error and sends an
                // empty configuration list.
                controller.runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
        }
    }

    /**
     * count becomes the mode; the switch has only a default branch, so the reader is stored the
     * same way for every value.
     */
    public SmartFlowCallback(ArticleHtmlController reader, int count) {
        mode = count;
        switch (count) {
            default:
                this.reader = reader;
        }
    }
}

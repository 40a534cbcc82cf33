/*
 * Turns a page set JSON response into the issue info request for the id in its "issue" member, for
 * use in an Rx flatMap.
 */
package app.article.card;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.IssueRequests;

public class IssueJsonMapper implements io.reactivex.functions.Function {
    public final Service service;

    public IssueJsonMapper(IssueHolder holder, Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object o) throws Exception {
        JsonElement jsonElement = (JsonElement) o;
        // Throws if the element is not an object or the member is missing, and the exception
        // reaches the subscriber's error path.
        String id = jsonElement.getAsJsonObject().get("issue").getAsString();
        return IssueRequests.getIssueInfo(service, id);
    }
}

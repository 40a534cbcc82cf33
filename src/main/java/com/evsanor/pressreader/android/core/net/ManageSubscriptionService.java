/*
 * Finds the "manage" action of a behaviour profile's ManageSubscription case. It GETs that case
 * for bpId on the current ServiceHolder service and maps the reply to the first element of its
 * "actions" array whose name is "manage".
 */
package com.evsanor.pressreader.android.core.net;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import services.ServiceHolder;

public class ManageSubscriptionService {

    public static Single<JsonObject> getManageSubscriptionAction(String bpId) {
        RestRequest request = new RestRequest(ServiceHolder.getService(), "subscriptions/behaviourprofiles/" + bpId + "/cases/ManageSubscription");
        return request.get().map(new Function() {
            @Override
            public Object apply(Object jsonResponse) throws Exception {
                JsonArray actions = ((JsonElement)jsonResponse).getAsJsonObject().getAsJsonArray("actions");
                for (JsonElement actionObj : actions) {
                    JsonObject action = actionObj.getAsJsonObject();
                    if ("manage".equals(action.get("name").getAsString())) {
                        return action;
                    }
                }
                // When no action is named "manage", the mapper returns null instead of an action.
                return null;
            }
        });
    }

}

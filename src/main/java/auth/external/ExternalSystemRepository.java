package auth.external;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import account.AccountFallbacks;
import api.ImageUrlProvider;
import app.library.parser.AppCallbacks;
import fallbacks.SignInFallbacks;
import mappers.ResultMapper;
import nl.v_2;
import pl.b_2;

public class ExternalSystemRepository {

    public Map<String, ExternalAuthProvider> systems = new LinkedHashMap<>(3);

    public v_2<ExternalAuthProvider> getSystem(String name) {
        return loadManageAccountSystems()
                .r(new ResultMapper(name, 4));
    }

    public v_2<Map<String, ExternalAuthProvider>> loadSignInSystems() {
        return ImageUrlProvider.getClientConfig()
                .s(jm.a_2.b)
                .r(new ExternalSystemsMapper(this, 1))
                .t(SignInFallbacks.emptyMapFallback)
                .s(ol.a_2.a());
    }

    public v_2<Map<String, ExternalAuthProvider>> loadManageAccountSystems() {
        return ImageUrlProvider.getClientConfig()
                .s(jm.a_2.b)
                .r(new ExternalSystemsMapper(this, 0))
                .t(AccountFallbacks.emptyMapFallback)
                .s(ol.a_2.a());
    }

    public enum ExternalSystemScope {
        signup, sharing
    }

    public final Map<String, ExternalAuthProvider> mapSystems(JsonArray accounts) {
        Map<String, ExternalAuthProvider> systemMap = new LinkedHashMap<>(systems.size());
        Map<String, Boolean> nameToPrimary = new HashMap<>();
        for (JsonElement systemEl : accounts) {
            JsonObject object = systemEl.getAsJsonObject();
            nameToPrimary.put(object.get("name").getAsString(), object.get("isPrimary").getAsBoolean());
        }

        for (ExternalAuthProvider system : systems.values()) {
            if (nameToPrimary.containsKey(system.getId())) {
                system.setPrimary(nameToPrimary.get(system.getId()));
                systemMap.put(system.getId(), system);
            }
        }

        return systemMap;
    }

    public b_2 onActivityResult(int requestCode, int resultCode, Intent data) {
        return loadManageAccountSystems()
                .A(new ActivityResultDispatcher(requestCode, resultCode, data), AppCallbacks.ACTIVITY_RESULT_ERROR);
    }
}

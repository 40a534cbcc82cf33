/*
 * Keeps the provider instances the app holds, keyed by id in insertion order, and filters them
 * against the client configuration. Each load fetches the config, maps the relevant
 * externalSystems array on the computation scheduler, substitutes the fallback on any error, and
 * delivers on the main thread. mapSystems also writes each kept provider's primary flag, so the
 * shared instances carry the latest config's value.
 */
package auth.external;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import account.AccountFallbacks;
import app.auth.TwitterAuthProvider;
import app.di.AppComponent4;
import api.ImageUrlProvider;
import app.library.parser.AppCallbacks;
import mappers.ResultMapper;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

public class ExternalSystemRepository {

    /**
     * Results follow this map's insertion order, not the order of the config entries.
     */
    public Map<String, ExternalAuthProvider> systems = new LinkedHashMap<>(3);

    /** The outside sign-in providers the app holds, by id; the client config's lists pick from them. */
    public ExternalSystemRepository() {
        ExternalAuthProvider twitter = new TwitterAuthProvider(AppComponent4.getInstance().appContext);
        systems.put(twitter.getId(), twitter);
    }

    public Single<ExternalAuthProvider> getSystem(String name) {
        return loadManageAccountSystems()
                .map(new ResultMapper(name, 4));
    }

    public Single<Map<String, ExternalAuthProvider>> loadSignInSystems() {
        return ImageUrlProvider.getClientConfig()
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new ExternalSystemsMapper(this, 1))
                .onErrorReturn(AccountFallbacks.emptyMapFallback)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Single<Map<String, ExternalAuthProvider>> loadManageAccountSystems() {
        return ImageUrlProvider.getClientConfig()
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new ExternalSystemsMapper(this, 0))
                .onErrorReturn(AccountFallbacks.emptyMapFallback)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public enum ExternalSystemScope {
        signup, sharing
    }

    public final Map<String, ExternalAuthProvider> mapSystems(JsonArray accounts) {
        Map<String, ExternalAuthProvider> systemMap = new LinkedHashMap<>(systems.size());
        Map<String, Boolean> nameToPrimary = new HashMap<>();
        for (JsonElement systemEl : accounts) {
            JsonObject object = systemEl.getAsJsonObject();
            // Each config entry must have name and isPrimary; a missing one throws, and
            // onErrorReturn turns that into the fallback map. For duplicate names the last entry's
            // flag wins.
            nameToPrimary.put(object.get("name").getAsString(), object.get("isPrimary").getAsBoolean());
        }

        for (ExternalAuthProvider system : systems.values()) {
            // With config names x and y and only x held here, the result holds just x; config
            // entries without a held provider are ignored.
            if (nameToPrimary.containsKey(system.getId())) {
                system.setPrimary(nameToPrimary.get(system.getId()));
                systemMap.put(system.getId(), system);
            }
        }

        return systemMap;
    }

    public Disposable onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch waits for a config load, so the result reaches only providers listed in the
        // manage-account section; the caller owns the returned Disposable.
        return loadManageAccountSystems()
                .subscribe(new ActivityResultDispatcher(requestCode, resultCode, data), AppCallbacks.GENERIC);
    }
}

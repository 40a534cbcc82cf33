/*
 * Picks which externalSystems array of the client config is handed to mapSystems: mode 0 reads
 * ui.manageAccount, and every other mode reads ui.signIn.
 */
package auth.external;

import com.google.gson.JsonElement;

public final class ExternalSystemsMapper implements io.reactivex.functions.Function {

    public final int mode;
    public final ExternalSystemRepository repository;

    @Override
    public final Object apply(Object element) {
        ExternalSystemRepository repo;
        JsonElement elem;
        switch (this.mode) {
            case 0: {
                repo = this.repository;
                elem = (JsonElement) element;
                // A missing object on the path makes the chain throw, and the repository's
                // onErrorReturn then supplies the fallback map.
                return repo.mapSystems(elem.getAsJsonObject().getAsJsonObject("ui").getAsJsonObject("manageAccount").getAsJsonArray("externalSystems"));
            }
            default: {
                repo = this.repository;
                elem = (JsonElement) element;
                return repo.mapSystems(elem.getAsJsonObject().getAsJsonObject("ui").getAsJsonObject("signIn").getAsJsonArray("externalSystems"));
            }
        }
    }

    public ExternalSystemsMapper(ExternalSystemRepository repository, int mode) {
        this.mode = mode;
        this.repository = repository;
    }
}

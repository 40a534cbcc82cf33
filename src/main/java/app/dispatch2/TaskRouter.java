package app.dispatch2;

import java.util.HashMap;

import analytics.ConfigRepository;
import analytics.ServiceConfiguration;

import io.reactivex.functions.Consumer;

/**
 * Receives the per-service analytics configurations parsed from the catalog JSON and makes them
 * the repository's current set, replacing the earlier one.
 */
public final class TaskRouter implements Consumer<HashMap<String, ServiceConfiguration>> {
    public final ConfigRepository repository;

    public TaskRouter(ConfigRepository repository) {
        this.repository = repository;
    }

    @Override
    public void accept(HashMap<String, ServiceConfiguration> configs) {
        repository.configs = configs;
    }
}

package app.di;

import javax.inject.Provider;

import app.mapping.ArticleMapper;
import app.publications3.NewspaperSearchViewModel;
import app.publications3.SearchViewModel;
import app.settings2.AppConfig;

/**
 * The id selects the output: 0 builds the newspaper search view model and any other value builds
 * the search view model. Both branches of the constructor store the same fields.
 */
public final class ConfigProvider implements Provider {
  // 0 builds the newspaper search view model, 1 the search view model.
  public final int id;

  public final ArticleMapper module;

  public final Provider<AppConfig> appConfigurationProvider;

  public ConfigProvider(ArticleMapper module,
      Provider appConfigurationProvider, int id) {

    this.id = id;
    if (id != 1) {
      this.module = module;
      this.appConfigurationProvider = appConfigurationProvider;
      return;
    }
    this.module = module;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public Object get() {
    switch (id) {
      case 0:
        {
          // The injected config is fetched but its result is discarded. The feature flag is read
          // from the AppComponent4 singleton instead, and the flag's negation is passed to the view
          // model.
          appConfigurationProvider.get();
          boolean enabled = AppComponent4.getInstance().getConfig().features.enabled;
          return new NewspaperSearchViewModel(true, false, false, false, !enabled, 14);
        }
      default:
        {
          AppConfig appConfiguration = appConfigurationProvider.get();
          // The search mode is taken from the injected configuration on every call, with no
          // caching.
          return new SearchViewModel(appConfiguration.featureFlags.isArticleSearchV2Enabled());
        }
    }
  }
}

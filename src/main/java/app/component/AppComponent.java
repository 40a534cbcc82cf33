/*
 * Wires a dependency graph with Dagger's DoubleCheck and MapProviderFactory and holds the
 * providers in fields. The constructor creates each provider from the module arguments and from
 * providers assigned above it, so a statement can only move below everything it reads. Most
 * providers are wrapped in DoubleCheck, so repeated get() calls return one cached instance. The
 * chain ends in a map from PaymentViewModel.class to its provider, which becomes the view-model
 * factory returned by getViewModelProviderFactory.
 */
package app.component;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.di.SessionHolder;
import app.di.AppModule;
import app.di.ProviderFactory;
import app.di.RepositoryProvider;
import app.di.ServiceFactory;
import app.di.RequestFactory;
import app.di.ViewModelFactory;
import app.di.ContextServiceFactory;

import app.account.navigation.PaymentViewModel;
import app.account.navigation.PremiumPresenterFactory;

import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;

import api.TrialEligibilityRepository;

import app.billing.BillingManager;

import app.billing2.PurchaseRequester;
import app.billing2.PurchaseServices;
import app.billing2.PurchaseRequestHolder;
import app.billing2.DownloadSource;

import app.common.ResourceHelper;
import app.common.SearchViewModel;
import app.common.DependencyProvider;

import app.account3.AccessStatusMapperFactory;
import app.account3.XmlToIssuesMapper;
import app.account3.SubscriptionSource;
import app.account3.ProgressSource;
import app.account3.RegistrationConfigParserFactory;
import app.account3.ChangeSource;
import app.account3.AccountStatusParserFactory;
import app.account3.AccountFactoryOne;
import app.account3.AccountFactoryTwo;
import app.account3.StatusSource;
import app.account3.RegistrationConfigFactory;

import app.navigation.BaseNavigator;

import app.cache.RequestCacheProvider;
import app.cache.RequestCache;
import app.cache.ServiceSubscriptionCache;
import app.cache.ServiceSubscriptionCacheProvider;

import app.issues2.PaymentApi;
import app.issues2.PurchaseService;
import app.issues2.UserInfoModel;

import app.info.GeneralAppInfo;
import app.network.ServerApiClient;
import app.network.ServerConfig;
import app.mapping.SwitchProvider;
import app.radio2.RadioProviderFactory;
import app.analytics.ServiceProvider;

import app.modules.ArticleCache;
import app.catalog.CatalogModule;
import app.radio2.ModuleMarker;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

import com.evsanor.pressreader.android.core.DataStorageHelper;

import java.util.Map;
import java.util.Objects;

public final class AppComponent implements ComponentHolder {

	/**
	 * Field names do not follow their types; for example, networkProvider supplies GeneralAppInfo
	 * and clockProvider a ServiceSubscriptionCache, so go by the declared type.
	 */
	public Provider<Context> contextProvider;
	public Provider<AppConfig> configProvider;
	public Provider<AppConfig2> preferencesProvider;
	public Provider<GeneralAppInfo> networkProvider;
	public Provider<ServerConfig> cacheProvider;
	public Provider<ServerApiClient> repositoryProvider;
	public Provider<PurchaseRequestHolder> storeProvider;
	public Provider<ServiceSubscriptionCache> clockProvider;
	public Provider<BaseNavigator> eventProvider;
	public Provider<AppSettings> sessionProvider;
	public Provider<DataStorageHelper> appProvider;
	public Provider<SearchViewModel> stateProvider;
	public Provider<TrialEligibilityRepository> mapperProvider;
	public Provider<SubscriptionSource> pathProvider;
	public Provider<PaymentApi> fetcherProvider;
	public Provider<DownloadSource> loaderProvider;
	public Provider<RequestCache> schedulerProvider;
	public Provider<ChangeSource> formatterProvider;
	public Provider<ProgressSource> parserProvider;
	public Provider<StatusSource> validatorProvider;
	public Provider<UserInfoModel> syncProvider;
	public Provider<PurchaseRequester> converterProvider;
	public Provider<ResourceHelper> dispatcherProvider;
	public Provider<PurchaseServices> indexProvider;
	public Provider<XmlToIssuesMapper> registryProvider;
	public Provider<PurchaseService> downloaderProvider;
	public Provider<BillingManager> analyticsProvider;
	public Provider<PaymentViewModel> viewModelProvider;
	/**
	 * The one-entry map handed to ServiceProvider.ofViewModelMap at the end of the constructor.
	 */
	public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
	public Provider<ViewModelFactory> workerProvider;

	/** The view-model factory that controllers build their view models with (workerProvider). */
	public javax.inject.Provider<ViewModelFactory> getViewModelProviderFactory() {
		// Filled only once the constructor has run to its end.
		return workerProvider;
	}

	/**
	 * The marker parameter is not used here. Most sources are wrapped in DoubleCheck unless
	 * they already are one, so none is wrapped twice.
	 */
	public AppComponent(
			final AppModule appModule,
			final SessionHolder sessionHolder,
			final ArticleCache articleCache,
			final CatalogModule coreOptions,
			final ModuleMarker marker
	) {

		// contextProvider is assigned inside this call because later factories read the field.
		Provider configSource = ServiceProvider.ofStorageContext(this.contextProvider = ProviderFactory.createContextProvider(appModule));
		this.configProvider = !(configSource instanceof DoubleCheck) ? DoubleCheck.provider(configSource) : configSource;
		Provider preferencesSource = ServiceProvider.ofCacheContext(contextProvider);
		this.preferencesProvider = !(preferencesSource instanceof DoubleCheck) ? DoubleCheck.provider(preferencesSource) : preferencesSource;
		Provider networkSource = ProviderFactory.createEventProvider(appModule);
		this.networkProvider = !(networkSource instanceof DoubleCheck) ? DoubleCheck.provider(networkSource) : networkSource;
		// cacheSource is reassigned to its wrapped form before RequestFactory receives it, so that
		// factory and cacheProvider share one cached ServerConfig.
		Provider cacheSource = ServiceFactory.createServiceProvider(appModule, contextProvider);
		if (!(cacheSource instanceof DoubleCheck)) {
			cacheSource = DoubleCheck.provider(cacheSource);
		}
		this.cacheProvider = cacheSource;
		// The ServerApiClient source is built from the context, GeneralAppInfo and ServerConfig
		// providers, so those three must be assigned first.
		Provider repositorySource = RequestFactory.createRequestProvider(appModule, contextProvider, networkProvider, cacheSource);
		if (!(repositorySource instanceof DoubleCheck)) {
			repositorySource = DoubleCheck.provider(repositorySource);
		}
		this.repositoryProvider = repositorySource;
		Provider storeSource = ServiceProvider.ofReaderConfig(repositorySource);
		this.storeProvider = !(storeSource instanceof DoubleCheck) ? DoubleCheck.provider(storeSource) : storeSource;
		// A shared Holder.INSTANCE factory; wrapping it gives this component its own caching layer
		// around it.
		Provider clockSource = ServiceSubscriptionCacheProvider.Holder.INSTANCE;
		this.clockProvider = !(clockSource instanceof DoubleCheck) ? DoubleCheck.provider(clockSource) : clockSource;
		// eventProvider is not wrapped in DoubleCheck.
		app.di.SwitchProvider navigatorSource = new app.di.SwitchProvider(sessionHolder);
		this.eventProvider = navigatorSource;

		Provider settingsSource = app.common.ServiceFactory.ofServices(
				contextProvider,
				configProvider,
				navigatorSource,
				preferencesProvider
		);
		if (!(settingsSource instanceof DoubleCheck)) {
			settingsSource = DoubleCheck.provider(settingsSource);
		}
		this.sessionProvider = settingsSource;
		// The DataStorageHelper source reads the wrapped AppSettings source from just above, so
		// both share one AppSettings.
		Provider reachabilitySource = app.common.ServiceFactory.ofCore(
				contextProvider,
				settingsSource,
				preferencesProvider,
				configProvider
		);
		if (!(reachabilitySource instanceof DoubleCheck)) {
			reachabilitySource = DoubleCheck.provider(reachabilitySource);
		}
		this.appProvider = reachabilitySource;

		// The SearchViewModel source also needs clockProvider from earlier, besides the sources
		// built just above.
		Provider stateSource = DependencyProvider.createReachabilityProvider(
				contextProvider,
				reachabilitySource,
				preferencesProvider,
				configProvider,
				clockProvider
		);
		if (!(stateSource instanceof DoubleCheck)) {
			stateSource = DoubleCheck.provider(stateSource);
		}
		this.stateProvider = stateSource;
		// mapperProvider is a bare ServiceProvider and is not wrapped in DoubleCheck.
		this.mapperProvider = new ServiceProvider(stateSource, 12);
		Provider pathSource = AccountFactoryOne.Holder.instance;
		if (!(pathSource instanceof DoubleCheck)) {
			pathSource = DoubleCheck.provider(pathSource);
		}
		this.pathProvider = pathSource;
		// fetcherSource draws on the store, clock, mapper, path and config providers.
		Provider fetcherSource = DependencyProvider.createCollectionProvider(
				storeProvider,
				clockProvider,
				mapperProvider,
				pathSource,
				configProvider
		);
		this.fetcherProvider = !(fetcherSource instanceof DoubleCheck) ? DoubleCheck.provider(fetcherSource) : fetcherSource;

		Provider loaderSource = SwitchProvider.forBundleViewModel(repositoryProvider, networkProvider);
		this.loaderProvider = !(loaderSource instanceof DoubleCheck) ? DoubleCheck.provider(loaderSource) : loaderSource;
		Provider schedulerSource = RequestCacheProvider.Holder.INSTANCE;
		this.schedulerProvider = !(schedulerSource instanceof DoubleCheck) ? DoubleCheck.provider(schedulerSource) : schedulerSource;
		Provider formatterSource = AccountStatusParserFactory.Holder.instance;
		this.formatterProvider = !(formatterSource instanceof DoubleCheck) ? DoubleCheck.provider(formatterSource) : formatterSource;
		Provider parserSource = RegistrationConfigParserFactory.Holder.instance;
		this.parserProvider = !(parserSource instanceof DoubleCheck) ? DoubleCheck.provider(parserSource) : parserSource;
		Provider validatorSource = AccountFactoryTwo.Holder.instance;
		if (!(validatorSource instanceof DoubleCheck)) {
			validatorSource = DoubleCheck.provider(validatorSource);
		}
		this.validatorProvider = validatorSource;
		// syncSource takes validatorSource, the same wrapped object just stored in
		// validatorProvider, along with the loader, scheduler, formatter and parser providers.
		Provider syncSource = DependencyProvider.createDownloadProvider(

				loaderProvider,
				schedulerProvider,
				formatterProvider,
				parserProvider,
				validatorSource
		);
		this.syncProvider = !(syncSource instanceof DoubleCheck) ? DoubleCheck.provider(syncSource) : syncSource;
		// Like mapperProvider, the inner ServiceProvider itself is not a DoubleCheck, so it
		// gets wrapped here.
		Provider converterSource = new ServiceProvider(repositoryProvider, 13);
		this.converterProvider = !(converterSource instanceof DoubleCheck) ? DoubleCheck.provider(converterSource) : converterSource;
		// dispatcherSource is built from coreOptions, the CatalogModule argument, and
		// contextProvider.
		ContextServiceFactory dispatcherSource = ContextServiceFactory.create(coreOptions, contextProvider);
		Provider dispatcherValue;
		// the factory may already be a caching provider
		if ((Object) dispatcherSource instanceof DoubleCheck) {
			dispatcherValue = dispatcherSource;
		} else {
			dispatcherValue = DoubleCheck.provider(dispatcherSource);
		}
		dispatcherProvider = dispatcherValue;
		// The providers from here to viewModelProvider are used as built, with no DoubleCheck
		// around them.
		RepositoryProvider servicesSource = new RepositoryProvider(appModule, configProvider, contextProvider, preferencesProvider, repositoryProvider);
		indexProvider = servicesSource;
		// A constructor reference, so each get() makes a new XmlToIssuesMapper.
		Provider<XmlToIssuesMapper> registrySource = XmlToIssuesMapper::new;
		registryProvider = registrySource;
		AccessStatusMapperFactory accountFactory = AccessStatusMapperFactory.Holder.instance;
		// PurchaseService comes from appModule, the unwrapped RepositoryProvider, the mapper
		// constructor reference and the shared AccessStatusMapperFactory instance.
		RequestFactory downloaderSource = new RequestFactory(appModule, servicesSource, registrySource, accountFactory, 1);
		downloaderProvider = downloaderSource;

		RadioProviderFactory billingSource = new RadioProviderFactory(articleCache, contextProvider, null);
		analyticsProvider = billingSource;

		// Every argument must already be assigned; dispatcherValue is the same object as
		// dispatcherProvider, and billingSource the same as analyticsProvider.
		viewModelProvider = PremiumPresenterFactory.create(
				downloaderSource,
				fetcherProvider,
				syncProvider,
				billingSource,
				mapperProvider,
				configProvider,
				converterProvider,
				dispatcherValue,
				sessionProvider
		);
		// Sized for the single entry put below; PaymentViewModel is the only view model this
		// factory knows.
		MapProviderFactory.Builder<Class<? extends ViewModel>, ViewModel> mapBuilder = MapProviderFactory.builder(1);
		Provider<PaymentViewModel> paymentProvider = viewModelProvider;
		// A null provider from PremiumPresenterFactory stops construction here with a
		// NullPointerException whose message is "provider".
		Objects.requireNonNull(paymentProvider, "provider");
		// The raw cast lets a Provider<PaymentViewModel> go in as the map's Provider<ViewModel>
		// value.
		mapBuilder.put(PaymentViewModel.class, (Provider) paymentProvider);
		// viewModelMapProvider is assigned inside the call; the resulting factory source is
		// wrapped so every caller shares one ViewModelFactory.
		Provider factorySource = ServiceProvider.ofViewModelMap(viewModelMapProvider = mapBuilder.build());
		workerProvider = !(factorySource instanceof DoubleCheck) ? DoubleCheck.provider(factorySource) : factorySource;
	}

}

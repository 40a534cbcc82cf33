package app.component;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.di.SessionHolder;
import app.di.AppModule;
import app.di.ModuleProvider;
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

import app.common.CoreProviderFactory;
import app.common.ResourceHelper;
import app.common.SearchViewModel;
import app.common.DependencyProvider;

import app.account3.AccountSource;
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

import app.articles.ArticleCache;
import app.options.CoreOptions;

import app.inject.InstanceProvider;

import app.scope.CachedProvider;
import app.scope.ProviderMapFactory;

import com.evsanor.pressreader.android.core.ReachabilityMonitor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Builds every provider once, in dependency order. Each provider must be assigned before any later
 * factory call that takes it, or that call receives null.
 */
public final class AppComponent implements ComponentHolder {

	public InstanceProvider<Context> contextProvider;
	public InstanceProvider<AppConfig> configProvider;
	public InstanceProvider<AppConfig2> preferencesProvider;
	public InstanceProvider<GeneralAppInfo> networkProvider;
	public InstanceProvider<ServerConfig> cacheProvider;
	public InstanceProvider<ServerApiClient> repositoryProvider;
	public InstanceProvider<PurchaseRequestHolder> storeProvider;
	public InstanceProvider<ServiceSubscriptionCache> clockProvider;
	public InstanceProvider<BaseNavigator> eventProvider;
	public InstanceProvider<AppSettings> sessionProvider;
	public InstanceProvider<ReachabilityMonitor> appProvider;
	public InstanceProvider<SearchViewModel> stateProvider;
	public InstanceProvider<TrialEligibilityRepository> mapperProvider;
	public InstanceProvider<SubscriptionSource> pathProvider;
	public InstanceProvider<PaymentApi> fetcherProvider;
	public InstanceProvider<DownloadSource> loaderProvider;
	public InstanceProvider<RequestCache> schedulerProvider;
	public InstanceProvider<ChangeSource> formatterProvider;
	public InstanceProvider<ProgressSource> parserProvider;
	public InstanceProvider<StatusSource> validatorProvider;
	public InstanceProvider<UserInfoModel> syncProvider;
	public InstanceProvider<PurchaseRequester> converterProvider;
	public InstanceProvider<ResourceHelper> dispatcherProvider;
	public InstanceProvider<PurchaseServices> indexProvider;
	public InstanceProvider<AccountSource> registryProvider;
	public InstanceProvider<PurchaseService> downloaderProvider;
	public InstanceProvider<BillingManager> analyticsProvider;
	public InstanceProvider<PaymentViewModel> viewModelProvider;
	/**
	 * Keyed by view-model class. Only PaymentViewModel is put into it, below.
	 */
	public InstanceProvider<Map<Class<? extends ViewModel>, InstanceProvider<ViewModel>>> viewModelMapProvider;
	public InstanceProvider<ViewModelFactory> workerProvider;

	/** The view-model factory that controllers build their view models with (workerProvider). */
	public javax.inject.Provider<ViewModelFactory> getViewModelProviderFactory() {
		return workerProvider;
	}

	/**
	 * The marker parameter is not used here. Most sources are wrapped in CachedProvider unless
	 * they already are one, so none is wrapped twice.
	 */
	public AppComponent(
			final AppModule appModule,
			final SessionHolder sessionHolder,
			final ArticleCache articleCache,
			final CoreOptions coreOptions,
			final AppComponentMarker marker
	) {

		// contextProvider is assigned inside this call, so it is set before the later lines read
		// the field.
		InstanceProvider configSource = ServiceProvider.ofStorageContext(this.contextProvider = ProviderFactory.create(appModule));
		Object unset = CachedProvider.UNSET;
		this.configProvider = !(configSource instanceof CachedProvider) ? new CachedProvider<>(configSource) : configSource;
		InstanceProvider preferencesSource = ServiceProvider.createCacheContext(contextProvider);
		this.preferencesProvider = !(preferencesSource instanceof CachedProvider) ? new CachedProvider<>(preferencesSource) : preferencesSource;
		InstanceProvider networkSource = ProviderFactory.createAppInfo(appModule);
		this.networkProvider = !(networkSource instanceof CachedProvider) ? new CachedProvider<>(networkSource) : networkSource;
		InstanceProvider cacheSource = ServiceFactory.create(appModule, contextProvider);
		if (!(cacheSource instanceof CachedProvider)) {
			cacheSource = new CachedProvider<>(cacheSource);
		}
		this.cacheProvider = cacheSource;
		InstanceProvider repositorySource = RequestFactory.create(appModule, contextProvider, networkProvider, cacheSource);
		if (!(repositorySource instanceof CachedProvider)) {
			repositorySource = new CachedProvider<>(repositorySource);
		}
		this.repositoryProvider = repositorySource;
		InstanceProvider storeSource = ServiceProvider.ofReaderConfig(repositorySource);
		this.storeProvider = !(storeSource instanceof CachedProvider) ? new CachedProvider<>(storeSource) : storeSource;
		InstanceProvider clockSource = ServiceSubscriptionCacheProvider.Holder.INSTANCE;
		this.clockProvider = !(clockSource instanceof CachedProvider) ? new CachedProvider<>(clockSource) : clockSource;
		// eventProvider is not wrapped in CachedProvider.
		ModuleProvider navigatorSource = new ModuleProvider(sessionHolder);
		this.eventProvider = navigatorSource;

		// Needs navigatorSource and preferencesProvider, so it must come after both are built.
		InstanceProvider settingsSource = CoreProviderFactory.createCollectionProvider(
				contextProvider,
				configProvider,
				navigatorSource,
				preferencesProvider
		);
		if (!(settingsSource instanceof CachedProvider)) {
			settingsSource = new CachedProvider<>(settingsSource);
		}
		this.sessionProvider = settingsSource;
		InstanceProvider reachabilitySource = CoreProviderFactory.createReachabilityProvider(
				contextProvider,
				settingsSource,
				preferencesProvider,
				configProvider
		);
		if (!(reachabilitySource instanceof CachedProvider)) {
			reachabilitySource = new CachedProvider<>(reachabilitySource);
		}
		this.appProvider = reachabilitySource;

		// Takes the reachability provider, so it must stay after the block that builds it.
		InstanceProvider stateSource = DependencyProvider.createDownloadProvider(
				contextProvider,
				reachabilitySource,
				preferencesProvider,
				configProvider,
				clockProvider
		);
		if (!(stateSource instanceof CachedProvider)) {
			stateSource = new CachedProvider<>(stateSource);
		}
		this.stateProvider = stateSource;
		// mapperProvider is a bare ServiceProvider and is not wrapped in CachedProvider.
		this.mapperProvider = new ServiceProvider(stateSource, 12);
		InstanceProvider pathSource = RegistrationConfigFactory.InstanceHolder.INSTANCE;
		if (!(pathSource instanceof CachedProvider)) {
			pathSource = new CachedProvider<>(pathSource);
		}
		this.pathProvider = pathSource;
		// Needs store, clock, mapper and path providers, so all four must be built before this.
		InstanceProvider fetcherSource = DependencyProvider.createDependency(
				storeProvider,
				clockProvider,
				mapperProvider,
				pathSource,
				configProvider
		);
		this.fetcherProvider = !(fetcherSource instanceof CachedProvider) ? new CachedProvider<>(fetcherSource) : fetcherSource;

		InstanceProvider loaderSource = SwitchProvider.forMainViewModel(repositoryProvider, networkProvider);
		this.loaderProvider = !(loaderSource instanceof CachedProvider) ? new CachedProvider<>(loaderSource) : loaderSource;
		InstanceProvider schedulerSource = RequestCacheProvider.Holder.INSTANCE;
		this.schedulerProvider = !(schedulerSource instanceof CachedProvider) ? new CachedProvider<>(schedulerSource) : schedulerSource;
		InstanceProvider formatterSource = AccountStatusParserFactory.InstanceHolder.INSTANCE;
		this.formatterProvider = !(formatterSource instanceof CachedProvider) ? new CachedProvider<>(formatterSource) : formatterSource;
		InstanceProvider parserSource = RegistrationConfigParserFactory.InstanceHolder.INSTANCE;
		this.parserProvider = !(parserSource instanceof CachedProvider) ? new CachedProvider<>(parserSource) : parserSource;
		InstanceProvider validatorSource = AccountFactoryTwo.InstanceHolder.INSTANCE;
		if (!(validatorSource instanceof CachedProvider)) {
			validatorSource = new CachedProvider<>(validatorSource);
		}
		this.validatorProvider = validatorSource;
		// Reads the five providers built just above, so it must stay after them.
		InstanceProvider syncSource = DependencyProvider.createDownloadsProvider(

				loaderProvider,
				schedulerProvider,
				formatterProvider,
				parserProvider,
				validatorSource
		);
		this.syncProvider = !(syncSource instanceof CachedProvider) ? new CachedProvider<>(syncSource) : syncSource;
		// Like mapperProvider, the inner ServiceProvider itself is not a CachedProvider, so it
		// gets wrapped here.
		InstanceProvider converterSource = new ServiceProvider(repositoryProvider, 13);
		this.converterProvider = !(converterSource instanceof CachedProvider) ? new CachedProvider<>(converterSource) : converterSource;
		ContextServiceFactory dispatcherSource = ContextServiceFactory.create(coreOptions, contextProvider);
		InstanceProvider dispatcherValue;
		// the factory may already be a caching provider
		if ((Object) dispatcherSource instanceof CachedProvider) {
			dispatcherValue = dispatcherSource;
		} else {
			dispatcherValue = new CachedProvider<>(dispatcherSource);
		}
		dispatcherProvider = dispatcherValue;
		// The providers from here to viewModelProvider are used as built, with no CachedProvider
		// around them.
		RepositoryProvider servicesSource = new RepositoryProvider(appModule, configProvider, contextProvider, preferencesProvider, repositoryProvider);
		indexProvider = servicesSource;
		ModuleProvider registrySource = new ModuleProvider(articleCache);
		registryProvider = registrySource;
		AccountFactoryOne accountFactory = AccountFactoryOne.InstanceHolder.INSTANCE;
		RequestFactory downloaderSource = new RequestFactory(appModule, servicesSource, registrySource, accountFactory, 1);
		downloaderProvider = downloaderSource;

		RadioProviderFactory billingSource = new RadioProviderFactory(articleCache, contextProvider, null);
		analyticsProvider = billingSource;

		// Must come after every provider it takes, including the uncached downloader and billing
		// sources.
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
		// Exactly one entry is added below.
		ProviderMapFactory.Builder mapBuilder = ProviderMapFactory.builder(1);
		InstanceProvider<PaymentViewModel> paymentProvider = viewModelProvider;
		LinkedHashMap providers = mapBuilder.map;
		// Throws NullPointerException with the message "provider" before the map is built, rather
		// than storing a null value.
		Objects.requireNonNull(paymentProvider, "provider");
		providers.put(PaymentViewModel.class, paymentProvider);
		// viewModelMapProvider is assigned inside the call, so the field is set before the factory
		// provider is built from it.
		InstanceProvider factorySource = ServiceProvider.ofViewModelMap(viewModelMapProvider = mapBuilder.build());
		workerProvider = !(factorySource instanceof CachedProvider) ? new CachedProvider<>(factorySource) : factorySource;
	}

}

/*
 * Builds the app's object graph as nested components: a singleton component holds app-wide
 * providers, and retained, activity, view-model, fragment, view and service components are created
 * from it through builder classes. Each of those builders takes one required Android object, or
 * two for the view-model builder. Singleton bindings are SwitchingProvider instances chosen by an
 * integer id and wrapped by DoubleCheckProvider. View-model bindings are unwrapped
 * SwitchingProviders, and the repository and use-case helpers build fresh objects on every call.
 * Id 2 assembles the HTTP client, the JSON converter and a reflective proxy for
 * KdeConnectApiService, which every remote data source receives.
 */
package com.bradelin.airtransfer

import android.app.Activity
import android.app.Service
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import api.AppHeaders
import api.KdeConnectApiService
import appcontext.ApplicationContextModule
import adusecase.AdPrioritySortUseCase
import adusecase.AddAdEcpmReportUseCase
import adusecase.AddAdReportUseCase
import appusecase.AppConfigUseCase
import appusecase.AppVerifierUseCase
import checks.Preconditions
import com.bradelin.airtransfer.di.RetrofitHeaderModule
import com.bradelin.airtransfer.di.RetrofitHeaderModule_ProvideAppHeadersFactory
import com.bradelin.airtransfer.di.RetrofitHeaderModule_ProvideAppMemberAgreementUrlFactory
import com.bradelin.airtransfer.di.RetrofitHeaderModule_ProvideAppSHA256Factory
import com.bradelin.airtransfer.di.RetrofitHeaderModule_ProvideBaseUrlFactory
import com.bradelin.airtransfer.di.RetrofitHeaderModule_ProvideRandomMarkFactory
import com.bradelin.airtransfer.splash.SplashActivity
import com.bradelin.airtransfer.splash.SplashActivity_MembersInjector
import com.bradelin.airtransfer.userInterface.MainActivity
import com.bradelin.airtransfer.userInterface.PairingFragment
import com.thsseek.shared.subscribe.RestoreFragment
import com.thsseek.shared.subscribe.StoreActivity
import com.thsseek.shared.subscribe.SubscribeFragment
import com.thsseek.shared.viewmodel.AdViewModel
import com.thsseek.shared.viewmodel.AppVerifierViewModel
import com.thsseek.shared.viewmodel.LauncherViewModel
import com.thsseek.shared.viewmodel.PayViewModel
import componentbuilders.ActivityComponentBuilder
import componentbuilders.ActivityRetainedComponentBuilder
import componentbuilders.FragmentComponentBuilder
import componentbuilders.ServiceComponentBuilder
import componentbuilders.ViewComponentBuilder
import componentbuilders.ViewModelComponentBuilder
import componentbuilders.ViewWithFragmentComponentBuilder
import componentlifecycle.ActivityRetainedLifecycle
import componentlifecycle.ViewModelLifecycle
import contexts.ContextUtils
import converter.ConverterFactoryEntry
import datasource.RemoteAdConfigDataSource
import datasource.RemoteAppDataSource
import datasource.RemoteProductPayDataSource
import hiltinternal.ActivityRetainedLifecycleImpl
import hiltinternal.HiltInternalFactoryFactory
import httpclient.HttpCallFactory
import httpclient.HttpClientBuilder
import httpclient.HttpUrlBuilder
import httputil.Durations
import injection.DoubleCheckProvider
import injection.MapBuilder
import injection.Provider
import injection.ViewModelProviderMap
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit
import jsonformat.ConfiguredJsonFormat
import jsonformat.JsonConfigOptions
import jsonformat.JsonFormat
import mediatypes.MediaTypes
import modules.AppHeadersInterceptor
import modules.DispatcherModule
import modules.NetworkModule
import modules.PreferencesStorageModule
import preferences.PreferenceStorage
import preferences.PreferenceStorageImpl
import privacyusecase.AgreePrivacyActionUseCase
import privacyusecase.AgreePrivacyUseCase
import repository.AdConfigRepository
import repository.AppRepository
import repository.ProductPayRepository
import restclient.RetrofitServiceBuilder
import restplatform.RetrofitPlatform
import restplatform.ServiceInvocationHandler
import restplatform.StandardConverterFactory
import savedstate.SavedStateHandleHolder
import serializer.JsonSerializerWrapper

/**
 * Serves only as a holder for the builder entry point and the nested classes; its constructor is
 * private and nothing here creates an instance of it.
 */
class DaggerKdeConnect_HiltComponents_SingletonC private constructor() {
  companion object {
    /**
     * Each call returns a new Builder with no modules set, so graphs built from separate builders
     * share no providers.
     */
    @JvmStatic
    fun builder(): Builder = Builder()
  }

  /**
   * Collects the four modules for SingletonCImpl; every setter returns this, so the calls chain in
   * any order before build().
   */
  class Builder internal constructor() {
    /**
     * This is the only module without a default, and build() checks it before anything else.
     */
    private var applicationContextModule: ApplicationContextModule? = null

    private var networkModule: NetworkModule? = null

    private var preferencesStorageModule: PreferencesStorageModule? = null

    private var retrofitHeaderModule: RetrofitHeaderModule? = null

    public fun applicationContextModule(applicationContextModule: ApplicationContextModule):
        Builder {
      this.applicationContextModule = applicationContextModule
      return this
    }

    /**
     * Fills each optional module that was never set with a fresh default instance, then creates
     * the singleton component. Calling build() twice gives two independent SingletonCImpl objects
     * over the same module instances.
     */
    public fun build(): KdeConnect_HiltComponents.SingletonC {
      // The later !! on applicationContextModule relies on this check having passed.
      Preconditions.checkBuilderRequirement(ApplicationContextModule::class.java, applicationContextModule)
      if (networkModule == null) {
        this.networkModule = NetworkModule()
      }
      if (preferencesStorageModule == null) {
        this.preferencesStorageModule = PreferencesStorageModule()
      }
      if (retrofitHeaderModule == null) {
        this.retrofitHeaderModule = RetrofitHeaderModule()
      }
      // All four values are non-null at this point: one was checked and the other three were
      // defaulted just above.
      return SingletonCImpl(applicationContextModule!!, networkModule!!, preferencesStorageModule!!,
          retrofitHeaderModule!!)
    }

    /**
     * Replaces the default NetworkModule that build() would otherwise create.
     */
    public fun networkModule(networkModule: NetworkModule): Builder {
      this.networkModule = networkModule
      return this
    }

    /**
     * Same pattern as networkModule: a value set here suppresses the default made in build().
     */
    public fun preferencesStorageModule(preferencesStorageModule: PreferencesStorageModule):
        Builder {
      this.preferencesStorageModule = preferencesStorageModule
      return this
    }

    public fun retrofitHeaderModule(retrofitHeaderModule: RetrofitHeaderModule): Builder {
      this.retrofitHeaderModule = retrofitHeaderModule
      return this
    }
  }

  /**
   * App-wide component. Its modules stay as internal fields so that a SwitchingProvider can read
   * them when a binding is first requested, rather than when the component is created.
   */
  class SingletonCImpl(
    internal val applicationContextModule: ApplicationContextModule,
    internal val networkModule: NetworkModule,
    internal val preferencesStorageModule: PreferencesStorageModule,
    internal val retrofitHeaderModule: RetrofitHeaderModule,
  ) : KdeConnect_HiltComponents.SingletonC() {
    /**
     * Self-reference handed to every SwitchingProvider and child builder, which reach shared
     * bindings through it.
     */
    private val singletonCImpl: SingletonCImpl = this

    /**
     * Read both by the app headers binding (id 3) and by SplashActivity injection.
     */
    internal lateinit var provideRandomMarkProvider: Provider<String>

    /**
     * Read only by SubscribeFragment injection in FragmentCImpl.
     */
    internal lateinit var provideAppMemberAgreementUrlProvider: Provider<String>

    /**
     * Shared by the app headers, both privacy use cases and AdViewModel.
     */
    internal lateinit var providePreferenceStorageProvider: Provider<PreferenceStorage>

    internal lateinit var provideAppHeadersProvider: Provider<AppHeaders>

    internal lateinit var provideBaseUrlProvider: Provider<String>

    /**
     * Read by all three remote data sources that ViewModelCImpl builds.
     */
    internal lateinit var provideAppServiceProvider: Provider<KdeConnectApiService>

    /**
     * Read only when AppVerifierViewModel is created.
     */
    internal lateinit var provideAppSHA256Provider: Provider<String>

    /**
     * Runs during construction, so every lateinit provider is set before any outside caller can
     * reach get(). Reading one of these fields earlier would throw
     * UninitializedPropertyAccessException.
     */
    init {
      this.initialize(applicationContextModule, networkModule, preferencesStorageModule,
          retrofitHeaderModule)
    }

    /**
     * Gives each field a SwitchingProvider whose id selects its branch in get(). The ids do not
     * follow assignment order; for example, the app service is id 2 but is assigned sixth.
     * Providers read sibling fields only inside get(), and nothing calls get() here, so the
     * assignment order does not change behaviour.
     */
    @Suppress("UNCHECKED_CAST")
    private fun initialize(applicationContextModule: ApplicationContextModule,
        networkModule: NetworkModule, preferencesStorageModule: PreferencesStorageModule,
        retrofitHeaderModule: RetrofitHeaderModule) {
      this.provideRandomMarkProvider =
          DoubleCheckProvider.provider(SwitchingProvider<String>(singletonCImpl, 0))
      this.provideAppMemberAgreementUrlProvider =
          DoubleCheckProvider.provider(SwitchingProvider<String>(singletonCImpl, 1))
      this.providePreferenceStorageProvider =
          DoubleCheckProvider.provider(SwitchingProvider<PreferenceStorage>(singletonCImpl, 4))
      this.provideAppHeadersProvider =
          DoubleCheckProvider.provider(SwitchingProvider<AppHeaders>(singletonCImpl, 3))
      this.provideBaseUrlProvider =
          DoubleCheckProvider.provider(SwitchingProvider<String>(singletonCImpl, 5))
      this.provideAppServiceProvider =
          DoubleCheckProvider.provider(SwitchingProvider<KdeConnectApiService>(singletonCImpl, 2))
      this.provideAppSHA256Provider =
          DoubleCheckProvider.provider(SwitchingProvider<String>(singletonCImpl, 6))
    }

    /**
     * No fields are injected into the application object.
     */
    override fun injectKdeConnect(kdeConnect: KdeConnect) {
    }

    override fun getDisableFragmentGetContextFix(): Set<Boolean> = Collections.emptySet()

    /**
     * Each call returns a new builder whose retained component hangs off this singleton.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = ActivityRetainedCBuilder(singletonCImpl)

    override fun serviceComponentBuilder(): ServiceComponentBuilder = ServiceCBuilder(singletonCImpl)

    /**
     * Resolves one singleton binding per id, and the id is fixed at construction. The unchecked
     * cast to T holds only when the id matches the field's declared type; for example, id 4 must
     * be paired with PreferenceStorage, or callers receive a ClassCastException at use.
     */
    class SwitchingProvider<T>(
      private val singletonCImpl: SingletonCImpl,
      private val id: Int,
    ) : Provider<T> {
      @Suppress("UNCHECKED_CAST")
      override fun `get`(): T {
        when (id) {
          0 -> {
            // Values for ids 0, 1, 5 and 6 come from the retrofitHeaderModule instance given to
            // the builder, or from its default.
            return RetrofitHeaderModule_ProvideRandomMarkFactory.provideRandomMark(singletonCImpl.retrofitHeaderModule)
                as T
          }

          1 -> {
            return RetrofitHeaderModule_ProvideAppMemberAgreementUrlFactory.provideAppMemberAgreementUrl(singletonCImpl.retrofitHeaderModule)
                as T
          }

          2 -> {
            // HTTP client with the app header interceptor, JSON converter and a proxy for the API interface
            val appHeaders = singletonCImpl.provideAppHeadersProvider.get()
            // Resolves ids 3 and 5 first. Id 3 in turn resolves ids 4 and 0, so the first request
            // for the API service can build four other bindings before the client exists.
            val baseUrl = singletonCImpl.provideBaseUrlProvider.get()
            val clientBuilder = HttpClientBuilder()
            // Client settings: retry on connection failure, connect, read and write timeouts of 15
            // seconds each converted through Durations.toMillis, and following of both plain and
            // SSL redirects.
            clientBuilder.retryOnConnectionFailure = true
            val unit = TimeUnit.SECONDS
            clientBuilder.connectTimeoutMillis = Durations.toMillis(15L, unit)
            clientBuilder.readTimeoutMillis = Durations.toMillis(15L, unit)
            clientBuilder.writeTimeoutMillis = Durations.toMillis(15L, unit)
            clientBuilder.followRedirects = true
            clientBuilder.followSslRedirects = true
            // The interceptor receives the base URL and the headers object resolved above, and it
            // is the only interceptor added.
            val interceptor = AppHeadersInterceptor(baseUrl, appHeaders)
            clientBuilder.interceptors.add(interceptor)
            val converterFactories = ArrayList<Any>()
            val callAdapterFactories = ArrayList<Any>()
            // Parses baseUrl with a null base to resolve against.
            val urlBuilder = HttpUrlBuilder()
            urlBuilder.parse(null, baseUrl)
            val httpUrl = urlBuilder.build()
            val pathSegments = httpUrl.pathSegments
            // Rejects a base URL whose last path segment is not empty, which the message describes
            // as not ending in /. Indexing size - 1 assumes the parsed URL has at least one
            // segment.
            if ("" != pathSegments[pathSegments.size - 1]) {
              throw IllegalArgumentException("baseUrl must end in /: $httpUrl")
            }
            // The call factory takes the fully configured client builder, so any client setting
            // must be applied before this line.
            val callFactory = HttpCallFactory(clientBuilder)
            // Builds the JSON converter: a format that copies the default format's discriminator
            // mode and serializers module but sets its own option flags. It is wrapped in
            // JsonSerializerWrapper and paired with the application/json media type.
            val mediaType = MediaTypes.parse("application/json")
            val defaultJson = JsonFormat.Default
            val discriminatorMode = defaultJson.configuration.discriminatorMode
            val serializersModule = defaultJson.serializersModule
            val configuration = JsonConfigOptions(true, true, false, discriminatorMode)
            val json = ConfiguredJsonFormat(configuration, serializersModule)
            val serializer = JsonSerializerWrapper(json, 11)
            converterFactories.add(ConverterFactoryEntry(mediaType, serializer))
            // A single callback executor feeds both the default call adapters and
            // RetrofitServiceBuilder.
            val callbackExecutor = RetrofitPlatform.callbackExecutor
            val builtInFactories = RetrofitPlatform.builtInFactories
            // Call adapter order is the local list first, which is empty here, then the platform
            // defaults made for the callback executor.
            val allCallAdapterFactories = ArrayList<Any>(callAdapterFactories)
            val defaultCallAdapterFactories =
                builtInFactories.defaultCallAdapterFactories(callbackExecutor)
            allCallAdapterFactories.addAll(defaultCallAdapterFactories)
            val defaultConverterFactories = builtInFactories.defaultConverterFactories()
            val defaultConverterCount = defaultConverterFactories.size
            // Exact size of the converter list. With the one JSON entry and N platform defaults,
            // the capacity is 1 + 1 + N, covering StandardConverterFactory(0), the JSON entry and
            // the defaults.
            val capacity = converterFactories.size + 1 + defaultConverterCount
            val allConverterFactories = ArrayList<Any>(capacity)
            // The converter order is fixed: StandardConverterFactory(0), then the JSON converter,
            // then the platform defaults; moving an add changes which factory is listed first.
            allConverterFactories.add(StandardConverterFactory(0))
            allConverterFactories.addAll(converterFactories)
            allConverterFactories.addAll(defaultConverterFactories)
            // Both lists become unmodifiable views, so any later add through these references
            // throws UnsupportedOperationException.
            val unmodifiableConverterFactories = Collections.unmodifiableList(allConverterFactories)
            val unmodifiableCallAdapterFactories =
                Collections.unmodifiableList(allCallAdapterFactories)
            val retrofit = RetrofitServiceBuilder(callFactory, httpUrl,
                unmodifiableConverterFactories, unmodifiableCallAdapterFactories, callbackExecutor)
            // java.lang.reflect.Proxy can only implement interfaces, so a class is refused here
            // before the proxy is built.
            if (!KdeConnectApiService::class.java.isInterface) {
              throw IllegalArgumentException("API declarations must be interfaces.")
            }
            // Breadth-first walk over KdeConnectApiService and its super-interfaces; each type
            // taken from the queue adds its own interfaces. A generic type anywhere in that tree
            // stops the build. If the offender is a parent rather than the service itself, the
            // message reads "Type parameters are unsupported on X which is an interface of" the
            // service name.
            val deque = ArrayDeque<Class<*>>(1)
            deque.add(KdeConnectApiService::class.java)
            while (!deque.isEmpty()) {
              val candidate = deque.removeFirst()
              if (candidate.typeParameters.size != 0) {
                val builder = StringBuilder("Type parameters are unsupported on ")
                builder.append(candidate.name)
                if (candidate != KdeConnectApiService::class.java) {
                  builder.append(" which is an interface of ")
                  builder.append(KdeConnectApiService::class.java.name)
                }
                throw IllegalArgumentException(builder.toString())
              }
              Collections.addAll(deque, *candidate.interfaces)
            }
            // Proxy returns an object implementing KdeConnectApiService, and every method call on
            // it goes to a ServiceInvocationHandler holding the service builder.
            val service = Proxy.newProxyInstance(KdeConnectApiService::class.java.classLoader,
                arrayOf<Class<*>>(KdeConnectApiService::class.java),
                ServiceInvocationHandler(retrofit))
            return service as T
          }

          3 -> {
            // Headers depend on the module, the app context, preference storage (id 4) and the
            // random mark (id 0).
            val module = singletonCImpl.retrofitHeaderModule
            val context = singletonCImpl.applicationContextModule.context
            // The context is checked before it reaches the headers factory.
            Preconditions.checkNotNullFromProvides(context)
            return RetrofitHeaderModule_ProvideAppHeadersFactory.provideAppHeaders(module, context,
                singletonCImpl.providePreferenceStorageProvider.get(),
                singletonCImpl.provideRandomMarkProvider.get()) as T
          }

          4 -> {
            val module = singletonCImpl.preferencesStorageModule
            val context = singletonCImpl.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            // Gets the data store by calling the module's property delegate with the context and
            // the first entry of delegatedProperties, then wraps the result in
            // PreferenceStorageImpl.
            val value = module.dataStoreDelegate.getValue(context,
                PreferencesStorageModule.delegatedProperties[0])
            return PreferenceStorageImpl(value) as T
          }

          5 -> {
            return RetrofitHeaderModule_ProvideBaseUrlFactory.provideBaseUrl(singletonCImpl.retrofitHeaderModule)
                as T
          }

          6 -> {
            return RetrofitHeaderModule_ProvideAppSHA256Factory.provideAppSHA256(singletonCImpl.retrofitHeaderModule)
                as T
          }

          else -> throw AssertionError(id)
        }
      }
    }
  }

  /**
   * Service component with no bindings of its own; only the singleton reference is kept as a
   * field.
   */
  class ServiceCImpl(
    private val singletonCImpl: SingletonCImpl,
    service: Service,
  ) : KdeConnect_HiltComponents.ServiceC() {
    private val serviceCImpl: ServiceCImpl = this
  }

  /**
   * Component built by ActivityRetainedCBuilder from a SavedStateHandleHolder; activity and
   * view-model components are created under it.
   */
  class ActivityRetainedCImpl(
    private val singletonCImpl: SingletonCImpl,
    savedStateHandleHolder: SavedStateHandleHolder,
  ) : KdeConnect_HiltComponents.ActivityRetainedC() {
    private val activityRetainedCImpl: ActivityRetainedCImpl = this

    /**
     * Backs getActivityRetainedLifecycle; it is assigned in initialize during construction.
     */
    internal lateinit var provideActivityRetainedLifecycleProvider: Provider<ActivityRetainedLifecycle>

    init {
      this.initialize(savedStateHandleHolder)
    }

    @Suppress("UNCHECKED_CAST")
    private fun initialize(savedStateHandleHolder: SavedStateHandleHolder) {
      // Wraps id 0, the only id this component's SwitchingProvider accepts, in
      // DoubleCheckProvider.
      this.provideActivityRetainedLifecycleProvider =
          DoubleCheckProvider.provider(SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl,
          activityRetainedCImpl, 0))
    }

    /**
     * Each call gives a new ActivityCBuilder that shares this retained component.
     */
    override fun activityComponentBuilder(): ActivityComponentBuilder =
        ActivityCBuilder(singletonCImpl, activityRetainedCImpl)

    /**
     * Goes through the DoubleCheckProvider wrapper set up in initialize, not through the raw
     * SwitchingProvider.
     */
    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle =
        provideActivityRetainedLifecycleProvider.get()

    class SwitchingProvider<T>(
      private val singletonCImpl: SingletonCImpl,
      private val activityRetainedCImpl: ActivityRetainedCImpl,
      private val id: Int,
    ) : Provider<T> {
      @Suppress("UNCHECKED_CAST")
      override fun `get`(): T {
        // Any id other than 0 throws AssertionError carrying the id.
        if (id != 0) {
          throw AssertionError(id)
        }
        // Each call to the raw provider constructs a new ActivityRetainedLifecycleImpl.
        return ActivityRetainedLifecycleImpl() as T
      }
    }
  }

  /**
   * Component for view models: it holds the four view-model providers and the helper methods that
   * build their use cases, repositories and data sources.
   */
  class ViewModelCImpl(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
    savedStateHandle: SavedStateHandle,
    viewModelLifecycle: ViewModelLifecycle,
  ) : KdeConnect_HiltComponents.ViewModelC() {
    private val viewModelCImpl: ViewModelCImpl = this

    /**
     * These four providers are not wrapped in DoubleCheckProvider, so every get() runs a
     * view-model constructor again.
     */
    internal lateinit var adViewModelProvider: Provider<AdViewModel>

    internal lateinit var appVerifierViewModelProvider: Provider<AppVerifierViewModel>

    internal lateinit var launcherViewModelProvider: Provider<LauncherViewModel>

    internal lateinit var payViewModelProvider: Provider<PayViewModel>

    init {
      this.initialize(savedStateHandle, viewModelLifecycle)
    }

    /**
     * Ids 0 to 3 map to AdViewModel, AppVerifierViewModel, LauncherViewModel and PayViewModel in
     * that order, and the same ids select the branches in SwitchingProvider.get().
     */
    @Suppress("UNCHECKED_CAST")
    private fun initialize(savedStateHandle: SavedStateHandle,
        viewModelLifecycle: ViewModelLifecycle) {
      this.adViewModelProvider = SwitchingProvider<AdViewModel>(singletonCImpl,
          activityRetainedCImpl, viewModelCImpl, 0)
      this.appVerifierViewModelProvider = SwitchingProvider<AppVerifierViewModel>(singletonCImpl,
          activityRetainedCImpl, viewModelCImpl, 1)
      this.launcherViewModelProvider = SwitchingProvider<LauncherViewModel>(singletonCImpl,
          activityRetainedCImpl, viewModelCImpl, 2)
      this.payViewModelProvider = SwitchingProvider<PayViewModel>(singletonCImpl,
          activityRetainedCImpl, viewModelCImpl, 3)
    }

    /**
     * Each helper builds a new object chain per call; only the API service and preference storage
     * come from singleton providers. For example, AdViewModel calls three helpers that each call
     * this method, which yields three separate AdConfigRepository and RemoteAdConfigDataSource
     * objects over one service provider.
     */
    fun adConfigRepository(): AdConfigRepository =
        AdConfigRepository(remoteAdConfigDataSource())

    /**
     * Each use case receives its own DispatcherModule.provideDispatcher() result.
     */
    fun addAdEcpmReportRemoteUseCase(): AddAdEcpmReportUseCase =
        AddAdEcpmReportUseCase(adConfigRepository(), DispatcherModule.provideDispatcher())

    fun addAdReportRemoteUseCase(): AddAdReportUseCase =
        AddAdReportUseCase(adConfigRepository(), DispatcherModule.provideDispatcher())

    /**
     * Both privacy use cases read the same singleton preference storage provider.
     */
    fun agreePrivacyActionUseCase(): AgreePrivacyActionUseCase =
        AgreePrivacyActionUseCase(singletonCImpl.providePreferenceStorageProvider.get(),
        DispatcherModule.provideDispatcher())

    fun agreePrivacyUseCase(): AgreePrivacyUseCase =
        AgreePrivacyUseCase(singletonCImpl.providePreferenceStorageProvider.get(),
        DispatcherModule.provideDispatcher())

    /**
     * appVerifierRemoteUseCase and getAppConfigRemoteUseCase each build their own AppRepository
     * through remoteAppRepository.
     */
    fun appVerifierRemoteUseCase(): AppVerifierUseCase =
        AppVerifierUseCase(remoteAppRepository(), DispatcherModule.provideDispatcher())

    fun getAdPrioritySortRemoteUseCase(): AdPrioritySortUseCase =
        AdPrioritySortUseCase(adConfigRepository(), DispatcherModule.provideDispatcher())

    fun getAppConfigRemoteUseCase(): AppConfigUseCase =
        AppConfigUseCase(remoteAppRepository(), DispatcherModule.provideDispatcher())

    /**
     * No view model here is built with assisted arguments.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = Collections.emptyMap()

    // View models are keyed by class name and resolved to classes lazily.
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<*>> {
      // Keys must match getViewModelKeys in ActivityCImpl, and each value must be the provider for
      // that class. Adding a view model therefore needs a new field, a new id branch and an entry
      // in both maps.
      val mapBuilder = MapBuilder(0)
      val contributions = mapBuilder.contributions
      contributions.put("com.thsseek.shared.viewmodel.AdViewModel", adViewModelProvider)
      contributions.put("com.thsseek.shared.viewmodel.AppVerifierViewModel",
          appVerifierViewModelProvider)
      contributions.put("com.thsseek.shared.viewmodel.LauncherViewModel", launcherViewModelProvider)
      contributions.put("com.thsseek.shared.viewmodel.PayViewModel", payViewModelProvider)
      val map: Map<*, *> = if (contributions.isEmpty()) Collections.EMPTY_MAP
          else Collections.unmodifiableMap(contributions)
      return ViewModelProviderMap(map)
    }

    /**
     * All remote data sources share the API service from singleton id 2.
     */
    fun remoteAdConfigDataSource(): RemoteAdConfigDataSource =
        RemoteAdConfigDataSource(singletonCImpl.provideAppServiceProvider.get())

    fun remoteAppDataSource(): RemoteAppDataSource =
        RemoteAppDataSource(singletonCImpl.provideAppServiceProvider.get())

    fun remoteAppRepository(): AppRepository = AppRepository(remoteAppDataSource())

    fun remoteProductPayDataSource(): RemoteProductPayDataSource =
        RemoteProductPayDataSource(singletonCImpl.provideAppServiceProvider.get())

    fun remoteProductPayRepository(): ProductPayRepository =
        ProductPayRepository(remoteProductPayDataSource())

    /**
     * Builds one view model per get(), choosing the type by the id that initialize assigned.
     */
    class SwitchingProvider<T>(
      private val singletonCImpl: SingletonCImpl,
      private val activityRetainedCImpl: ActivityRetainedCImpl,
      private val viewModelCImpl: ViewModelCImpl,
      private val id: Int,
    ) : Provider<T> {
      @Suppress("UNCHECKED_CAST")
      override fun `get`(): T {
        when (id) {
          0 -> {
            // Each view model gets the Application through ContextUtils.applicationOf on the
            // singleton context. AdViewModel also takes four use cases and preference storage.
            return AdViewModel(
              ContextUtils.applicationOf(singletonCImpl.applicationContextModule.context),
              viewModelCImpl.addAdReportRemoteUseCase(),
              viewModelCImpl.addAdEcpmReportRemoteUseCase(),
              viewModelCImpl.getAppConfigRemoteUseCase(),
              singletonCImpl.providePreferenceStorageProvider.get(),
              viewModelCImpl.getAdPrioritySortRemoteUseCase()
            ) as T
          }

          1 -> {
            // AppVerifierViewModel also gets the SHA-256 string from singleton id 6.
            return AppVerifierViewModel(
              ContextUtils.applicationOf(singletonCImpl.applicationContextModule.context),
              viewModelCImpl.appVerifierRemoteUseCase(),
              singletonCImpl.provideAppSHA256Provider.get()) as T
          }

          2 -> {
            // LauncherViewModel takes only the two privacy use cases.
            return LauncherViewModel(
              ContextUtils.applicationOf(singletonCImpl.applicationContextModule.context),
              viewModelCImpl.agreePrivacyActionUseCase(),
              viewModelCImpl.agreePrivacyUseCase()
            ) as T
          }

          3 -> {
            // PayViewModel takes a fresh ProductPayRepository.
            return PayViewModel(
              ContextUtils.applicationOf(singletonCImpl.applicationContextModule.context),
              viewModelCImpl.remoteProductPayRepository()
            ) as T
          }

          else -> throw AssertionError(id)
        }
      }
    }
  }

  /**
   * Activity component: it injects SplashActivity and creates fragment, view and view-model
   * builders tied to its retained parent.
   */
  class ActivityCImpl(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
    activity: Activity,
  ) : KdeConnect_HiltComponents.ActivityC() {
    private val activityCImpl: ActivityCImpl = this

    /**
     * Copies the random mark from singleton id 0, the same provider that the app headers read.
     */
    private fun injectSplashActivity2(instance: SplashActivity): SplashActivity {
      SplashActivity_MembersInjector.injectRandomMark(instance,
          singletonCImpl.provideRandomMarkProvider.get())
      return instance
    }

    override fun fragmentComponentBuilder(): FragmentComponentBuilder =
        FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl)

    /**
     * Each call builds a new factory from getViewModelKeys and a fresh ViewModelCBuilder, so view
     * models hang off the retained component, not this activity component.
     */
    override fun getHiltInternalFactoryFactory(): HiltInternalFactoryFactory {
      val viewModelKeys = getViewModelKeys()
      val builder = ViewModelCBuilder(singletonCImpl, activityRetainedCImpl)
      return HiltInternalFactoryFactory(viewModelKeys, builder)
    }

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder =
        ViewModelCBuilder(singletonCImpl, activityRetainedCImpl)

    /**
     * Marks the same four class names as getHiltViewModelMap, each with true; the two lists must
     * stay in step.
     */
    override fun getViewModelKeys(): Map<Class<*>, Boolean> {
      val mapBuilder = MapBuilder(0)
      val value = true
      val contributions = mapBuilder.contributions
      contributions.put("com.thsseek.shared.viewmodel.AdViewModel", value)
      contributions.put("com.thsseek.shared.viewmodel.AppVerifierViewModel", value)
      contributions.put("com.thsseek.shared.viewmodel.LauncherViewModel", value)
      contributions.put("com.thsseek.shared.viewmodel.PayViewModel", value)
      val map: Map<*, *> = if (contributions.isEmpty()) Collections.EMPTY_MAP
          else Collections.unmodifiableMap(contributions)
      return ViewModelProviderMap(map)
    }

    /**
     * MainActivity receives no injected fields.
     */
    override fun injectMainActivity(mainActivity: MainActivity) {
    }

    override fun injectSplashActivity(splashActivity: SplashActivity) {
      injectSplashActivity2(splashActivity)
    }

    /**
     * StoreActivity receives no injected fields.
     */
    override fun injectStoreActivity(storeActivity: StoreActivity) {
    }

    override fun viewComponentBuilder(): ViewComponentBuilder =
        ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl)
  }

  /**
   * View component with no bindings; it keeps references to its three ancestors only.
   */
  class ViewCImpl(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
    private val activityCImpl: ActivityCImpl,
    view: View,
  ) : KdeConnect_HiltComponents.ViewC() {
    private val viewCImpl: ViewCImpl = this
  }

  /**
   * Fragment component: it injects SubscribeFragment and passes its ancestors on to the
   * view-with-fragment builder.
   */
  class FragmentCImpl(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
    private val activityCImpl: ActivityCImpl,
    fragment: Fragment,
  ) : KdeConnect_HiltComponents.FragmentC() {
    private val fragmentCImpl: FragmentCImpl = this

    /**
     * Sets agreementUrl from singleton id 1 directly on the fragment instance.
     */
    private fun injectSubscribeFragment2(instance: SubscribeFragment): SubscribeFragment {
      instance.agreementUrl = singletonCImpl.provideAppMemberAgreementUrlProvider.get()
      return instance
    }

    /**
     * Delegates to the owning activity, so a fragment sees the same view-model keys and retained
     * parent as its activity.
     */
    override fun getHiltInternalFactoryFactory(): HiltInternalFactoryFactory =
        activityCImpl.getHiltInternalFactoryFactory()

    /**
     * PairingFragment and RestoreFragment receive no injected fields.
     */
    override fun injectPairingFragment(pairingFragment: PairingFragment) {
    }

    override fun injectRestoreFragment(restoreFragment: RestoreFragment) {
    }

    override fun injectSubscribeFragment(subscribeFragment: SubscribeFragment) {
      injectSubscribeFragment2(subscribeFragment)
    }

    /**
     * Hands all four ancestors to the child builder, including this fragment component.
     */
    override fun viewWithFragmentComponentBuilder(): ViewWithFragmentComponentBuilder =
        ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl,
        fragmentCImpl)
  }

  /**
   * View component under a fragment, with no bindings of its own.
   */
  class ViewWithFragmentCImpl(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
    private val activityCImpl: ActivityCImpl,
    private val fragmentCImpl: FragmentCImpl,
    view: View,
  ) : KdeConnect_HiltComponents.ViewWithFragmentC() {
    private val viewWithFragmentCImpl: ViewWithFragmentCImpl = this
  }

  /**
   * Builders below follow one pattern: a setter stores the required argument, and build() checks
   * it with Preconditions.checkBuilderRequirement before dereferencing it with !!.
   */
  class ServiceCBuilder internal constructor(
    private val singletonCImpl: SingletonCImpl,
  ) : KdeConnect_HiltComponents.ServiceC.Builder {
    private var service: Service? = null

    /**
     * A second call replaces the stored service, so the last value wins.
     */
    override fun service(service: Service): ServiceCBuilder {
      this.service = service
      return this
    }

    /**
     * The service is passed to ServiceCImpl, which does not keep it.
     */
    override fun build(): KdeConnect_HiltComponents.ServiceC {
      Preconditions.checkBuilderRequirement(Service::class.java, service)
      return ServiceCImpl(singletonCImpl, service!!)
    }
  }

  /**
   * Needs both a SavedStateHandle and a ViewModelLifecycle; build() checks them in that order.
   */
  class ViewModelCBuilder internal constructor(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
  ) : KdeConnect_HiltComponents.ViewModelC.Builder {
    private var savedStateHandle: SavedStateHandle? = null

    private var viewModelLifecycle: ViewModelLifecycle? = null

    override fun savedStateHandle(handle: SavedStateHandle): ViewModelCBuilder {
      this.savedStateHandle = handle
      return this
    }

    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle):
        ViewModelCBuilder {
      this.viewModelLifecycle = viewModelLifecycle
      return this
    }

    /**
     * Each build() creates a new ViewModelCImpl with its own unwrapped view-model providers.
     */
    override fun build(): KdeConnect_HiltComponents.ViewModelC {
      Preconditions.checkBuilderRequirement(SavedStateHandle::class.java, savedStateHandle)
      Preconditions.checkBuilderRequirement(ViewModelLifecycle::class.java, viewModelLifecycle)
      return ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle!!,
          viewModelLifecycle!!)
    }
  }

  /**
   * Builds a view component under an activity; the view is the only required value.
   */
  class ViewCBuilder internal constructor(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
    private val activityCImpl: ActivityCImpl,
  ) : KdeConnect_HiltComponents.ViewC.Builder {
    private var view: View? = null

    override fun view(view: View): ViewCBuilder {
      this.view = view
      return this
    }

    override fun build(): KdeConnect_HiltComponents.ViewC {
      Preconditions.checkBuilderRequirement(View::class.java, view)
      return ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view!!)
    }
  }

  /**
   * Like ViewCBuilder, but it also carries the fragment component.
   */
  class ViewWithFragmentCBuilder internal constructor(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
    private val activityCImpl: ActivityCImpl,
    private val fragmentCImpl: FragmentCImpl,
  ) : KdeConnect_HiltComponents.ViewWithFragmentC.Builder {
    private var view: View? = null

    override fun view(view: View): ViewWithFragmentCBuilder {
      this.view = view
      return this
    }

    override fun build(): KdeConnect_HiltComponents.ViewWithFragmentC {
      Preconditions.checkBuilderRequirement(View::class.java, view)
      return ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl,
          fragmentCImpl, view!!)
    }
  }

  /**
   * Builds a fragment component under the activity and retained components given at construction.
   */
  class FragmentCBuilder internal constructor(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
    private val activityCImpl: ActivityCImpl,
  ) : KdeConnect_HiltComponents.FragmentC.Builder {
    private var fragment: Fragment? = null

    override fun fragment(fragment: Fragment): FragmentCBuilder {
      this.fragment = fragment
      return this
    }

    override fun build(): KdeConnect_HiltComponents.FragmentC {
      Preconditions.checkBuilderRequirement(Fragment::class.java, fragment)
      return FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment!!)
    }
  }

  /**
   * Created by ActivityRetainedCImpl.activityComponentBuilder; the activity is required.
   */
  class ActivityCBuilder internal constructor(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
  ) : KdeConnect_HiltComponents.ActivityC.Builder {
    private var activity: Activity? = null

    override fun activity(activity: Activity): ActivityCBuilder {
      this.activity = activity
      return this
    }

    override fun build(): KdeConnect_HiltComponents.ActivityC {
      Preconditions.checkBuilderRequirement(Activity::class.java, activity)
      return ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity!!)
    }
  }

  /**
   * Created by SingletonCImpl.retainedComponentBuilder; the SavedStateHandleHolder is required.
   */
  class ActivityRetainedCBuilder internal constructor(
    private val singletonCImpl: SingletonCImpl,
  ) : KdeConnect_HiltComponents.ActivityRetainedC.Builder {
    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    override fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder):
        ActivityRetainedCBuilder {
      this.savedStateHandleHolder = savedStateHandleHolder
      return this
    }

    /**
     * Each build() creates a new retained component with its own lifecycle provider.
     */
    override fun build(): KdeConnect_HiltComponents.ActivityRetainedC {
      Preconditions.checkBuilderRequirement(SavedStateHandleHolder::class.java,
          savedStateHandleHolder)
      return ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder!!)
    }
  }
}

/*
 * Exercises the app's injection components under Robolectric. Activities started with setup must
 * have their fields injected. View models from the activity component's factory must share one
 * service and preference storage, while use cases and repositories stay separate. Each builder
 * refuses to build without a required module or instance. factory() goes through the app for a
 * bare Activity, and the last test builds the chain singleton, retained, activity by hand so it
 * can pass its own base URL.
 */
package com.bradelin.airtransfer

import android.app.Activity
import appcontext.ApplicationContextModule
import com.bradelin.airtransfer.di.RetrofitHeaderModule
import com.bradelin.airtransfer.splash.SplashActivity
import com.bradelin.airtransfer.userInterface.MainActivity
import com.thsseek.shared.subscribe.StoreActivity
import com.thsseek.shared.viewmodel.AdViewModel
import com.thsseek.shared.viewmodel.AppVerifierViewModel
import com.thsseek.shared.viewmodel.LauncherViewModel
import com.thsseek.shared.viewmodel.PayViewModel
import injection.DoubleCheckProvider
import injection.Provider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import savedstate.SavedStateHandleHolder

@RunWith(RobolectricTestRunner::class)
class ComponentTest {
    private val app get() = RuntimeEnvironment.getApplication() as KdeConnect
    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).get()
    /**
     * Builds an activity component for a bare Activity, not one of the app's, and returns its
     * view-model factory.
     */
    private fun factory() = app.activityComponent(activity()).getHiltInternalFactoryFactory()

    @Test
    fun splashActivitiesGetTheSameNonBlankRandomMark() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertFalse(first.randomMark.isBlank())
        // Two separate activities get the same mark, so it is held above activity scope rather
        // than made per activity.
        assertEquals(first.randomMark, second.randomMark)
    }

    @Test
    fun storeAndMainActivitiesStartWithTheirFragmentsInjected() {
        val store = Robolectric.buildActivity(StoreActivity::class.java).setup().get()
        val url = store.subscribeFragment.agreementUrl
        // The fragment must receive exactly the URL the module provides, and that URL must sit
        // under the module's base URL.
        assertEquals(RetrofitHeaderModule().provideAppMemberAgreementUrl(), url)
        assertTrue(url.startsWith(RetrofitHeaderModule.BASE_URL))
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun viewModelsAreWiredOverSharedServiceAndStorage() {
        val factory = factory()
        val ad = factory.create(AdViewModel::class.java)
        val verifier = factory.create(AppVerifierViewModel::class.java)
        val launcher = factory.create(LauncherViewModel::class.java)
        val pay = factory.create(PayViewModel::class.java)
        listOf(ad.application, verifier.application, launcher.application, pay.application)
            .forEach { assertSame(app, it) }
        // One service instance reached through three view models means it is scoped once for the
        // whole graph.
        val service = ad.addAdReportUseCase.repository.dataSource.service
        assertSame(service, pay.productPayRepository.dataSource.service)
        assertSame(service, verifier.appVerifierUseCase.repository.dataSource.service)
        // Repositories are not shared: each use case gets its own, even within one view model.
        assertNotSame(ad.addAdReportUseCase.repository, ad.addAdEcpmReportUseCase.repository)
        // A second AdViewModel from the same factory gets a new appConfigUseCase.
        assertNotSame(ad.appConfigUseCase, factory.create(AdViewModel::class.java).appConfigUseCase)
        assertSame(ad.preferenceStorage, launcher.agreePrivacyUseCase.preferenceStorage)
        assertSame(ad.preferenceStorage, launcher.agreePrivacyActionUseCase.preferenceStorage)
        assertThrows(IllegalArgumentException::class.java) { factory.create(String::class.java) }
    }

    @Test
    fun buildersRefuseMissingRequirements() {
        val e = assertThrows(IllegalStateException::class.java) {
            DaggerKdeConnect_HiltComponents_SingletonC.builder().build()
        }
        assertTrue(e.message!!.contains("ApplicationContextModule"))
        // The retained builder needs a SavedStateHandleHolder, as the chain at the end supplies,
        // and the fragment builder needs its own instance.
        assertThrows(IllegalStateException::class.java) { app.component.retainedComponentBuilder().build() }
        assertThrows(IllegalStateException::class.java) {
            app.activityComponent(activity()).fragmentComponentBuilder().build()
        }
    }

    @Test
    fun doubleCheckProviderAsksItsDelegateOnce() {
        var calls = 0
        val provider = DoubleCheckProvider.provider(object : Provider<Any> {
            override fun get(): Any = Any().also { calls++ }
        })
        assertSame(provider.get(), provider.get())
        // The delegate runs once, and its result is returned for every later get.
        assertEquals(1, calls)
    }

    @Test
    fun serviceIsAProxyAndBaseUrlMustEndInSlash() {
        val service = factory().create(PayViewModel::class.java).productPayRepository.dataSource.service
        // The service is a dynamic proxy, yet it must still answer toString.
        assertTrue(Proxy.isProxyClass(service.javaClass))
        assertFalse(service.toString().isBlank())
        // Builds the singleton component by hand so the header module can take a base URL without
        // a trailing slash.
        val component = DaggerKdeConnect_HiltComponents_SingletonC.builder()
            .applicationContextModule(ApplicationContextModule(app))
            .retrofitHeaderModule(RetrofitHeaderModule("http://localhost:8080/api"))
            .build()
        val badFactory = component.retainedComponentBuilder().savedStateHandleHolder(SavedStateHandleHolder())
            .build().activityComponentBuilder().activity(activity()).build().getHiltInternalFactoryFactory()
        // build() above succeeds; the URL is refused only when creating PayViewModel builds its
        // service.
        val e = assertThrows(IllegalArgumentException::class.java) { badFactory.create(PayViewModel::class.java) }
        assertTrue(e.message!!.startsWith("baseUrl must end in /"))
    }
}

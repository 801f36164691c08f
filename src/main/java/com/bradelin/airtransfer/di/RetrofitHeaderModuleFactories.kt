/*
 * Static entry points that each call one RetrofitHeaderModule method and pass its result through
 * checkNotNullFromProvides, so a null result becomes a NullPointerException instead of being
 * injected. They keep no state, and each call reaches the module again, so provideRandomMark
 * yields a fresh value every time.
 */
package com.bradelin.airtransfer.di

import android.content.Context
import api.AppHeaders
import checks.Preconditions
import preferences.PreferenceStorage

object RetrofitHeaderModule_ProvideRandomMarkFactory {
    fun provideRandomMark(instance: RetrofitHeaderModule): String =
        Preconditions.checkNotNullFromProvides(instance.provideRandomMark())
}

object RetrofitHeaderModule_ProvideAppMemberAgreementUrlFactory {
    fun provideAppMemberAgreementUrl(instance: RetrofitHeaderModule): String =
        Preconditions.checkNotNullFromProvides(instance.provideAppMemberAgreementUrl())
}

object RetrofitHeaderModule_ProvideBaseUrlFactory {
    fun provideBaseUrl(instance: RetrofitHeaderModule): String =
        Preconditions.checkNotNullFromProvides(instance.provideBaseUrl())
}

object RetrofitHeaderModule_ProvideAppSHA256Factory {
    fun provideAppSHA256(instance: RetrofitHeaderModule): String =
        Preconditions.checkNotNullFromProvides(instance.provideAppSHA256())
}

object RetrofitHeaderModule_ProvideAppHeadersFactory {
    /**
     * The random mark is passed in rather than made here, so the headers carry whatever mark the
     * caller obtained.
     */
    fun provideAppHeaders(instance: RetrofitHeaderModule, context: Context, preferenceStorage: PreferenceStorage,
                          randomMark: String): AppHeaders =
        Preconditions.checkNotNullFromProvides(instance.provideAppHeaders(context, preferenceStorage, randomMark))
}

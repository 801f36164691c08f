/*
 * Supplies the server base URL, a URL derived from it, header values and a per-call random mark.
 */
package com.bradelin.airtransfer.di

import android.content.Context
import api.AppHeaders
import preferences.PreferenceStorage
import java.util.UUID

/** The API's base URL and the values sent with its requests. */
class RetrofitHeaderModule(private val baseUrl: String = BASE_URL) {
    /**
     * A new random UUID on every call, so two callers get different marks unless they share one
     * value.
     */
    fun provideRandomMark(): String = UUID.randomUUID().toString()

    fun provideAppMemberAgreementUrl(): String = baseUrl + "agreement/member.html"

    fun provideBaseUrl(): String = baseUrl

    // No digest of the app is known, so this is empty and matches none.
    fun provideAppSHA256(): String = ""

    fun provideAppHeaders(context: Context, preferenceStorage: PreferenceStorage, randomMark: String): AppHeaders =
        AppHeaders(context.packageName, randomMark)

    companion object {
        const val BASE_URL = "http://localhost:8080/"
    }
}

/*
 * Holders for the dependencies of four view models: the application plus use cases, a repository,
 * preference storage or a digest string. They have no behavior of their own and only keep what
 * their constructors receive.
 */
package com.thsseek.shared.viewmodel

import adusecase.AdPrioritySortUseCase
import adusecase.AddAdEcpmReportUseCase
import adusecase.AddAdReportUseCase
import android.app.Application
import appusecase.AppConfigUseCase
import appusecase.AppVerifierUseCase
import preferences.PreferenceStorage
import privacyusecase.AgreePrivacyActionUseCase
import privacyusecase.AgreePrivacyUseCase
import repository.ProductPayRepository

/**
 * Combines ad reporting, ad ordering, app config and preference storage.
 */
class AdViewModel(
    val application: Application,
    val addAdReportUseCase: AddAdReportUseCase,
    val addAdEcpmReportUseCase: AddAdEcpmReportUseCase,
    val appConfigUseCase: AppConfigUseCase,
    val preferenceStorage: PreferenceStorage,
    val adPrioritySortUseCase: AdPrioritySortUseCase,
)

/**
 * appSHA256 is kept as given; no check against it is made here.
 */
class AppVerifierViewModel(val application: Application, val appVerifierUseCase: AppVerifierUseCase, val appSHA256: String)

class LauncherViewModel(
    val application: Application,
    val agreePrivacyActionUseCase: AgreePrivacyActionUseCase,
    val agreePrivacyUseCase: AgreePrivacyUseCase,
)

class PayViewModel(val application: Application, val productPayRepository: ProductPayRepository)

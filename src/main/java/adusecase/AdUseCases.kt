/*
 * Ad use cases that each keep the ad configuration repository and a coroutine dispatcher; none has
 * behavior of its own.
 */
package adusecase

import kotlinx.coroutines.CoroutineDispatcher
import repository.AdConfigRepository

class AdPrioritySortUseCase(val repository: AdConfigRepository, val dispatcher: CoroutineDispatcher)

class AddAdEcpmReportUseCase(val repository: AdConfigRepository, val dispatcher: CoroutineDispatcher)

class AddAdReportUseCase(val repository: AdConfigRepository, val dispatcher: CoroutineDispatcher)

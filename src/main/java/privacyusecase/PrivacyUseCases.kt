/*
 * Privacy agreement use cases, each keeping preference storage and a dispatcher; neither has
 * behavior.
 */
package privacyusecase

import kotlinx.coroutines.CoroutineDispatcher
import preferences.PreferenceStorage

class AgreePrivacyActionUseCase(val preferenceStorage: PreferenceStorage, val dispatcher: CoroutineDispatcher)

class AgreePrivacyUseCase(val preferenceStorage: PreferenceStorage, val dispatcher: CoroutineDispatcher)

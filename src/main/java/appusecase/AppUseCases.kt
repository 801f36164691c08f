/*
 * App config and verifier use cases, each keeping the app repository and a dispatcher.
 */
package appusecase

import kotlinx.coroutines.CoroutineDispatcher
import repository.AppRepository

class AppConfigUseCase(val repository: AppRepository, val dispatcher: CoroutineDispatcher)

class AppVerifierUseCase(val repository: AppRepository, val dispatcher: CoroutineDispatcher)

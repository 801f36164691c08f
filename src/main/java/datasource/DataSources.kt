/*
 * Remote data sources for ad config, app and payment data, each holding the API service.
 */
package datasource

import api.KdeConnectApiService

class RemoteAdConfigDataSource(val service: KdeConnectApiService)

class RemoteAppDataSource(val service: KdeConnectApiService)

class RemoteProductPayDataSource(val service: KdeConnectApiService)

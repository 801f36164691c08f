/*
 * Repositories for ad config, app and payment data, each holding its matching remote data source.
 */
package repository

import datasource.RemoteAdConfigDataSource
import datasource.RemoteAppDataSource
import datasource.RemoteProductPayDataSource

class AdConfigRepository(val dataSource: RemoteAdConfigDataSource)

class AppRepository(val dataSource: RemoteAppDataSource)

class ProductPayRepository(val dataSource: RemoteProductPayDataSource)

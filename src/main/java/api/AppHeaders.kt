/*
 * Carries the package name and random mark that AppHeadersInterceptor sends.
 */
package api

class AppHeaders(val packageName: String, val randomMark: String)

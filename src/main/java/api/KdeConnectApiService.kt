/*
 * Declares no methods, so proxies of it answer only Object's methods.
 */
package api

interface KdeConnectApiService

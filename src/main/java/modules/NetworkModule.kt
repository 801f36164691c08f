/*
 * Declares an empty module class with no members.
 */
package modules

class NetworkModule

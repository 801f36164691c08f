/*
 * Holds a converter factory identified only by an integer kind.
 */
package restplatform

class StandardConverterFactory(val kind: Int)

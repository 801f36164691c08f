/*
 * Chooses where a class discriminator is written; Default uses POLYMORPHIC.
 */
package jsonformat

enum class DiscriminatorMode {
    NONE,
    POLYMORPHIC,
    ALL_JSON_OBJECTS,
}

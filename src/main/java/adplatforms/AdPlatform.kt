/*
 * Names the ad platforms that callbacks report; GDT is the only one.
 */
package adplatforms

enum class AdPlatform { GDT }

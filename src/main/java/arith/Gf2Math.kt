/*
 * Multiplies binary field elements by shift-and-add, reducing each shifted copy so it stays below
 * the modulus's top bit.
 */
package arith

object Gf2Math {
    // Carry-less product of two field elements, reduced by the modulus (its top bit included).
    fun multiply(a: Int, b: Int, modulus: Int): Int {
        val topBit = Integer.highestOneBit(modulus)
        var result = 0
        var shifted = a
        var bits = b
        // With modulus 0b1011, 3 times 6: shifted goes 3, 6, then 12 xor 11 = 7, and result is 6
        // xor 7 = 1; a must already be below the top bit, since only shifted copies are reduced.
        while (bits != 0) {
            if (bits and 1 != 0) {
                result = result xor shifted
            }
            bits = bits ushr 1
            shifted = shifted shl 1
            if (shifted and topBit != 0) {
                shifted = shifted xor modulus
            }
        }
        return result
    }
}

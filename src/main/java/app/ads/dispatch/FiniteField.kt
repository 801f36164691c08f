/*
 * Describes GF(2^degree) by its degree and reduction polynomial, inverting elements by repeated
 * squaring through Gf2Math.multiply and range-checking them.
 */
package app.ads.dispatch

import arith.Gf2Math

/** GF(2^degree), its elements reduced by the given polynomial. */
class FiniteField(private val degree: Int, val polynomial: Int) {
    // a^(2^degree - 2) is the inverse of a nonzero a; 0 has none and gives 0.
    fun inverse(a: Int): Int {
        if (a == 0) {
            return 0
        }
        var result = 1
        var square = a
        // Each pass squares and multiplies in: for degree 3 the result is a^2 * a^4 = a^6; that is
        // an inverse only if the polynomial is irreducible of that degree.
        for (i in 1 until degree) {
            square = Gf2Math.multiply(square, square, polynomial)
            result = Gf2Math.multiply(result, square, polynomial)
        }
        return result
    }

    fun contains(a: Int): Boolean = a >= 0 && a < (1 shl degree)
}

/*
 * Keeps a trimmed coefficient array with its degree, plus helpers that work on raw arrays using
 * the field's reduction polynomial.
 */
package app.ads.dispatch

import arith.Gf2Math

/** A polynomial over a FiniteField, lowest coefficient first. */
class Polynomial() {
    /**
     * Set only by the secondary constructor; a polynomial from the no-argument constructor throws
     * UninitializedPropertyAccessException in multiplyByElement.
     */
    lateinit var field: FiniteField
    var degree = -1
    var coefficients = IntArray(1)

    constructor(field: FiniteField, coefficients: IntArray) : this() {
        this.field = field
        // For [1, 0, 3, 0] the degree is 2 and the stored copy is [1, 0, 3]; the caller's array is
        // never shared.
        degree = degreeOf(coefficients)
        // Zeros above the top coefficient are dropped; the zero polynomial keeps one coefficient.
        this.coefficients = coefficients.copyOf(maxOf(degree, 0) + 1)
    }

    /**
     * XOR of coefficients, padding the shorter array with zeros: [1, 2] + [3] gives [2, 2],
     * untrimmed.
     */
    fun add(a: IntArray, b: IntArray): IntArray =
        IntArray(maxOf(a.size, b.size)) { (if (it < a.size) a[it] else 0) xor (if (it < b.size) b[it] else 0) }

    fun multiplyByElement(a: IntArray, element: Int): IntArray =
        IntArray(a.size) { Gf2Math.multiply(a[it], element, field.polynomial) }

    fun coefficient(i: Int): Int = if (i < coefficients.size) coefficients[i] else 0

    /**
     * Call after changing coefficients in place; degree is not updated otherwise.
     */
    fun recomputeDegree() {
        degree = degreeOf(coefficients)
    }

    companion object {
        /**
         * Index of the highest nonzero coefficient, or -1 when all are zero or the array is empty.
         */
        fun degreeOf(coefficients: IntArray): Int {
            var degree = coefficients.size - 1
            while (degree >= 0 && coefficients[degree] == 0) {
                degree--
            }
            return degree
        }
    }
}

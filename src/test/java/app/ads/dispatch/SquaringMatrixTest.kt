/*
 * Checks the field arithmetic behind AdDispatcher over GF(16): callback must hold row i as x^(2i)
 * reduced by the modulus, and adPoint its inverse, which the first test multiplies back to the
 * identity with XOR as addition. A modulus with repeated rows must be refused, and field inversion
 * and the Polynomial helpers are pinned.
 */
package app.ads.dispatch

import arith.Gf2Math
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class SquaringMatrixTest {
    // GF(2^4) reduced by x^4 + x + 1.
    private val field = FiniteField(4, 0b10011)

    @Suppress("UNCHECKED_CAST")
    private fun rows(matrix: Any?) = (matrix as Array<Polynomial?>).map { row -> IntArray(3) { row!!.coefficient(it) } }

    @Test
    fun squaringMatrixAndItsInverse() {
        // 3x^3 + x + 2: its leading coefficient is not 1, so the reduction scales by its inverse.
        val modulus = Polynomial(field, intArrayOf(2, 1, 0, 3))
        val dispatcher = AdDispatcher(field, modulus)
        val squares = rows(dispatcher.callback)
        // x^4 = x * x^3 = x * (x + 2) / 3 reduced: 3^-1 = 14 in this field, so x^4 = 14x^2 + 15x.
        assertEquals(listOf(listOf(1, 0, 0), listOf(0, 0, 1), listOf(0, 15, 14)), squares.map { it.toList() })
        val inverse = rows(dispatcher.adPoint)
        for (i in 0 until 3) {
            val product = IntArray(3) { j ->
                (0 until 3).fold(0) { sum, k -> sum xor Gf2Math.multiply(inverse[i][k], squares[k][j], field.polynomial) }
            }
            assertArrayEquals(IntArray(3) { if (it == i) 1 else 0 }, product)
        }
    }

    @Test(expected = ArithmeticException::class)
    fun singularSquaringMatrixIsRefused() {
        // x^2 + 1 gives rows 1 and x^2 = 1, both [1, 0], so the matrix has no inverse.
        AdDispatcher(field, Polynomial(field, intArrayOf(1, 0, 1)))
    }

    @Test
    fun fieldAndPolynomialRules() {
        for (a in 1 until 16) {
            assertEquals(1, Gf2Math.multiply(a, field.inverse(a), field.polynomial))
        }
        assertEquals(0, field.inverse(0))
        val polynomial = Polynomial(field, intArrayOf(3, 7, 0, 0))
        assertEquals(1, polynomial.degree)
        assertArrayEquals(intArrayOf(3, 7), polynomial.coefficients)
        assertEquals(0, polynomial.coefficient(5))
        assertEquals(-1, Polynomial.degreeOf(intArrayOf(0, 0)))
        // Adding XORs coefficients and keeps the longer length: [1^3, 0^7, 9] = [2, 7, 9].
        assertArrayEquals(intArrayOf(2, 7, 9), polynomial.add(intArrayOf(1, 0, 9), polynomial.coefficients))
        // 2 is x: 3·x = x^2 + x = 6 and 7·x = x^3 + x^2 + x = 14, both below x^4, so no reduction.
        assertArrayEquals(intArrayOf(6, 14), polynomial.multiplyByElement(polynomial.coefficients, 2))
    }
}

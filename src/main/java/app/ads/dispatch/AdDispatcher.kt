/*
 * Combines three unrelated roles in one class, chosen by the constructor used and the kind field.
 * The first role builds a squaring matrix and its inverse over a finite field. The second queues
 * asynchronous calls, with ready and running deques and a lazily created executor. The third
 * listens for interstitial and splash ad events and forwards them to app callbacks. The four Any?
 * fields hold different objects in each role, so every method casts them to what its role expects,
 * and using a method from another role throws ClassCastException.
 */
package app.ads.dispatch

import adcallbacks.InterstitialAdCallback
import adcallbacks.SplashAdCallback
import adplatforms.AdPlatform
import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import arith.Gf2Math
import com.baidu.oauth.sdkbqt.view.WebViewActivity
import com.qq.e.ads.LiteAbstractAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import http.AsyncCall
import httpsupport.HttpUtil
import httpsupport.NamedThreadFactory
import interstitialads.InterstitialLoader
import splashads.SplashLoader
import java.io.InterruptedIOException
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@Suppress("UNCHECKED_CAST")
class AdDispatcher : UnifiedInterstitialADListener, SplashADListener {
    /**
     * Set by each constructor: 0 for the matrix, 1 for the WebViewActivity holder and 6 for the
     * dispatcher. In the ad listener methods, 2 routes to interstitial handling and any other
     * value to splash handling.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the modulus in the matrix role, the ready deque in the dispatcher, the host Activity
     * for interstitials and the SplashLoader for splash ads.
     */
    @JvmField
    var activity: Any? = null

    /**
     * Holds the reduced squares in the matrix role, the running deque in the dispatcher, the
     * InterstitialAdCallback for interstitials and the request id string for splash ads.
     */
    @JvmField
    var callback: Any? = null

    /**
     * Holds the inverse matrix rows in the matrix role, a third deque in the dispatcher, the
     * request id for interstitials and the container ViewGroup for splash ads.
     */
    @JvmField
    var adPoint: Any? = null

    /**
     * Holds the finite field in the matrix role, the executor in the dispatcher (null until first
     * needed), the InterstitialLoader for interstitials and the SplashAdCallback for splash ads.
     */
    @JvmField
    var adId_org: Any? = null

    // Builds the matrix of x^(2i) reduced by the modulus, then its inverse by Gauss-Jordan elimination.
    constructor(finiteField: FiniteField, modulus: Polynomial) {
        // The field and modulus are stored first because the inversion stage below reads them back
        // from adId_org and activity.
        kind = 0
        adId_org = finiteField
        activity = modulus
        val modulusCoefficients = modulus.coefficients
        // size is the modulus degree, taken from the array length. If the stored top coefficient
        // is zero, size becomes -1 and arrayOfNulls throws NegativeArraySizeException, so the
        // array must end in a nonzero coefficient.
        var size = modulusCoefficients.size - 1
        if (modulusCoefficients[size] == 0) {
            size = -1
        }
        val squares = arrayOfNulls<Polynomial>(size)
        // squares[i] will hold x^(2i) mod modulus, kept in callback.
        callback = squares
        // For i below size/2, 2i is below the modulus degree, so x^(2i) is already reduced. With
        // size 5, half is 2, and i = 0 and 1 give x^0 and x^2 directly.
        val half = size shr 1
        for (i in 0 until half) {
            val exponent = i shl 1
            val coefficients = IntArray(exponent + 1)
            coefficients[exponent] = 1
            squares[i] = Polynomial(finiteField, coefficients)
        }
        // The remaining exponents may reach or pass the degree, so these go through long division.
        // When size is odd, the first such exponent is still below the degree and the division
        // loop leaves it unchanged.
        for (i in half until size) {
            val exponent = i shl 1
            val coefficients = IntArray(exponent + 1)
            coefficients[exponent] = 1
            val power = Polynomial(finiteField, coefficients)
            val powerCoefficients = power.coefficients
            val divisorCoefficients = modulus.coefficients
            val divisorDegree = Polynomial.degreeOf(divisorCoefficients)
            if (divisorDegree == -1) {
                throw ArithmeticException("Division by zero")
            }
            val length = powerCoefficients.size
            var remainder = IntArray(length)
            val leadingDegree = Polynomial.degreeOf(divisorCoefficients)
            // Multiplying the remainder's lead by this inverse gives the coefficient of each
            // quotient term.
            val leadingInverse = finiteField.inverse(if (leadingDegree == -1) 0 else divisorCoefficients[leadingDegree])
            System.arraycopy(powerCoefficients, 0, remainder, 0, length)
            // Each pass cancels the remainder's leading term with factor·x^shift·modulus, using
            // add. Over GF(2) with modulus x^3+x+1, x^4 plus x·(x^3+x+1) leaves x^2+x.
            while (divisorDegree <= Polynomial.degreeOf(remainder)) {
                val remainderDegree = Polynomial.degreeOf(remainder)
                val factor = Gf2Math.multiply(
                    if (remainderDegree == -1) 0 else remainder[remainderDegree],
                    leadingInverse,
                    finiteField.polynomial
                )
                val shift = Polynomial.degreeOf(remainder) - divisorDegree
                var degree = Polynomial.degreeOf(divisorCoefficients)
                // Multiplies the divisor by x^shift by copying its coefficients into positions
                // shift and up. degree++ turns the degree into a coefficient count.
                val shifted: IntArray
                if (degree == -1) {
                    shifted = IntArray(1)
                } else {
                    shifted = IntArray(degree + shift + 1)
                    degree++
                    System.arraycopy(divisorCoefficients, 0, shifted, shift, degree)
                }
                remainder = power.add(power.multiplyByElement(shifted, factor), remainder)
            }
            squares[i] = Polynomial(finiteField, remainder)
        }
        val matrixField = adId_org as FiniteField
        val rootCoefficients = (activity as Polynomial).coefficients
        // Recomputes the same dimension as size, with the same zero-top-coefficient behaviour.
        var dimension = rootCoefficients.size - 1
        if (rootCoefficients[dimension] == 0) {
            dimension = -1
        }
        // The rows are deep copies, so elimination changes the copies and leaves the reduced
        // squares in callback intact.
        val rows = arrayOfNulls<Polynomial>(dimension)
        for (i in dimension - 1 downTo 0) {
            val source = squares[i]!!
            val copy = Polynomial()
            copy.field = source.field
            copy.degree = source.degree
            val sourceCoefficients = source.coefficients
            val copiedCoefficients = IntArray(sourceCoefficients.size)
            System.arraycopy(sourceCoefficients, 0, copiedCoefficients, 0, sourceCoefficients.size)
            copy.coefficients = copiedCoefficients
            rows[i] = copy
        }
        // The inverse starts as the identity: row i is the polynomial x^i, a unit vector. It is
        // kept in adPoint, and every row operation below is repeated on it.
        val inverse = arrayOfNulls<Polynomial>(dimension)
        adPoint = inverse
        for (i in dimension - 1 downTo 0) {
            val unit = Polynomial()
            unit.field = matrixField
            unit.degree = i
            val unitCoefficients = IntArray(i + 1)
            unit.coefficients = unitCoefficients
            unitCoefficients[i] = 1
            inverse[i] = unit
        }
        // Gauss-Jordan elimination over columns. Entry (row, column) is the coefficient of
        // x^column in that row's polynomial.
        for (column in 0 until dimension) {
            // On a zero pivot, the first lower row that is nonzero in this column is swapped in,
            // together with its inverse row. If no such row exists, the matrix is singular.
            if (rows[column]!!.coefficient(column) == 0) {
                var found = false
                for (row in column + 1 until dimension) {
                    if (rows[row]!!.coefficient(column) != 0) {
                        val swappedRow = rows[column]
                        rows[column] = rows[row]
                        rows[row] = swappedRow
                        val swappedInverse = inverse[column]
                        inverse[column] = inverse[row]
                        inverse[row] = swappedInverse
                        found = true
                        break
                    }
                }
                if (!found) {
                    throw ArithmeticException("Squaring matrix is not invertible.")
                }
            }
            // Scales the pivot row and its inverse row by the pivot's inverse so the pivot becomes
            // 1. recomputeDegree keeps each degree in step with the replaced coefficient array.
            val pivotInverse = matrixField.inverse(rows[column]!!.coefficient(column))
            val pivotRow = rows[column]!!
            if (!pivotRow.field.contains(pivotInverse)) {
                throw ArithmeticException("Not an element of the finite field this polynomial is defined over.")
            }
            pivotRow.coefficients = pivotRow.multiplyByElement(pivotRow.coefficients, pivotInverse)
            pivotRow.recomputeDegree()
            val pivotInverseRow = inverse[column]!!
            if (!pivotInverseRow.field.contains(pivotInverse)) {
                throw ArithmeticException("Not an element of the finite field this polynomial is defined over.")
            }
            pivotInverseRow.coefficients = pivotInverseRow.multiplyByElement(pivotInverseRow.coefficients, pivotInverse)
            pivotInverseRow.recomputeDegree()
            // Every other row with entry f in this column gets f times the pivot row added, and
            // its inverse row gets the same. This zeroes the entry only when f + f = 0 in the
            // field. After the last column, rows is the identity and adPoint holds the inverse.
            for (row in 0 until dimension) {
                if (row != column) {
                    val factor = rows[row]!!.coefficient(column)
                    if (factor != 0) {
                        val sourceRow = rows[column]!!
                        val sourceField = sourceRow.field
                        if (!sourceField.contains(factor)) {
                            throw ArithmeticException("Not an element of the finite field this polynomial is defined over.")
                        }
                        val scaledCoefficients = sourceRow.multiplyByElement(sourceRow.coefficients, factor)
                        val scaledRow = Polynomial(sourceField, scaledCoefficients)
                        val sourceInverseRow = inverse[column]!!
                        val inverseField = sourceInverseRow.field
                        if (!inverseField.contains(factor)) {
                            throw ArithmeticException("Not an element of the finite field this polynomial is defined over.")
                        }
                        val scaledInverseCoefficients = sourceInverseRow.multiplyByElement(sourceInverseRow.coefficients, factor)
                        val scaledInverseRow = Polynomial(inverseField, scaledInverseCoefficients)
                        val targetRow = rows[row]!!
                        targetRow.coefficients = targetRow.add(targetRow.coefficients, scaledRow.coefficients)
                        targetRow.recomputeDegree()
                        val targetInverseRow = inverse[row]!!
                        targetInverseRow.coefficients = targetInverseRow.add(targetInverseRow.coefficients, scaledInverseRow.coefficients)
                        targetInverseRow.recomputeDegree()
                    }
                }
            }
        }
    }

    /**
     * Sets only adId_org and nulls the other slots.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        activity = null
        callback = null
        adPoint = null
        adId_org = target
    }

    /**
     * Fills all four slots in order, for the listener roles described above.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        adId_org = first
        activity = second
        callback = third
        adPoint = fourth
    }

    /**
     * Dispatcher role: activity is the ready queue and callback the running queue. adId_org stays
     * null until promoteCalls creates the executor.
     */
    constructor() {
        kind = 6
        activity = ArrayDeque<Any?>()
        callback = ArrayDeque<Any?>()
        adPoint = ArrayDeque<Any?>()
    }

    /**
     * Stores a WebViewActivity and three strings under kind 1. Nothing in this class reads them
     * back for that kind.
     */
    constructor(webViewActivity: WebViewActivity?, first: String?, second: String?, third: String?) {
        kind = 1
        adPoint = webViewActivity
        adId_org = first
        activity = second
        callback = third
    }

    /**
     * The removal is checked under the lock, so finishing a call twice raises AssertionError.
     * promoteCalls runs outside this lock because it takes the lock itself and then starts calls.
     */
    fun removeAndPromote(deque: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            if (!deque.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        promoteCalls()
    }

    /**
     * The per-host count is decremented before removal, so the following promoteCalls already sees
     * the freed host slot.
     */
    fun finished(asyncCall: AsyncCall) {
        asyncCall.callsPerHost.decrementAndGet()
        removeAndPromote(callback as ArrayDeque<Any?>, asyncCall)
    }

    // Moves waiting calls that are within the limits to the running queue and hands them to the executor.
    fun promoteCalls() {
        // Calls are chosen under the lock but executed after it is released.
        val executableCalls = ArrayList<AsyncCall>()
        synchronized(this) {
            val iterator = (activity as ArrayDeque<AsyncCall>).iterator()
            while (iterator.hasNext()) {
                val asyncCall = iterator.next()
                // Promotion stops once 64 calls are running. With 63 running and two eligible
                // ready calls, the first moves over and the loop then breaks before the second.
                if ((callback as ArrayDeque<AsyncCall>).size >= 64) {
                    break
                }
                // A call moves only if its host has fewer than 5 calls counted. Skipped calls keep
                // their place, and later calls to other hosts can overtake them.
                if (asyncCall.callsPerHost.get() < 5) {
                    iterator.remove()
                    asyncCall.callsPerHost.incrementAndGet()
                    executableCalls.add(asyncCall)
                    (callback as ArrayDeque<AsyncCall>).add(asyncCall)
                }
            }
        }
        val size = executableCalls.size
        for (i in 0 until size) {
            val asyncCall = executableCalls[i]
            val executor: Executor
            synchronized(this) {
                // The executor is created on first use: no core threads, no thread limit, and idle
                // threads end after 60 seconds. The SynchronousQueue hands each task directly to a
                // thread, reusing an idle one or starting a new one.
                if (adId_org == null) {
                    val unit = TimeUnit.SECONDS
                    val queue = SynchronousQueue<Runnable>()
                    val name = HttpUtil.clientName + " Dispatcher"
                    val threadFactory = NamedThreadFactory(name, false)
                    adId_org = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
                }
                executor = adId_org as ExecutorService
            }
            val call = asyncCall.call
            try {
                try {
                    executor.execute(asyncCall)
                    // On success the loop skips the finished call at the bottom.
                    continue
                } catch (e: RejectedExecutionException) {
                    val ioException = InterruptedIOException("executor rejected")
                    ioException.initCause(e)
                    call.handleFailure(ioException)
                    asyncCall.responseCallback.onFailure(ioException)
                }
            } catch (e: Throwable) {
                call.client.dispatcher.finished(asyncCall)
                throw e
            }
            call.client.dispatcher.finished(asyncCall)
        }
    }

    /**
     * Clicks go to the interstitial callback with the loader's posId, or to the splash callback
     * with the loader's slotId. Both pass the stored request id.
     */
    override fun onADClicked() {
        when (kind) {
            2 -> {
                Log.d("TAds", "gdt interstitial onADClicked")
                val interstitialCallback = callback as InterstitialAdCallback
                val loader = adId_org as InterstitialLoader
                interstitialCallback.onAdClick(AdPlatform.GDT, loader.posId, adPoint as String)
            }
            else -> {
                Log.d("TAds", "gdt splash onADClicked")
                val splashCallback = adId_org as SplashAdCallback
                val loader = activity as SplashLoader
                splashCallback.onAdClick(AdPlatform.GDT, loader.slotId, callback as String)
            }
        }
    }

    /**
     * After reporting the close, destroys the loader's interstitial ad and drops the reference.
     */
    override fun onADClosed() {
        Log.d("TAds", "gdt interstitial onADClosed")
        val interstitialCallback = callback as InterstitialAdCallback
        val loader = adId_org as InterstitialLoader
        interstitialCallback.onAdClose(AdPlatform.GDT, loader.posId, adPoint as String)
        val unifiedInterstitialAD = loader.interstitialAd
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.destroy()
        }
        loader.interstitialAd = null
    }

    /**
     * Reports the splash close and clears the loader's splash ad reference.
     */
    override fun onADDismissed() {
        Log.d("TAds", "gdt splash onADDismissed")
        val splashCallback = adId_org as SplashAdCallback
        val loader = activity as SplashLoader
        splashCallback.onAdClose(AdPlatform.GDT, loader.slotId, callback as String)
        loader.splashAd = null
    }

    /**
     * Reports the show, then reports eCPM only while the loader still holds the ad. If extraInfo
     * is null, the request id argument becomes the string "null".
     */
    override fun onADExposure() {
        when (kind) {
            2 -> {
                Log.d("TAds", "gdt interstitial onADExposure")
                val interstitialCallback = callback as InterstitialAdCallback
                val loader = adId_org as InterstitialLoader
                val platform = AdPlatform.GDT
                val posId = loader.posId
                val point = adPoint as String
                interstitialCallback.onAdShow(platform, posId, point)
                val ad: LiteAbstractAD? = loader.interstitialAd
                if (ad != null) {
                    val ecpm = ad.ecpm.toString()
                    val extraInfo = ad.extraInfo
                    interstitialCallback.onEcpm(platform, posId, point, ecpm, extraInfo?.get("request_id").toString())
                }
            }
            else -> {
                Log.d("TAds", "gdt splash onADExposure")
                val splashCallback = adId_org as SplashAdCallback
                val loader = activity as SplashLoader
                val platform = AdPlatform.GDT
                val slotId = loader.slotId
                val requestId = callback as String
                splashCallback.onAdShow(platform, slotId, requestId)
                val ad: LiteAbstractAD? = loader.splashAd
                if (ad != null) {
                    val ecpm = ad.ecpm.toString()
                    val extraInfo = ad.extraInfo
                    splashCallback.onEcpm(platform, slotId, requestId, ecpm, extraInfo?.get("request_id").toString())
                }
            }
        }
    }

    override fun onADLeftApplication() {
        Log.d("TAds", "gdt interstitial onADLeftApplication")
    }

    /**
     * Reports success first, then shows the splash ad full screen inside the ViewGroup stored in
     * adPoint.
     */
    override fun onADLoaded(expireTimestamp: Long) {
        Log.d("TAds", "gdt splash onADLoaded $expireTimestamp")
        val splashCallback = adId_org as SplashAdCallback
        val loader = activity as SplashLoader
        splashCallback.onSuccess(AdPlatform.GDT, loader.slotId, callback as String)
        val splashAD = loader.splashAd
        if (splashAD != null) {
            splashAD.showFullScreenAd(adPoint as ViewGroup?)
        }
    }

    override fun onADOpened() {
        Log.d("TAds", "gdt interstitial onADOpened")
    }

    override fun onADPresent() {
        Log.d("TAds", "gdt splash onADPresent")
    }

    /**
     * Shows the ad in full-screen or regular mode according to the loader's flag. Success is
     * reported after the show call.
     */
    override fun onADReceive() {
        val hostActivity = activity as Activity?
        Log.d("TAds", "gdt interstitial onADReceive")
        val loader = adId_org as InterstitialLoader
        if (loader.fullScreen) {
            val unifiedInterstitialAD = loader.interstitialAd
            if (unifiedInterstitialAD != null) {
                unifiedInterstitialAD.showFullScreenAD(hostActivity)
            }
        } else {
            val unifiedInterstitialAD = loader.interstitialAd
            if (unifiedInterstitialAD != null) {
                unifiedInterstitialAD.show(hostActivity)
            }
        }
        (callback as InterstitialAdCallback).onSuccess(AdPlatform.GDT, loader.posId, adPoint as String)
    }

    /**
     * Countdown ticks are ignored.
     */
    override fun onADTick(millisUntilFinished: Long) {}

    /**
     * Interstitial failures are handed to the loader's fail method. For splash ads, the done flag
     * ensures the failure is reported, onFinish invoked and the ad cleared only once, even if the
     * method is called again.
     */
    override fun onNoAD(adError: AdError?) {
        when (kind) {
            2 -> {
                val errorCode = adError?.errorCode
                val errorMsg = adError?.errorMsg
                Log.d("TAds", "gdt interstitial onNoAD error: $errorCode $errorMsg")
                (adId_org as InterstitialLoader).fail(adError?.errorCode, adError?.errorMsg)
            }
            else -> {
                val errorCode = adError?.errorCode
                val errorMsg = adError?.errorMsg
                Log.d("TAds", "gdt splash onNoAD error: $errorCode $errorMsg")
                val loader = activity as SplashLoader
                if (!loader.done) {
                    loader.done = true
                    val splashCallback = loader.listener
                    if (splashCallback != null) {
                        splashCallback.onFail(AdPlatform.GDT, loader.slotId, loader.requestId, errorCode, errorMsg)
                    }
                    loader.onFinish.invoke()
                    loader.splashAd = null
                }
            }
        }
    }

    /**
     * Render failures are reported through the loader with code 0.
     */
    override fun onRenderFail() {
        Log.d("TAds", "gdt interstitial onRenderFail")
        (adId_org as InterstitialLoader).fail(0, "onRenderFail")
    }

    override fun onRenderSuccess() {
        Log.d("TAds", "gdt interstitial onRenderSuccess")
    }

    override fun onVideoCached() {
        Log.d("TAds", "gdt interstitial onVideoCached")
    }
}

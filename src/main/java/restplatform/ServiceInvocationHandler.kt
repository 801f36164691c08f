/*
 * Answers calls on an API proxy: methods declared by Object run on the handler itself, and any
 * other method throws UnsupportedOperationException.
 */
package restplatform

import restclient.RetrofitServiceBuilder
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class ServiceInvocationHandler(val retrofit: RetrofitServiceBuilder) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        // equals, hashCode and toString are answered by this handler.
        if (method.declaringClass == Any::class.java) {
            // Zero-argument methods such as hashCode arrive with a null args array, hence the two
            // invoke forms.
            return if (args == null) method.invoke(this) else method.invoke(this, *args)
        }
        // The API interface declares no method, so nothing else can reach here.
        throw UnsupportedOperationException("Not an API method: $method")
    }
}

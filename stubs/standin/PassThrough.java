// Part of the Oracle and MS SQL stand-ins (OracleStandIn, MSSQLStandIn): JDBC objects made with
// java.lang.reflect.Proxy that hand every call they do not take themselves to the H2 object below.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class PassThrough {
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(PassThrough.class.getClassLoader(), new Class<?>[] {type}, handler));
    }

    /** Calls the method of the same name and parameters on the H2 object. */
    static Object pass(Object target, Method method, Object[] args) throws Throwable {
        try {
            return target.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}

/*
 * Pairs a deferred Bean factory method with the configuration instance it is invoked on, using
 * chainable setters.
 */
package man.nio;

import java.lang.reflect.Method;

public class MethodDefination {
    private Method method;
    private Object object;

    public Method getMethod() {
        return method;
    }

    public MethodDefination setMethod(Method method) {
        this.method = method;
        return this;
    }

    public Object getObject() {
        return object;
    }

    public MethodDefination setObject(Object object) {
        this.object = object;
        return this;
    }
}

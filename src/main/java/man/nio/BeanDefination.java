/*
 * Holds a class, an object for it and an inject flag; each setter returns this so settings can be
 * chained.
 */
package man.nio;

public class BeanDefination {
    private Class<?> klass;
    private Object object;
    /**
     * False until setInject is called.
     */
    private boolean inject;

    public Class<?> getKlass() {
        return klass;
    }

    public BeanDefination setKlass(Class<?> klass) {
        this.klass = klass;
        return this;
    }

    public Object getObject() {
        return object;
    }

    public BeanDefination setObject(Object object) {
        this.object = object;
        return this;
    }

    public boolean isInject() {
        return inject;
    }

    public BeanDefination setInject(boolean inject) {
        this.inject = inject;
        return this;
    }
}

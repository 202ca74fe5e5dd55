package hkrt.icardpay.log.pool;

/**
 * 池中对象工厂的默认实现：子类只需创建对象，其余操作为空，对象总是有效
 */
public abstract class BasePoolableObjectFactory<T> implements PoolableObjectFactory<T> {

    public abstract T makeObject() throws Exception;

    /**
     * Does nothing. Subclasses that hold resources must override it.
     */
    public void destroyObject(T obj) throws Exception {
    }

    /**
     * Always true, so the pool never discards an object of a subclass that does not override this.
     */
    public boolean validateObject(T obj) {
        return true;
    }

    public void activateObject(T obj) throws Exception {
    }

    public void passivateObject(T obj) throws Exception {
    }
}

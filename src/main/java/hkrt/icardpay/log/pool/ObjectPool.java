package hkrt.icardpay.log.pool;

/**
 * 对象池
 */
public interface ObjectPool<T> {
    /**
     * 取出一个对象，池空时由工厂创建
     */
    public T borrowObject() throws Exception;

    /**
     * 归还对象
     */
    public void returnObject(T obj) throws Exception;
}

package hkrt.icardpay.log.pool;

/**
 * 对象池工厂
 */
public interface ObjectPoolFactory<T> {
    /**
     * 创建对象池
     */
    public ObjectPool<T> createPool() throws IllegalStateException;
}

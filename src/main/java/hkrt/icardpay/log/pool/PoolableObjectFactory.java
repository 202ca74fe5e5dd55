package hkrt.icardpay.log.pool;

/**
 * 池中对象工厂
 */
public interface PoolableObjectFactory<T> {
    /**
     * 创建池中对象
     */
    public T makeObject() throws Exception;

    /**
     * 销毁对象
     */
    public void destroyObject(T obj) throws Exception;

    /**
     * 检测池中对象的状态
     */
    public boolean validateObject(T obj);

    /**
     * 激活池中对象
     */
    public void activateObject(T obj) throws Exception;

    /**
     * 空闲化池中对象
     */
    public void passivateObject(T obj) throws Exception;
}

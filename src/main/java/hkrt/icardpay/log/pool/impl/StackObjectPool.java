package hkrt.icardpay.log.pool.impl;

import hkrt.icardpay.log.pool.ObjectPool;
import hkrt.icardpay.log.pool.PoolableObjectFactory;

import java.util.Stack;

/**
 * 以栈保存空闲对象的对象池，空闲对象最多maxIdle个，多出的归还对象被销毁
 */
public class StackObjectPool<T> implements ObjectPool<T> {

    private final PoolableObjectFactory<T> factory;
    private final int maxIdle;
    private final Stack<T> idle = new Stack<T>();

    public StackObjectPool(PoolableObjectFactory<T> factory, int maxIdle) {
        this.factory = factory;
        this.maxIdle = maxIdle;
    }

    /**
     * Idle objects are reused last-in, first-out. Each invalid object popped is destroyed, and a
     * new object is made only once the stack is empty.
     */
    public synchronized T borrowObject() throws Exception {
        while (!idle.isEmpty()) {
            T obj = idle.pop();
            if (factory.validateObject(obj)) {
                factory.activateObject(obj);
                return obj;
            }
            factory.destroyObject(obj);
        }
        T obj = factory.makeObject();
        factory.activateObject(obj);
        return obj;
    }

    public synchronized void returnObject(T obj) throws Exception {
        // A null return is ignored, so it never takes an idle slot.
        if (obj == null) {
            return;
        }
        factory.passivateObject(obj);
        // The object is passivated before it is validated. With maxIdle 0 or less, every returned
        // object is destroyed.
        if (idle.size() < maxIdle && factory.validateObject(obj)) {
            idle.push(obj);
        } else {
            factory.destroyObject(obj);
        }
    }
}

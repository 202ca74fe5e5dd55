/*
 * Callback interface that receives a byte array through its single notify method.
 */
package cn.com.melrevik.cube.base;

public abstract interface ResponseNotify
{
        public abstract void notify(byte[] paramArrayOfByte);
}

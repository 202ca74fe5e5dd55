/*
 * Accepts a block of 16-bit samples and returns an int status.
 */
package cn.com.melrevik.cube.util;

public interface IDataBuffer {
    int pushData(short[] data);
}

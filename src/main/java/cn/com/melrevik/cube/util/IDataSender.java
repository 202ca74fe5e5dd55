/*
 * Sends a block of 16-bit samples and returns an int status.
 */
package cn.com.melrevik.cube.util;

public interface IDataSender {
    int sendData(short[] data);
}

/*
 * Stub sender and receiver: sending does nothing and returns 0, receiving pushes 1024 zero samples
 * into the given buffer.
 */
package cn.com.melrevik.cube.util;

public class AudioHandler implements IDataSender {
    static final int RECV_DATA_SIZE = 1024;

    @Override
    public int sendData(short[] data) {
        return 0;
    }

    public int recvData(IDataBuffer buffer) {
        int recvDataCount = 0;
        short[] data = new short[1024];
        if (buffer != null) {
            buffer.pushData(data);
        }

        return recvDataCount;
    }

}

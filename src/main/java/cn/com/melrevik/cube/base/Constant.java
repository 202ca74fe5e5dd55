/*
 * Key strings matching the SharedPreferences keys DeviceControlImpl reads and writes for speed and
 * sample-rate values.
 */
package cn.com.melrevik.cube.base;

public interface Constant {

    String SPEED_PARAM_NAME="speedParam";

    String DOWN_STREAM_SPEED_NAME = "downStreamSpeed";

    String UP_STREAM_SPEED_NAME ="upStreamSpeed";

    String DOWN_SAMPLE_RATE_NAME ="downSampleRate";

    String UP_SAMPLE_RATE_NAME ="upSampleRate";

}

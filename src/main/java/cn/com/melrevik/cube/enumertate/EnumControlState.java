/*
 * Lists the device control states with fixed numeric codes and finds a state from a byte code.
 */
package cn.com.melrevik.cube.enumertate;

public enum EnumControlState {
    DeviceInitial(1), DevicePowerOn(2), DevicePowerOff(3);

    private int value;

    private EnumControlState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear search over values(): 2 returns DevicePowerOn, while an unmatched code such as 0
     * returns null.
     */
    public static EnumControlState geEnumControlState(byte value) {
        EnumControlState result = null;
        EnumControlState[] states;
        int length = (states = values()).length;

        for (int i = 0; i < length; ++i) {
            EnumControlState item = states[i];
            if (item.getValue() == value) {
                result = item;
                break;
            }
        }

        return result;
    }
}

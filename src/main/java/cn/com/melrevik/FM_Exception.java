package cn.com.melrevik;

/**
 * Raised by the cube driver layer when a device operation is refused, for example a command sent
 * while the device is not powered on.
 */
public class FM_Exception extends Exception {
    /**
     * Explicit so the serialized form does not depend on a computed default.
     */
    private static final long serialVersionUID = 1L;

    public FM_Exception(String message) {
        super(message);
    }
}

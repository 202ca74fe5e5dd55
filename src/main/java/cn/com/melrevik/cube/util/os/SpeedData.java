package cn.com.melrevik.cube.util.os;

/**
 * Result of the driver's communication test: the ten values the native test returns.
 */
public class SpeedData {
    private int[] data;

    /**
     * The array is stored as given, not copied.
     */
    public void setData(int[] data) {
        this.data = data;
    }
}

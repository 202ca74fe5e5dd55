package hkrt.icardpay.utils;

/**
 * 置空 类
 */
public class NullUtils {
    /**
     * 置空 变量
     *
     * @param args 需要置空的变量名称
     */
    public static void setObjNull(Object... args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Clears the array elements. The caller's own variables cannot be reassigned from here.
                args[i] = null;
            }
        }
    }
}

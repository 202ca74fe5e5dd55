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
            for (Object arg : args) {
                // Only reassigns the loop variable. The caller's variables and array elements are
                // unchanged.
                arg = null;
            }
        }
    }
}

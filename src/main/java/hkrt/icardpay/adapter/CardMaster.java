/*
 * Integer codes 0 to 4 for the card payment modes, from magnetic stripe to ETC, shared as
 * interface constants.
 */
package hkrt.icardpay.adapter;

public interface CardMaster {
    /** 磁条卡方式 */
    public static final int MAGNETIC = 0;
    /** 华智融 */
    public static final int JXK = 1;
    /** 电子现金 */
    public static final int ELECIC = 2;
    /** PBOC银行卡支付 */
    public static final int PBOC = 3;
    /** ETC银行卡支付 */
    public static final int ETC = 4;
}

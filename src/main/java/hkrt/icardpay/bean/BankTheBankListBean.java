/*
 * Wraps one list of ButTheBankBean entries; the setter keeps the given reference, so later changes
 * to that list show through the getter.
 */
package hkrt.icardpay.bean;

import java.util.List;

public class BankTheBankListBean {
    private List<ButTheBankBean> yinhangkazhuanzhang;

    public List<ButTheBankBean> getYinhangzhuanzhang() {
        return yinhangkazhuanzhang;
    }

    public void setYinhangzhuanzhang(List<ButTheBankBean> yinhangzhuanzhang) {
        this.yinhangkazhuanzhang = yinhangzhuanzhang;
    }
}

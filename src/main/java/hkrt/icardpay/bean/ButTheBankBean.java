/*
 * Holds one bank entry as five String fields for name, id, fee, arrival time and service phone,
 * each with a plain get/set pair. Values are stored as given with no validation or conversion; a
 * field never set reads as null. Instances are Serializable under a fixed version id.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class ButTheBankBean implements Serializable {
    /**
     * An explicit version id keeps serialized entries readable after recompiling; changing it
     * breaks reading of earlier serialized objects.
     */
    private static final long serialVersionUID = 3337000874859469492L;
    private String bankname; // 银行名称
    private String bankid; // 银行id
    private String shouxufei; // 手续费
    private String daozhaoshijian; // 到账时间
    private String kefudianhua; // 客服电话

    public String getKefudianhua() {
        return kefudianhua;
    }

    public void setKefudianhua(String kefudianhua) {
        this.kefudianhua = kefudianhua;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getShouxufei() {
        return shouxufei;
    }

    public void setShouxufei(String shouxufei) {
        this.shouxufei = shouxufei;
    }

    public String getDaozhaoshijian() {
        return daozhaoshijian;
    }

    public void setDaozhaoshijian(String daozhaoshijian) {
        this.daozhaoshijian = daozhaoshijian;
    }

    /**
     * Static accessor for the version constant, independent of any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}

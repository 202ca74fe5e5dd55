/*
 * Holds one ArrayList of XYKHKitem, null until set; the setter keeps the caller's list itself, not
 * a copy.
 */
package hkrt.icardpay.bean;

import java.util.ArrayList;

public class XYKHK {

    private ArrayList<XYKHKitem> xinyongkahuankuan;

    public ArrayList<XYKHKitem> getXinyongkahuankuan() {
        return xinyongkahuankuan;
    }

    public void setXinyongkahuankuan(ArrayList<XYKHKitem> xinyongkahuankuan) {
        this.xinyongkahuankuan = xinyongkahuankuan;
    }
}

/*
 * Contract for screens that show and dismiss a message progress dialog.
 */
package hkrt.icardpay.activity;

public interface UIInterface {
    void showProgressDialog(String msg);
    void dismissProgressDialog();
}

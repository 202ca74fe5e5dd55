/*
 * Refresh modes a task can be tagged with; BaseHandlerAsyncTask defaults to NormalRefresh.
 */
package hkrt.icardpay.task;

public enum RefreshType {
	HeaderRefresh, FooterRefresh, NormalRefresh
}

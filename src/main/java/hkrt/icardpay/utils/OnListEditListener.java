package hkrt.icardpay.utils;

/**
 * 响应对ListView 数据变化的监听事件
 */
public interface OnListEditListener {
    /**
     * 删除项目
     * @param position - ListView item position
     */
    void onListItemDelete(int position);
    /**
     * 编辑项目
     * @param position - ListView item position
     */
    void onListItemEdit(int position);
}

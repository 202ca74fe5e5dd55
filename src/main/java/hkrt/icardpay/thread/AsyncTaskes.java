/*
 * Uploads two ID-card images one after the other on a background thread and reports the combined
 * server message to a Handler. A spinner dialog is shown on the main thread through
 * publishProgress(-1) and dismissed when the result arrives. On success the handler gets code 0
 * with the concatenated rsp_msg values. On any failure it gets code 14 with a network-failure text
 * through Utils.handlerUtils, and it gets code 3 if the task is cancelled.
 */
package hkrt.icardpay.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import hkrt.icardpay.R;
import hkrt.icardpay.bean.IdcardUploadBean;
import hkrt.icardpay.bean.UploadResultBean;
import hkrt.icardpay.network.HttpFileUp;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.utils.Utils;

/**
 * 文件上传异步线程
 */
public class AsyncTaskes extends AsyncTask<String, Integer, String> implements DialogInterface.OnDismissListener {
    private Handler mHandler;
    private IdcardUploadBean mBean_a;
    private IdcardUploadBean mBean_b;
    private ProgressDialog mLoadDialog;
    private final static String TAG = "AsyncTaskes";

    public AsyncTaskes(Context mContext, Handler mHandler, String mStrMSg, IdcardUploadBean mBean_a, IdcardUploadBean mBean_b) {
        this.mHandler = mHandler;
        this.mBean_a = mBean_a;
        this.mBean_b = mBean_b;
        InitLayout(mContext, mStrMSg);
    }

    private void InitLayout(Context mContext, String mStr) {
        mLoadDialog = new ProgressDialog(mContext, R.style.ContentOverlay);
        mLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadDialog.setMessage(mStr);
        mLoadDialog.setOnDismissListener(this);
        mLoadDialog.setCancelable(false); //设置点触ProgressDialog之外的地方是否可以取消
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the -1 value sent at the start of doInBackground shows the dialog; any other
        // progress value is ignored.
        if (values[0] == -1)
            mLoadDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        String s;
        publishProgress(-1);    //通过进度回调在主线程显示对话框
        try {
            // The uploads run in sequence, so if the first one throws, the second is never
            // attempted.
            String rsp_a = HttpFileUp.doUpload(mBean_a.getMobile(), mBean_a.getImagetype(), mBean_a.getPath());
            System.out.println("手机号+类型" + mBean_b.getMobile() + "," + mBean_b.getImagetype());
            String rsp_b = HttpFileUp.doUpload(mBean_b.getMobile(), mBean_b.getImagetype(), mBean_b.getPath());
            UploadResultBean result_a = (UploadResultBean) BaseParse.Parse(rsp_a, UploadResultBean.class);
            UploadResultBean result_b = (UploadResultBean) BaseParse.Parse(rsp_b, UploadResultBean.class);
            // The two messages are joined with no separator, so "A" and "B" give "AB".
            s = result_a.getRsp_msg() + result_b.getRsp_msg();
        } catch (Exception e) {
            Log.i(TAG, "upload exception");
            e.printStackTrace();
            // Any upload or parse exception, including a NullPointerException from a null bean or
            // parse result, ends with null, which onPostExecute reports as code 14.
            s = null;
        }

        return s;
    }

    @Override
    protected void onPostExecute(String s) {
        System.out.println(s + "s");
        if (!isCancelled()) {
            if (null != s && !s.equals(""))  //判断是否为空
            {
                Message message = mHandler.obtainMessage();
                message.obj = s;
                message.what = 0;

                mHandler.sendMessage(message);

            } else
                Utils.handlerUtils(mHandler, 14, "网络连接失败，请检查网络！");

            try {
                mLoadDialog.dismiss();
                // The field is cleared after dismissal, so this task's dialog cannot be shown
                // again.
                mLoadDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Utils.handlerUtils(mHandler, 3, "链接中断！");
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.cancel(true);

    }
}

/*
 * Runs one HTTP request off the main thread and posts the outcome to a Handler: code 176 with the
 * response text, 177 for a null or empty response, and 179 on cancellation. The URL is the first
 * execute argument, and the parameter list, method and timeout come from the constructor. Only the
 * constructor with isDialog true builds a dialog, and it shows that dialog at once; dismissing the
 * dialog cancels the task.
 */
package hkrt.icardpay.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import hkrt.icardpay.R;
import hkrt.icardpay.network.HttpParam;

import java.io.IOException;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP网络请求异步线程
 */
public class IcAsyncTaskHttp extends AsyncTask<String, Integer, String> implements DialogInterface.OnDismissListener {
    private Handler mHandler;
    private ProgressDialog mLoadDialog;
    private List<BasicNameValuePair> mList;
    private int mOvertime = 30000; //超时时间
    private String Method;


    /**
     * This constructor and the next three ignore the Context and message arguments, so no dialog
     * appears.
     */
    public IcAsyncTaskHttp(Context mContext, Handler mHandler, List<BasicNameValuePair> mList, String mStr) {
        this.mHandler = mHandler;
        this.mList = mList;
    }

    public IcAsyncTaskHttp(Context mContext, Handler mHandler, List<BasicNameValuePair> mList, String mStr, int mOvertime) {
        this.mHandler = mHandler;
        this.mList = mList;

        this.mOvertime = mOvertime;
    }

    public IcAsyncTaskHttp(Context mContext, Handler mHandler, List<BasicNameValuePair> mList, String mStr, String Method) {
        this.mHandler = mHandler;
        this.mList = mList;

        this.Method = Method;
    }

    public IcAsyncTaskHttp(Context mContext, Handler mHandler, List<BasicNameValuePair> mList, String mStr, String Method,
                           int mOvertime) {
        this.mHandler = mHandler;
        this.mList = mList;

        this.Method = Method;
        this.mOvertime = mOvertime;
    }


    public IcAsyncTaskHttp(Context mContext, Handler mHandler, List<BasicNameValuePair> mList, String mStr, String Method,
                           int mOvertime, boolean isDialog) {
        this.mHandler = mHandler;
        this.mList = mList;
        this.Method = Method;
        this.mOvertime = mOvertime;
        // The dialog is shown from the constructor rather than in onPreExecute, so it appears as
        // soon as the task object is created, on the thread that creates it.
        if (isDialog)
            InitLayout(mContext, mStr);
    }

    public IcAsyncTaskHttp(Handler mHandler, List<BasicNameValuePair> mList) {
        super();
        this.mHandler = mHandler;
        this.mList = mList;
    }

    public IcAsyncTaskHttp(Handler mHandler, List<BasicNameValuePair> mList, int mOvertime) {
        super();
        this.mHandler = mHandler;
        this.mList = mList;
        this.mOvertime = mOvertime;
    }

    public IcAsyncTaskHttp(Handler mHandler, List<BasicNameValuePair> mList, String Method) {
        super();
        this.mHandler = mHandler;
        this.mList = mList;
        this.Method = Method;
    }

    public IcAsyncTaskHttp(Handler mHandler, List<BasicNameValuePair> mList, String Method, int mOvertime) {
        super();
        this.mHandler = mHandler;
        this.mList = mList;
        this.Method = Method;
        this.mOvertime = mOvertime;
    }

    private void InitLayout(Context mContext, String mStr) {
        mLoadDialog = new ProgressDialog(mContext, R.style.ContentOverlay);
        mLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadDialog.setMessage(mStr);
        mLoadDialog.setOnDismissListener(this);
        mLoadDialog.setCancelable(false); //设置点触ProgressDialog之外的地方是否可以取消
        mLoadDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        String httpResult = null;
        try {
            // Only ConnectTimeoutException and IOException are caught here; in those cases the
            // method returns null and the handler gets code 177.
            httpResult = new HttpParam().getStringData(strings[0], mList, Method, mOvertime);
            return httpResult;

        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // mHandler is used without a null check, so every constructor needs a non-null handler.
        if (!isCancelled()) {
            if (null != s && !s.equals("")) {  //判断是否为空

                Message message = mHandler.obtainMessage();
                message.obj = s;
                message.what = 176;

                mHandler.sendMessage(message);

            } else
                mHandler.sendEmptyMessage(177);


            // Dismissing the dialog here triggers onDismiss, which calls cancel(true) on the task
            // that has just finished.
            try {
                if (mLoadDialog != null)
                    mLoadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            mHandler.sendEmptyMessage(179);
    }

    @Override
    protected void onCancelled() {
        // When cancel is called while the request is running, AsyncTask calls this method instead
        // of onPostExecute, so it sends 179 and closes the dialog itself.
        mHandler.sendEmptyMessage(179);
        try {
            if (mLoadDialog != null)
                mLoadDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.cancel(true);

    }


}

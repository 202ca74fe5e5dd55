/*
 * A payment dialog that shows the amount and takes a password. On OK it runs AccountPaymentTask
 * with an AccountPaymentRequest built from the encoded password and the values given through the
 * setters. Those setters must be called before the user taps OK, since the fields are read at
 * click time. The owner activity has to be a BaseActivity because it supplies the progress dialog.
 * A non-null response marks the balance as changed, notifies the Listener and stores the amount
 * and order id in Holder; a null response or a task failure shows a toast.
 */
package hkrt.icardpay.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.AccountPaymentRequest;
import hkrt.icardpay.bean.AccountPaymentResponse;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.App_Init;
import hkrt.icardpay.task.AccountPaymentTask;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.Des3Encryption;
import hkrt.icardpay.utils.Tips;

public class AccountPayDialog extends Dialog {

	private Button commit;
	private Listener mListener;
	private EditText password;
	private TextView balance;
	private String req_id;
	private String mBalance;
	private String merNo;
	private String transcode;


	public void setTansCode(String retTransCode) {
		this.transcode = retTransCode;
	}

	public void setMerno(String merno) {
		this.merNo = merno;
	}

	private Context context;

	public AccountPayDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_pay);

		balance = (TextView) findViewById(R.id.balance);
		password = (EditText) findViewById(R.id.passwd);
		commit = (Button) findViewById(R.id.bt_ok);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The password is read at tap time and encoded with Des3Encryption before it goes
				// into the request, so the plain text is never put in the request.
				final String passwd = password.getText().toString();

				AccountPaymentRequest request = new AccountPaymentRequest(req_id,
						Des3Encryption.encode("REPLACE_WITH_DES3_KEY_24", passwd), mBalance,merNo,transcode);
				AccountPaymentTask task = new AccountPaymentTask();
				task.execute(new AsyncTaskHandler<Object, Void, AccountPaymentResponse>() {

					@Override
					public void onTaskStart() {
						((BaseActivity) getOwnerActivity()).showProgressDialog("正在支付..");
					}

					@Override
					public void onTaskProgress(Void... value) {

					}

					@Override
					public void onTaskFinish(AccountPaymentResponse result) {
						((BaseActivity) getOwnerActivity()).dismissProgressDialog();
						// A null result counts as failure and shows the same toast as
						// onTaskFailed, without calling the listener.
						if (result != null) {
							// Raised for other screens to notice that the account balance may need
							// refreshing.
							App_Init.banlanceHasChanged = true;
							mListener.onCommit(v, result);
							// Records this payment's amount and order id in Holder once the
							// listener has been told.
							Holder.BALANCE = mBalance;
							Holder.PRDORDNO = req_id;
						} else {
							Tips.tipShort(context, "支付失败，请稍后在试");
						}
					}

					@Override
					public void onTaskFailed(AccountPaymentResponse result, Exception exception) {
						((BaseActivity) getOwnerActivity()).dismissProgressDialog();
						Tips.tipShort(context, "支付失败，请稍后在试");
					}
				}, new Object[]{request});
			}
		});
	}

	@Override
	public void show() {
		// Dialog runs onCreate during its first show, so the balance view exists only after
		// super.show; setting it earlier would find it null.
		super.show();
		if (mBalance != null) {
			balance.setText("¥" + mBalance);
		}
	}

	public void setReq_id(String req_id) {
		this.req_id = req_id;
	}

	public void setListener(Listener listener) {
		this.mListener = listener;
	}

	public void setBalance(String balance) {
		this.mBalance = balance;
	}

	/**
	 * Receives the tapped view and the successful payment response.
	 */
	public static interface Listener {
		public abstract void onCommit(View v, AccountPaymentResponse response);
	}

}

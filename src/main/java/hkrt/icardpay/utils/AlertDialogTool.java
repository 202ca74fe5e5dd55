/*
 * Static helpers that build and immediately show AlertDialogs: a single confirm button with an
 * optional title, a confirm/cancel pair, an item list, or a dialog that sends the user home. The
 * helpers that check the context cast it to Activity, so the context passed in must be an
 * Activity.
 */
package hkrt.icardpay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;

import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.convention.Convention;

/**
 * 显示消息提示框
 */
public class AlertDialogTool {
	public static void show(Context context, String msg){
		// A null context or a finishing activity gets no dialog, so no window is attached to an
		// activity that is going away.
		if(context != null && !((Activity)context).isFinishing()){
			new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("确定", null).create().show();
		}
	}
	
	public static void icShow(final BaseActivity context, String msg){
		if(context != null && !context.isFinishing()){
			// Pressing confirm and cancelling the dialog (back key or touching outside) both call
			// backHome and set Convention.isListenerRelease to true, so the user leaves the screen
			// either way; the two paths run these steps in opposite order.
			new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("确定",new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.backHome();
						Convention.isListenerRelease = true;
						
					}
				}).
				setOnCancelListener(new OnCancelListener(){

					@Override
					public void onCancel(DialogInterface dialog) {
						Convention.isListenerRelease = true;
						context.backHome();
						
					}
					
				})
				.create().show();
		}
	}
	
	public static void showProvision(Context context, String msg){
		if(context != null && !((Activity)context).isFinishing()){
			new AlertDialog.Builder(context).setMessage(msg).setTitle("使用条款")
				.setPositiveButton("确定", null).create().show();
		}
	}
	
	/**
	 * Same as the one-argument showProvision, but the caller supplies the title instead of the
	 * fixed terms title.
	 */
	public static void showProvision(Context context, String msg,String title){
		if(context != null && !((Activity)context).isFinishing()){
			new AlertDialog.Builder(context).setMessage(msg).setTitle(title)
				.setPositiveButton("确定", null).create().show();
		}
	}
	 public  static void   showhelp(Context context, String msg){
	        if(context != null && !((Activity)context).isFinishing()){
	            new AlertDialog.Builder(context).setMessage(msg).setTitle("帮助信息")
	                    .setPositiveButton("确定", null).create().show();
	        }
	    }
	/**
	 * The caller's listener runs only when confirm is pressed; cancel just dismisses the dialog.
	 */
	public static void showSelectDialog(Context context,String text,OnClickListener clickListener){
	    new AlertDialog.Builder(context).setMessage(text)
	    .setPositiveButton("确定", clickListener)
	    .setNegativeButton("取消", null).create().show();
	}
	
	public static void listAlertDialog(Context context,String title,String[] items,OnClickListener clickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);    
		builder.setTitle(title);  
		// Tapping an item dismisses the dialog and passes that item's index in items to
		// clickListener as which.
		builder.setItems(items, clickListener);
		AlertDialog alert = builder.create();  
		alert.show();
	}
}

/*
 * Counts down once per second and sends the remaining seconds to a Handler with code -1 until zero
 * is reached; a start value of 3 sends 2, 1 and 0 over about three seconds.
 */
package hkrt.icardpay.thread;

import android.os.Handler;
import android.os.Message;

/**
 * 倒计时
 */
public class CountdowmThread implements Runnable {

	private int second;
	
	private Handler handler;
	public CountdowmThread(int second,Handler handler){
		this.second = second;
		this.handler = handler;
	}
	@Override
	public void run() {
		while(true){
			if(second>0){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				second-=1;
				Message m = Message.obtain();
				m.obj = second;
				m.what = -1;
				handler.sendMessage(m);
			}else{
				break;
			}
		}
		
		
	}

}

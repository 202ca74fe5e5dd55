/*
 * Builds a bottom-anchored dialog holding one wheel that lists the string array passed to the
 * constructor, and records the chosen entry and its index for the caller. The caller's OK and
 * cancel listeners are expected to read the choice back through getUnit and getCurChoose. The
 * change listener records a selection only when the wheel is not scrolling. The scroll listener
 * detaches both buttons while a scroll runs and reattaches them once it ends, after storing the
 * final position. mProvince, curChoose and scrolling are instance fields, so every dialog built by
 * the same instance shares them.
 */
package hkrt.icardpay.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.views.MyTextView;
import hkrt.icardpay.views.wheel.AbstractWheelTextAdapter;
import hkrt.icardpay.views.wheel.ArrayWheelAdapter;
import hkrt.icardpay.views.wheel.OnWheelChangedListener;
import hkrt.icardpay.views.wheel.OnWheelScrollListener;
import hkrt.icardpay.views.wheel.WheelView;

public class UnitDialogUtil {
	/**
	 * Holds the caller's array by reference; the adapter and both listeners index into it using
	 * the wheel position.
	 */
	private  String[] provinces;
	private Context mContext;
	private TextView dialog_unit_tip;	
	  public UnitDialogUtil(Context context,String[] arr) {
			mContext = context;
			provinces = arr;
	}

	/**
	 * Set from scroll start to scroll end, so the intermediate positions reported to onChanged
	 * during a fling are not recorded.
	 */
	private boolean		scrolling	= false;
	/**
	 * Stays "" and curChoose stays -1 until a dialog is built from a non-empty array, so -1 means
	 * nothing can be chosen.
	 */
	private String mProvince = "";
	private int curChoose = -1;
	public Dialog getShengshiDialog(android.view.View.OnClickListener listener,
			android.view.View.OnClickListener listener2	,String tip) {
		final Dialog shengshiDialog = new Dialog(mContext, R.style.ContentOverlay);
		Window window = shengshiDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		shengshiDialog.setContentView(R.layout.dialog_units);
		final WheelView country = (WheelView) shengshiDialog.findViewById(R.id.dialog_units_wv);
		dialog_unit_tip = (TextView) shengshiDialog.getWindow().findViewById(R.id.dialog_unit_tip);
	   dialog_unit_tip.setText(tip);
		country.setVisibleItems(0);

		country.setCurrentItem(1);
		country.setViewAdapter(new CountryAdapter(mContext));
		// Preselects the first entry so that pressing OK without touching the wheel still yields a
		// choice.
		if(provinces.length > 0){
		  mProvince = provinces[0];
		  curChoose = 0;
		}
		// add listeners
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only changes that happen outside a scroll, such as programmatic setCurrentItem
				// calls, update the selection here; scrolled changes are recorded once in
				// onScrollingFinished.
				if (!scrolling) {
				
					Log.i("ts","当前mProvince:"+ provinces[wheel.getCurrentItem()]);
					mProvince = provinces[wheel.getCurrentItem()];
					curChoose = wheel.getCurrentItem();
				}
			}
		});
		country.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
				// While the wheel moves, OK and cancel taps do nothing, so the caller never reads
				// a selection taken halfway through a fling.
				shengshiDialog.findViewById(R.id.dialog_units_ok).setOnClickListener(null);
				shengshiDialog.findViewById(R.id.dialog_units_cancle).setOnClickListener(null);
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				Log.i("ts","当前mProvince:"+ provinces[wheel.getCurrentItem()]);
				mProvince = provinces[wheel.getCurrentItem()];
				curChoose = wheel.getCurrentItem();
				Log.i("ts","???");
				// Restores the same two listeners that were attached before scrolling, now that
				// mProvince and curChoose hold the settled position.
				shengshiDialog.findViewById(R.id.dialog_units_ok).setOnClickListener(listener);
				shengshiDialog.findViewById(R.id.dialog_units_cancle).setOnClickListener(listener2);
			}
		});
		shengshiDialog.findViewById(R.id.dialog_units_ok).setOnClickListener(listener);
		shengshiDialog.findViewById(R.id.dialog_units_cancle).setOnClickListener(listener2);
		country.setCurrentItem(1);
		WindowManager.LayoutParams shengshi_lp = shengshiDialog.getWindow().getAttributes();
		// Full width lets the bottom-anchored dialog span the screen.
		shengshi_lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度尺寸
		shengshiDialog.getWindow().setAttributes(shengshi_lp);
		return shengshiDialog;
	}
	public  String getUnit(){
		 return mProvince;
	}
	public int getCurChoose(){
		return curChoose;
	}
	 /**
		 * Updates the city wheel
		 */
	private void updateCities(WheelView city, String cities[][], int index) {
		  ArrayWheelAdapter<String> adapter =
	                new ArrayWheelAdapter<String>(mContext, cities[index]);
	        adapter.setTextSize(20);
	        city.setViewAdapter(adapter);
	        city.setCurrentItem(cities[index].length/2);
		}
	 
	 
	 /**
	  * Inflates dialog_shengshi_layout for each row and passes 0 as the text view id, so getItem
	  * writes the name into country_name itself; the item count follows the array length.
	  */
	 private class CountryAdapter extends AbstractWheelTextAdapter {
	      protected CountryAdapter(Context context) {
	            super(context, R.layout.dialog_shengshi_layout, 0);
	        }

	        @Override
	        public View getItem(int index, View cachedView, ViewGroup parent) {
	            View view = super.getItem(index, cachedView, parent);
	            MyTextView country = (MyTextView) view.findViewById(R.id.country_name);
	            country.setText(provinces[index]);
	            // Marquee ellipsizing makes long names scroll instead of being cut with dots.
	            country.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	            return view;
	        }

	        @Override
	        public int getItemsCount() {
	            return provinces.length;
	        }

	        @Override
	        protected CharSequence getItemText(int index) {
	            return provinces[index];
	        }
	    }
}

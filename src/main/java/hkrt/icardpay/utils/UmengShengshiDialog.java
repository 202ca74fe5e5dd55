/*
 * Builds a dialog anchored to the bottom of the screen with two linked wheels: one lists the keys
 * of a map, the other lists the string array that key maps to. It records the chosen pair. The
 * constructor copies the keys and their arrays into two parallel arrays. getShengshiDialog wires
 * the wheels: when the first wheel changes or settles, it stores its index in checkedCountry and
 * gives the second wheel a fresh CityAdapter, which reads that index whenever it is asked for
 * items. While either wheel moves, scroll listeners disable the other wheel and detach both button
 * listeners.
 */
package hkrt.icardpay.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.views.wheel.AbstractWheelTextAdapter;
import hkrt.icardpay.views.wheel.OnWheelChangedListener;
import hkrt.icardpay.views.wheel.OnWheelScrollListener;
import hkrt.icardpay.views.wheel.WheelView;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UmengShengshiDialog {

	/**
	 * Map keys in the map's own iteration order; citys holds each key's array at the same index.
	 */
	private String[] provinces;
	private int provinceIndex = 0;
	private Context mContext;
	private Map<String, String[]> provinceAndCitysMap;
	/**
	 * Set by either wheel's scroll listeners while it moves; while it is true, first-wheel change
	 * events leave the city list, mProvince and checkedCountry alone.
	 */
	private boolean scrolling = false;
	private boolean cityScrolling = false;
	/**
	 * Both start empty, so the getters return empty strings, and getProvinceAndCity a lone space,
	 * until a listener has run.
	 */
	private String mProvince = "";
	private String mCity = "";
	/**
	 * Index into citys that CityAdapter reads on every call.
	 */
	private int checkedCountry = 0;
	String  citys[][];
	
	
	
	
	public UmengShengshiDialog(Context mContext,Map<String, String[]> provinceAndCitysMap2) throws Resources.NotFoundException, IOException {

		this.mContext = mContext;

		// 获取省和市地址
		provinceAndCitysMap = provinceAndCitysMap2;
		
		provinces = new String[provinceAndCitysMap.size()];
		citys=new String[provinceAndCitysMap.size()][];
		
		Set<String> keys = provinceAndCitysMap.keySet();
		Iterator<String> it = keys.iterator();
		
		// 获得省数组
		while (it.hasNext()) {
			String t = it.next();
			// provinceIndex ends equal to the map size and is not read again.
			provinces[provinceIndex++] = t;
		}
		// 获取市
		for(int i=0;i<provinces.length;i++){
			// Each array must be non-empty, because the change listener reads element 0; a null
			// array makes CityAdapter throw when asked for its count.
			citys[i] = provinceAndCitysMap.get(provinces[i]);
		}
		
	}

	/**
	 * 省市选择对话框
	 * 
	 * @param listener1
	 *            button1按钮监听
	 * @param listener2
	 *            button2按钮监听
	 */
	public Dialog getShengshiDialog(final View.OnClickListener listener1, final View.OnClickListener listener2) {
		final Dialog shengshiDialog = new Dialog(mContext, R.style.ContentOverlay);
		Window window = shengshiDialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		shengshiDialog.setContentView(R.layout.dialog_shengshi);

		final WheelView country = (WheelView) shengshiDialog.findViewById(R.id.province);
		country.setVisibleItems(0); // 默认显示几行数据
		country.setCurrentItem(1);
		
		country.setViewAdapter(new CountryAdapter(mContext));
		final WheelView city = (WheelView) shengshiDialog.findViewById(R.id.city);
		city.setVisibleItems(0); // 默认显示几行数据
		city.setCurrentItem(0);
		city.setViewAdapter(new CityAdapter(mContext));

		country.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
	
				// During a drag only mCity is updated here; the city list and province are
				// refreshed in onScrollingFinished.
				if (!scrolling) {
					updateCities(city, citys, newValue);
					mProvince = provinces[wheel.getCurrentItem()];
					checkedCountry = wheel.getCurrentItem();
				}
				Log.i("ts", "onChanged----wheel.currentItem:"+ wheel.getCurrentItem());
				 // Defaults the city to the first entry of the new province, even while the wheel
				 // is still dragging.
				 mCity = provinceAndCitysMap.get(provinces[wheel.getCurrentItem()])[0];
				// Runs on every first-wheel change, so each change registers one more change
				// listener and one more scroll listener on the second wheel; earlier ones stay
				// registered and write the same fields.
				city.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						if (!cityScrolling) {
							// An index past the end of the current province's array is caught
							// here, leaving mCity unchanged.
							try {
								mCity = provinceAndCitysMap.get(provinces[country.getCurrentItem()])[wheel.getCurrentItem()];
								Log.i("ts", "城市 onChanged" + mCity);
							} catch (Exception e) {

							}
						}

					}
				});

				city.addScrollingListener(new OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
						// While the second wheel moves, the first is disabled and both buttons
						// stop responding until onScrollingFinished restores them.
						country.setEnabled(false);
						scrolling = true;
						shengshiDialog.findViewById(R.id.button1).setOnClickListener(null);
						shengshiDialog.findViewById(R.id.button2).setOnClickListener(null);
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						country.setEnabled(true);
						scrolling = false;
						// Reads the settled positions of both wheels, so mCity matches what is
						// shown.
						mCity = provinceAndCitysMap.get(provinces[country.getCurrentItem()])[wheel.getCurrentItem()];
						Log.i("ts", "城市 onScrollingFinished" + mCity);
						shengshiDialog.findViewById(R.id.button1).setOnClickListener(listener1);
						shengshiDialog.findViewById(R.id.button2).setOnClickListener(listener2);
					}
				});
			}
		});

		country.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				// Mirrors the second wheel's handling: locks the other wheel and both buttons
				// while this one moves.
				city.setEnabled(false);
				scrolling = true;
				shengshiDialog.findViewById(R.id.button1).setOnClickListener(null);
				shengshiDialog.findViewById(R.id.button2).setOnClickListener(null);

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				city.setEnabled(true);
				scrolling = false;
				// Uses the settled index; checkedCountry is set right after, and the new adapter
				// reads it lazily.
				updateCities(city, citys, country.getCurrentItem());
				mProvince = provinces[wheel.getCurrentItem()];
				checkedCountry = wheel.getCurrentItem();

				city.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						
						if (!cityScrolling) {
							try {
								mCity = provinceAndCitysMap.get(provinces[country.getCurrentItem()])[wheel.getCurrentItem()];
								Log.i("ts", "省份 onChanged"+ mCity);
							} catch (Exception e) {
								
							}
						}
						
					}
				});

				city.addScrollingListener(new OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
						country.setEnabled(false);
						scrolling = true;
						shengshiDialog.findViewById(R.id.button1).setOnClickListener(null);
						shengshiDialog.findViewById(R.id.button2).setOnClickListener(null);
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						country.setEnabled(true);
						scrolling = false;
						mCity = provinceAndCitysMap.get(provinces[country.getCurrentItem()])[wheel.getCurrentItem()];
						Log.i("ts", "省份 onScrollingFinished" + mCity);
						shengshiDialog.findViewById(R.id.button1).setOnClickListener(listener1);
						shengshiDialog.findViewById(R.id.button2).setOnClickListener(listener2);
					}
				});
				// Restores the button listeners cleared in onScrollingStarted.
				shengshiDialog.findViewById(R.id.button1).setOnClickListener(listener1);
				shengshiDialog.findViewById(R.id.button2).setOnClickListener(listener2);

			}
		});

		shengshiDialog.findViewById(R.id.button1).setOnClickListener(listener1);
		shengshiDialog.findViewById(R.id.button2).setOnClickListener(listener2);

		// 默认选中第二个省份
		country.setCurrentItem(1);
		WindowManager.LayoutParams shengshi_lp = shengshiDialog.getWindow().getAttributes();
		// FILL_PARENT makes the dialog window as wide as its parent.
		shengshi_lp.width = WindowManager.LayoutParams.FILL_PARENT;
		shengshiDialog.getWindow().setAttributes(shengshi_lp);

		return shengshiDialog;
	}

	/**
	 * Adapter for countries
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		protected CountryAdapter(Context context) {
			super(context, R.layout.dialog_shengshi_layout, NO_RESOURCE);
			
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView country = (TextView) view.findViewById(R.id.country_name);
			// Text comes from provinces, so the item order follows the map's iteration order.
			country.setText(provinces[index]);
			Log.i("ts", "目前country的ITEM:" + provinces[index]);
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

	/**
	 * Adapter for cities
	 */
	private class CityAdapter extends AbstractWheelTextAdapter {
		protected CityAdapter(Context context) {
			super(context, R.layout.dialog_shi_item_layout, NO_RESOURCE);
			Log.i("ts", "这里至少得执行吧");
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView city = (TextView) view.findViewById(R.id.country_name);
			// Reads citys at checkedCountry on each call, so one adapter class serves every
			// province; the layout reuses the country_name id.
			city.setText(citys[checkedCountry][index]);
			Log.i("ts", "目前的ITEM:" + citys[checkedCountry][index]);
			return view;
		}

		@Override
		public int getItemsCount() {
			return citys[checkedCountry].length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return citys[checkedCountry][index];
		}
	}

	/**
	 * @see获取选择结果
	 */
	public String getProvinceAndCity(){
		
		// Joins the two values with a single space.
		return mProvince+" "+mCity;
		
	}
	/**
	 * @see获取省
	 */
	public String getProvince(){
		
		return mProvince;
		
	}
	/**
	 * @see获取市
	 */
	public String getcity(){
		
		return mCity;
		
	}
	
	/**
	 * Updates the city wheel
	 */
	private void updateCities(WheelView city, String[][] cities, int index) {
		// Only installs a new adapter; its items come from checkedCountry, which both callers set
		// right after this call.
		city.setViewAdapter(new CityAdapter(mContext));
	}
}

/*
 * Builds the home screen fragment as an outer two-page ViewPager. The first page shows the user's
 * name, a status-dependent logo, a server-supplied banner image and a rotating notice line. The
 * second page holds a tabbed inner pager of three service grids. Tile taps go through click(),
 * which picks a target activity by view id, or through getListener(), which picks one by function
 * index; most of them bump a per-function usage counter through putCount(). A Handler drives the
 * notice rotation, onResume and onStop start and stop it, and HomeImageTask fetches the banner
 * until one success is recorded in App_Init.homeImageLoads.
 */
package hkrt.icardpay.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.home_bank.BankTransferAdd;
import hkrt.icardpay.activity.home_bank.BankTransferList;
import hkrt.icardpay.activity.home_bank.CreditCardRefundAdd;
import hkrt.icardpay.activity.home_bank.CreditCardRefundList;
import hkrt.icardpay.activity.home_bank.PBOCMain;
import hkrt.icardpay.activity.home_bank.ZhongxinFinanceIntroduceActivity;
import hkrt.icardpay.activity.home_gameshop.AlipayOrdersNumber;
import hkrt.icardpay.activity.home_gameshop.AlipayPPCSelect;
import hkrt.icardpay.activity.home_gameshop.GameCardChoose;
import hkrt.icardpay.activity.home_gameshop.JxtuanGiftCard;
import hkrt.icardpay.activity.home_life.EtcMain;
import hkrt.icardpay.activity.home_life.GasFeePaymentCityAndUnits;
import hkrt.icardpay.activity.home_life.IcCardBuyElec;
import hkrt.icardpay.activity.home_life.MobilePhoneCitiesAndUnit;
import hkrt.icardpay.activity.home_life.NetworkPowerPurchaseAndUnitOfTheCity;
import hkrt.icardpay.activity.home_life.TelephoneChargeNumber;
import hkrt.icardpay.activity.home_life.TrainTicketsStart;
import hkrt.icardpay.activity.home_life.WarmFeePaymentCityAndUnits;
import hkrt.icardpay.activity.home_life.WaterFeePaymentCityAndUnits;
import hkrt.icardpay.activity.setting.SettingPersonalInfoActivity;
import hkrt.icardpay.activity.setting.SettingPersonalSetIdActivity;
import hkrt.icardpay.bean.HomeImageRequest;
import hkrt.icardpay.bean.HomeImageResult;
import hkrt.icardpay.bean.HomeImageTask;
import hkrt.icardpay.convention.App_Init;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.db.XYKHKHistoryItem;
import hkrt.icardpay.db.YHKZZHistoryItem;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.CommUtils;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;

import java.util.List;
import java.util.Vector;

/**
 * The views held in the home_tips_* fields and in home_page1_image are assigned only when the
 * outer adapter builds page 0. Any code that can run before that must allow them to be null, as
 * the handler and the animation listeners do.
 */
public class HomeApp extends Fragment implements OnClickListener {
	/**
	 * Root layout, inflated in onCreateView and returned to the framework as this fragment's view.
	 */
	private LinearLayout mView;
	ViewPager home_app_viewpage;
	private CustomPagerAdapter adapter;
	/**
	 * Shared listener for most grid tiles; it logs the tapped view's id and hands the view to
	 * click(), which dispatches on that id.
	 */
	private OnClickListener entry;
	/**
	 * Both are loaded in onCreateView. The listeners attached while page 0 is built chain them, so
	 * animation02 always runs first and its end starts animation01.
	 */
	private Animation animation01, animation02;
	public TextView home_tips_tv;
	public ImageView home_tips_iv, home_page1_image;
	public RelativeLayout home_tips_rl = null;

	LinearLayout home_page2_part1_ll, home_page2_part2_ll, home_page2_part3_ll;
	TextView home_page2_part1_tv, home_page2_part2_tv, home_page2_part3_tv;

	private ImageView imageView;
	Vector<View> pages = new Vector<View>();
	/**
	 * Both flags are set only in onCreateView from the stored "isSign" status, so a status change
	 * takes effect here only once the view is created again.
	 */
	private boolean isSinged = true, hasAuthenticated;
	private ProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("onC", "onCreateView****************");
		mView = (LinearLayout) inflater.inflate(R.layout.layout_home_app,
				container, false);
		imageView = (ImageView) mView.findViewById(R.id.dot);
		home_app_viewpage = (ViewPager) mView
				.findViewById(R.id.home_app_viewpage);

		entry = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.e("entry--->" + v.getId() + "---");
				click(v);
			}
		};
		animation01 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.textview_top_out);
		animation02 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.textview_bottom_in);

		Logger.e("HOME_APP--->"
				+ SharedPreferencesTool.getString(getActivity(), "isSign",
						"\u672a\u8ba4\u8bc1"));
		// isSinged becomes false when the stored status equals either of the two strings tested
		// here, and true for any other value. A missing key falls back to the first string, so a
		// missing key also counts as false.
		if (!"\u672a\u8ba4\u8bc1".equals(SharedPreferencesTool.getString(
				getActivity(), "isSign", "\u672a\u8ba4\u8bc1"))
				&& !"\u8ba4\u8bc1\u9a73\u56de"
						.equals(SharedPreferencesTool.getString(getActivity(),
								"isSign", "\u672a\u8ba4\u8bc1"))) {
			Logger.e(SharedPreferencesTool.getString(getActivity(), "isSign",
					"12342143214"));
			isSinged = true;
		} else {
			Logger.e(SharedPreferencesTool.getString(getActivity(), "isSign",
					"!!!!!!!!!!!!!!!!!"));
			isSinged = false;
		}
		// hasAuthenticated is true only when the status equals the first string, which again
		// includes a missing key. The logo tap on page 0 uses it to choose between the two
		// settings screens.
		hasAuthenticated = "\u672a\u8ba4\u8bc1".equals(SharedPreferencesTool
				.getString(getActivity(), "isSign", "\u672a\u8ba4\u8bc1"));
		// initViews attaches the adapter. The image callback later writes into home_page1_image,
		// which exists only after the adapter has built page 0.
		initViews();
		// The home image is fetched over the network only while App_Init.homeImageLoads is 0. A successful
		// response increments it, and later views then load the cached image from preferences
		// instead.
		if (App_Init.homeImageLoads == 0) {
			initHomeImage();
		}

		return mView;
	}

	/**
	 * Sends the stored mobile number, the device fields held in Convention and a literal "gps".
	 * img_name is the name saved by the last response with info_type "2", or "10000" when no name
	 * is stored.
	 */
	private void initHomeImage() {
		HomeImageRequest mRequest = new HomeImageRequest();

		mRequest.mobile = SharedPreferencesTool.getString(getActivity(),
				"mobile", "");
		mRequest.img_name = SharedPreferencesTool.getString(getActivity(),
				"homeimage_name", "10000");
		mRequest.imei = Convention.zxb_imei;
		mRequest.phone_info = Convention.zxb_phone_info;
		mRequest.gps = "gps";
		// The task runs asynchronously. Its start and progress callbacks do nothing, so the screen
		// shows no loading state while the request is in flight.
		HomeImageTask task = new HomeImageTask();
		task.execute(
				new AsyncTaskHandler<Object, Void, HomeImageResult>() {

					@Override
					public void onTaskStart() {
					}

					@Override
					public void onTaskProgress(Void... values) {
					}

					@Override
					public void onTaskFinish(HomeImageResult result) {

						// A null result does nothing. A non-null result with any code other than
						// "0000" shows its message and leaves App_Init.homeImageLoads unchanged, so the fetch
						// is tried again next time.
						if (result != null
								&& "0000".equals(result
										.getRsp_code())) {
							// Info_type "2" replaces both the stored name and the stored content.
							// Type "1" and any other type keep the stored pair, so the image shown
							// below is whatever was stored last, possibly by an earlier run.
							if ("2".equals(result.getInfo_type())) {
								SharedPreferencesTool.putString(
										getActivity(),
										"homeimage_name",
										result.getImg_name());
								SharedPreferencesTool.putString(
										getActivity(),
										"homeimage_content",
										result.getImg_content());
							} else if ("1".equals(result.getInfo_type())) {

							}
							// The content is read back from preferences rather than from the
							// result, so every successful branch decodes the same stored string.
							// An empty string is passed when nothing has ever been stored.
							String logourl = SharedPreferencesTool.getString(
									getActivity(), "homeimage_content", "");
							home_page1_image.setImageBitmap(CommUtils
									.stringtoBitmap(logourl));
							App_Init.homeImageLoads++;
						} else if (result != null) {
							Tips.tipShort(
									getActivity(), result.getRsp_msg());
						}

					}

					// A failure leaves the counter unchanged, so the next onCreateView sends the
					// fetch again.
					@Override
					public void onTaskFailed(HomeImageResult result,
							Exception exception) {
					}
				}, mRequest);

	}

	/**
	 * Wires the tiles of one page layout. pageNum 0 is the outer page 0, and 1 to 3 are the inner
	 * pages 0 to 2 (the inner adapter passes position + 1). A tile gets either entry, which
	 * dispatches by view id in click(), or a getListener(n) listener, which dispatches by function
	 * index n. Any other pageNum wires nothing.
	 */
	private void setOnClick(int pageNum, View page) {
		switch (pageNum) {
		case 0:
			page.findViewById(R.id.home_page1_one).setOnClickListener(entry);
			page.findViewById(R.id.home_page1_two).setOnClickListener(entry);
			page.findViewById(R.id.home_page1_three).setOnClickListener(entry);
			// Some function indexes are reachable from two pages: 19 here and on
			// home_app_two_zhongxin_finance, 18 here and on home_app_two_5.
			page.findViewById(R.id.home_iv_dynamic_zhongxin_finance)
					.setOnClickListener(
							getListener(19));
			page.findViewById(R.id.home_iv_dynamic_two).setOnClickListener(
					getListener(18));
			page.findViewById(R.id.home_iv_dynamic_three).setOnClickListener(
					getListener(4));
			break;
		case 1:
			page.findViewById(R.id.home_app_one_1).setOnClickListener(entry);
			page.findViewById(R.id.home_app_one_2).setOnClickListener(entry);
			page.findViewById(R.id.home_app_one_3).setOnClickListener(entry);
			page.findViewById(R.id.home_app_one_4).setOnClickListener(entry);
			page.findViewById(R.id.home_app_one_5).setOnClickListener(entry);
			page.findViewById(R.id.home_app_one_6).setOnClickListener(entry);
			page.findViewById(R.id.home_app_one_7).setOnClickListener(entry);
			page.findViewById(R.id.home_app_one_8).setOnClickListener(entry);
			page.findViewById(R.id.home_app_one_9).setOnClickListener(entry);
			break;
		case 2:
			page.findViewById(R.id.home_app_two_1).setOnClickListener(entry);
			page.findViewById(R.id.home_app_two_2).setOnClickListener(entry);
			page.findViewById(R.id.home_app_two_3).setOnClickListener(entry);
			page.findViewById(R.id.home_app_two_4).setOnClickListener(entry);
			page.findViewById(R.id.home_app_two_5).setOnClickListener(
					getListener(18));
			page.findViewById(R.id.home_app_two_zhongxin_finance)
					.setOnClickListener(
							getListener(19));
			break;
		case 3:
			page.findViewById(R.id.home_app_three_1).setOnClickListener(entry);
			page.findViewById(R.id.home_app_three_2).setOnClickListener(entry);
			page.findViewById(R.id.home_app_three_3).setOnClickListener(entry);
			page.findViewById(R.id.home_app_three_4).setOnClickListener(entry);
			page.findViewById(R.id.home_app_three_5).setOnClickListener(entry);
			break;
		default:
			break;
		}
	}

	/**
	 * The outer pager starts at page 0. Its listener only swaps the dot indicator: dot01 for page
	 * 0 and dot02 for page 1, which covers the adapter's two pages.
	 */
	private void initViews() {
		adapter = new CustomPagerAdapter();
		home_app_viewpage.setAdapter(adapter);
		home_app_viewpage.setCurrentItem(0);
		home_app_viewpage.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					imageView.setImageResource(R.drawable.dot01);
					break;
				case 1:
					imageView.setImageResource(R.drawable.dot02);
					break;

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Switches between three tabs. The chosen tab gets bottom_bg01 and zxb_red, the other two get
	 * bottom_bg02 and zxb_black. Only the matching layout is VISIBLE; the others are GONE, so they
	 * take no space. The six home_page2_part fields must be assigned before this runs.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_page2_part1_tv:
			home_page2_part1_tv.setBackgroundResource(R.drawable.bottom_bg01);
			home_page2_part2_tv.setBackgroundResource(R.drawable.bottom_bg02);
			home_page2_part3_tv.setBackgroundResource(R.drawable.bottom_bg02);
			home_page2_part1_tv.setTextColor(getResources().getColor(
					R.color.zxb_red));
			home_page2_part2_tv.setTextColor(getResources().getColor(
					R.color.zxb_black));
			home_page2_part3_tv.setTextColor(getResources().getColor(
					R.color.zxb_black));
			home_page2_part1_ll.setVisibility(View.VISIBLE);
			home_page2_part2_ll.setVisibility(View.GONE);
			home_page2_part3_ll.setVisibility(View.GONE);
			break;
		case R.id.home_page2_part2_tv:
			home_page2_part1_tv.setBackgroundResource(R.drawable.bottom_bg02);
			home_page2_part2_tv.setBackgroundResource(R.drawable.bottom_bg01);
			home_page2_part3_tv.setBackgroundResource(R.drawable.bottom_bg02);
			home_page2_part1_tv.setTextColor(getResources().getColor(
					R.color.zxb_black));
			home_page2_part2_tv.setTextColor(getResources().getColor(
					R.color.zxb_red));
			home_page2_part3_tv.setTextColor(getResources().getColor(
					R.color.zxb_black));
			home_page2_part1_ll.setVisibility(View.GONE);
			home_page2_part2_ll.setVisibility(View.VISIBLE);
			home_page2_part3_ll.setVisibility(View.GONE);
			break;
		case R.id.home_page2_part3_tv:
			home_page2_part1_tv.setBackgroundResource(R.drawable.bottom_bg02);
			home_page2_part2_tv.setBackgroundResource(R.drawable.bottom_bg02);
			home_page2_part3_tv.setBackgroundResource(R.drawable.bottom_bg01);
			home_page2_part1_tv.setTextColor(getResources().getColor(
					R.color.zxb_black));
			home_page2_part2_tv.setTextColor(getResources().getColor(
					R.color.zxb_black));
			home_page2_part3_tv.setTextColor(getResources().getColor(
					R.color.zxb_red));
			home_page2_part1_ll.setVisibility(View.GONE);
			home_page2_part2_ll.setVisibility(View.GONE);
			home_page2_part3_ll.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Usage counter for one function index, stored under the key AccountBill.funcName[funType]; it
	 * reads 0 when the key is absent. funType must be a valid index into funcName.
	 */
	public int getCount(int funType) {
		return SharedPreferencesTool.getInt(getActivity(),
				AccountBill.funcName[funType], 0);
	}

	/**
	 * Read, add one, write back: a stored 4 becomes 5, and a missing key becomes 1.
	 */
	public void putCount(int funType) {
		SharedPreferencesTool.putInt(getActivity(),
				AccountBill.funcName[funType], getCount(funType) + 1);
	}

	/**
	 * Removes every pending post of the rotation runnable, so no notice animation is scheduled
	 * while the fragment is stopped; onResume posts it again.
	 */
	@Override
	public void onStop() {

		super.onStop();
		Logger.i("onStop()****************");
		stopTimer();
	}

	@Override
	public void onResume() {

		super.onResume();
		Logger.i("onResume()****************");

		adapter.notifyDataSetChanged();
		startTimer();
	}

	/**
	 * Two fixed pages, each built on demand from a freshly inflated layout. Every rebuild of page
	 * 0 reassigns the home_* fields and reattaches the animation listeners. isViewFromObject
	 * compares by identity because instantiateItem returns the page view itself as its key.
	 */
	public class CustomPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// page is assigned only for positions 0 and 1; getCount returns 2, so only those
			// positions are requested.
			View page = null;
			switch (arg1) {
			case 0:
				page = (LinearLayout) getActivity().getLayoutInflater()
						.inflate(R.layout.layout_home_app_page1, null);
				TextView userName = (TextView) page
						.findViewById(R.id.home_page1_name_tv);
				userName.setText(SharedPreferencesTool.getString(getActivity(),
						"userName", ""));
				ImageView userLogo = (ImageView) page
						.findViewById(R.id.home_page1_name_logo_tv);
				home_page1_image = (ImageView) page
						.findViewById(R.id.home_page1_image);
				// The cached content is decoded here only after a successful fetch in this
				// process. Before that, the layout's own image stays until the fetch callback
				// replaces it.
				if (App_Init.homeImageLoads != 0) {
					String logourl = SharedPreferencesTool.getString(
							getActivity(), "homeimage_content", "");
					home_page1_image.setImageBitmap(CommUtils
							.stringtoBitmap(logourl));
				}
				home_tips_rl = (RelativeLayout) page
						.findViewById(R.id.home_tips_rl);
				home_tips_tv = (TextView) page.findViewById(R.id.home_tips_tv);
				home_tips_iv = (ImageView) page.findViewById(R.id.home_tips_iv);
				// flag is static. Once the close icon hides the tips row, the row stays hidden on
				// every later build of page 0; nothing in this class sets flag back to false.
				if (flag) {
					home_tips_rl.setVisibility(View.GONE);
				} else {
					home_tips_rl.setVisibility(View.VISIBLE);
				}
				// Closing the tips also stops the rotation, so no further animations are scheduled
				// for the hidden row.
				home_tips_iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						home_tips_rl.setVisibility(View.GONE);
						flag = true;
						stopTimer();

					}
				});
				userLogo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (hasAuthenticated) {
							getActivity().startActivity(
									new Intent(getActivity(),
											SettingPersonalSetIdActivity.class));
						} else {
							getActivity()
									.startActivity(
											new Intent(
													getActivity(),
													SettingPersonalInfoActivity.class));
						}
						getActivity().overridePendingTransition(
								R.anim.activity_top_in,
								R.anim.activity_not_move);
					}
				});
				// The getString fallback here is empty, unlike in onCreateView, so a missing key
				// matches none of the three strings. In that case the close icon stays visible and
				// the logo falls through to home_page1_user_icon1.
				if ("\u672a\u8ba4\u8bc1".equals(SharedPreferencesTool.getString(
						getActivity(), "isSign", ""))
						|| "\u8ba4\u8bc1\u9a73\u56de".equals(SharedPreferencesTool
								.getString(getActivity(), "isSign", ""))) {

					home_tips_iv.setVisibility(View.GONE);
				}
				// Three logo images: one for each of the two named status strings, and
				// home_page1_user_icon1 for any other value.
				if ("\u5df2\u8ba4\u8bc1".equals(SharedPreferencesTool.getString(
						getActivity(), "isSign", ""))) {
					userLogo.setImageResource(R.drawable.home_page1_user_icon);
				} else if ("\u672a\u8ba4\u8bc1".equals(SharedPreferencesTool
						.getString(getActivity(), "isSign", ""))) {
					userLogo.setImageResource(R.drawable.home_page1_user_icon3);
				} else {
					userLogo.setImageResource(R.drawable.home_page1_user_icon1);

				}
				// When the notice has finished showing, the tips text opens the id settings screen
				// and the close icon is hidden, but only when isSinged is false. Otherwise the
				// text is not clickable and the icon is shown. The listeners read fields rather
				// than locals, so they act on the latest page 0 views.
				animation01
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// 清除动画并设置监听器
								if (home_tips_tv != null) {
									home_tips_tv.clearAnimation();
									if (!isSinged) {
										home_tips_tv.setOnClickListener(listener);
										if (home_tips_iv != null) {
											home_tips_iv.setVisibility(View.GONE);
										}
									} else {
										home_tips_tv.setOnClickListener(null);
										if (home_tips_iv != null) {
											home_tips_iv
													.setVisibility(View.VISIBLE);
										}
									}

								}

							}
						});

				// At start, animation02 removes the text's click listener so it can't be tapped
				// mid-change. At its end, the text becomes notifyList[index] when index is in
				// range (otherwise the old text stays), and animation01 starts.
				animation02
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
								// 禁止该控件的点击效果
								if (home_tips_tv != null) {
									home_tips_tv.setOnClickListener(null);
								}
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								if (home_tips_tv != null) {
									if (App_Init.notifyList.size() > index) {
										home_tips_tv
												.setText(App_Init.notifyList
														.get(index));
									}
									home_tips_tv.startAnimation(animation01);
								}
							}
						});
				// Wires the three shortcut tiles through entry and the three dynamic images
				// through function indexes 19, 18 and 4.
				setOnClick(0, page);
				// Starting the rotation here as well as in onResume lets it begin as soon as page
				// 0 exists.
				startTimer();
				break;
			case 1:
				page = (LinearLayout) getActivity().getLayoutInflater()
						.inflate(R.layout.fragment_app, null);

				// These are final locals so that the listeners below can capture them; all four
				// views come from this page's fresh layout.
				final TextView textView01 = (TextView) page
						.findViewById(R.id.home_page2_part1_tv);
				final TextView textView02 = (TextView) page
						.findViewById(R.id.home_page2_part2_tv);
				final TextView textView03 = (TextView) page
						.findViewById(R.id.home_page2_part3_tv);
				final ChildViewPager pager = (ChildViewPager) page
						.findViewById(R.id.home_app_viewpage_01);

				// A tab tap only moves the inner pager. The page-change listener below then
				// recolors the tabs, so the tabs follow the pager whether the user taps or swipes.
				textView01.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pager.setCurrentItem(0);
					}
				});
				textView02.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pager.setCurrentItem(1);
					}
				});
				textView03.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pager.setCurrentItem(2);
					}
				});

				pager.setAdapter(new CustomPagerInnerAdapter());
				pager.setCurrentItem(0);
				pager.setOnPageChangeListener(new OnPageChangeListener() {
					// The selected tab gets bottom_bg01 and Color.RED, the other two get
					// bottom_bg02 and Color.BLACK. These are Color constants, not the zxb_ color
					// resources used by the fragment's own onClick.
					@Override
					public void onPageSelected(int position) {
						switch (position) {
						case 0:
							textView01
									.setBackgroundResource(R.drawable.bottom_bg01);
							textView01.setTextColor(Color.RED);
							textView02
									.setBackgroundResource(R.drawable.bottom_bg02);
							textView02.setTextColor(Color.BLACK);
							textView03
									.setBackgroundResource(R.drawable.bottom_bg02);
							textView03.setTextColor(Color.BLACK);
							break;
						case 1:
							textView01
									.setBackgroundResource(R.drawable.bottom_bg02);
							textView01.setTextColor(Color.BLACK);
							textView02
									.setBackgroundResource(R.drawable.bottom_bg01);
							textView02.setTextColor(Color.RED);
							textView03
									.setBackgroundResource(R.drawable.bottom_bg02);
							textView03.setTextColor(Color.BLACK);
							break;
						case 2:
							textView01
									.setBackgroundResource(R.drawable.bottom_bg02);
							textView01.setTextColor(Color.BLACK);
							textView02
									.setBackgroundResource(R.drawable.bottom_bg02);
							textView02.setTextColor(Color.BLACK);
							textView03
									.setBackgroundResource(R.drawable.bottom_bg01);
							textView03.setTextColor(Color.RED);
							break;
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				// Building page 1 collapses pending notice posts into one running rotation.
				stopTimer();
				startTimer();
				break;
			}

			((ViewPager) arg0).addView(page, 0);
			return page;

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	/**
	 * Three fixed inner pages: position 0, 1 and 2 inflate layout_home_app_page2, page3 and page4
	 * and are wired through setOnClick(position + 1).
	 */
	public class CustomPagerInnerAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return 3;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			View page = null;
			switch (arg1) {
			case 0:
				page = getActivity().getLayoutInflater().inflate(
						R.layout.layout_home_app_page2, null);

				setOnClick(1, page);
				break;
			case 1:
				page = getActivity().getLayoutInflater().inflate(
						R.layout.layout_home_app_page3, null);
				setOnClick(2, page);
				break;
			case 2:
				page = getActivity().getLayoutInflater().inflate(
						R.layout.layout_home_app_page4, null);
				setOnClick(3, page);
				break;
			}

			((ViewPager) arg0).addView(page, 0);

			return page;

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	/**
	 * Fills one Intent in the switch, then launches it with the top-in transition. Where two view
	 * ids share a case, the shortcut on page 0 and the grid tile open the same screen. Every id
	 * that setOnClick wires to entry has a case here.
	 */
	private void click(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.home_page1_two:
		case R.id.home_app_two_1:
			// Opens the database and queries credit card refund history. A null or empty list
			// opens the add screen with hasHistory false; otherwise the list screen opens. The
			// database is closed before the activity starts.
			LSQLiteUtil util = new LSQLiteUtil(getActivity());
			SQLiteDatabase database = util.open();
			List<XYKHKHistoryItem> xList = util.queryXYKHK(database);
			if (xList == null || xList.size() == 0) {
				mIntent.setClass(getActivity(), CreditCardRefundAdd.class);
				mIntent.putExtra("hasHistory", false);
			} else {
				mIntent.setClass(getActivity(), CreditCardRefundList.class);

			}
			database.close();
			break;

		case R.id.home_page1_three:
		case R.id.home_app_two_4:
			mIntent.setClass(getActivity(), PBOCMain.class);
			break;
		case R.id.home_page1_one:
		case R.id.home_app_two_2:
			// The same history check, done for bank transfers against the YHKZZ history table.
			LSQLiteUtil yhkzz = new LSQLiteUtil(getActivity());
			SQLiteDatabase ydatabase = yhkzz.open();
			List<YHKZZHistoryItem> yList = yhkzz.queryYHKZZ(ydatabase);
			if (yList == null || yList.size() == 0) {
				mIntent.setClass(getActivity(), BankTransferAdd.class);
				mIntent.putExtra("hasHistory", false);
			} else {
				mIntent.setClass(getActivity(), BankTransferList.class);
			}
			ydatabase.close();
			break;
		case R.id.home_app_two_3:
			// The checkout counter gets a bill whose only set field is the FUN_BANKQUERY function
			// code.
			AccountBill bill = new AccountBill(null, null, null,
					AccountBill.FUN_BANKQUERY, null);
			mIntent.setClass(getActivity(), CheckoutCounter.class);
			mIntent.putExtra("bill", bill);
			// Only these function-code cases bump a usage counter. The history-based branches and
			// the PBOCMain entry leave the counters unchanged.
			putCount(AccountBill.FUN_BANKQUERY);
			break;
		case R.id.home_app_one_1:
			mIntent.setClass(getActivity(), TelephoneChargeNumber.class);
			putCount(AccountBill.FUN_MOBILECHARGE);
			break;
		case R.id.home_app_one_2:
			mIntent.setClass(getActivity(), IcCardBuyElec.class);
			putCount(AccountBill.FUN_ICELEC);
			break;
		case R.id.home_app_one_3:
			mIntent.setClass(getActivity(), WaterFeePaymentCityAndUnits.class);
			putCount(AccountBill.FUN_WATERBILL);
			break;
		case R.id.home_app_one_4:
			mIntent.setClass(getActivity(), GasFeePaymentCityAndUnits.class);
			putCount(AccountBill.FUN_GASBILL);
			break;
		case R.id.home_app_one_5:
			mIntent.setClass(getActivity(),
					NetworkPowerPurchaseAndUnitOfTheCity.class);
			putCount(AccountBill.FUN_ELECBILL);
			break;
		case R.id.home_app_one_6:
			mIntent.setClass(getActivity(), EtcMain.class);
			putCount(AccountBill.FUN_ETC);
			break;
		case R.id.home_app_one_7:
			mIntent.setClass(getActivity(), WarmFeePaymentCityAndUnits.class);
			putCount(AccountBill.FUN_WARMBILL);
			break;
		case R.id.home_app_one_8:
			mIntent.setClass(getActivity(), MobilePhoneCitiesAndUnit.class);
			putCount(AccountBill.FUN_COMBILL);
			break;
		case R.id.home_app_one_9:
			mIntent.setClass(getActivity(), TrainTicketsStart.class);
			putCount(AccountBill.FUN_TRAIN);
			break;
		case R.id.home_app_three_1:
			mIntent.setClass(getActivity(), AlipayPPCSelect.class);
			putCount(AccountBill.FUN_ALIPAYCARD);
			break;
		case R.id.home_app_three_2:
			mIntent.setClass(getActivity(), AlipayOrdersNumber.class);
			putCount(AccountBill.FUN_ALIPAYORDER);
			break;
		case R.id.home_app_three_3:
			mIntent.setClass(getActivity(), JxtuanGiftCard.class);
			putCount(AccountBill.FUN_JXTUAN);
			break;
		case R.id.home_app_three_5:
			mIntent.setClass(getActivity(), GameCardChoose.class);
			putCount(AccountBill.FUN_GAMECARD);
			break;
		// home_app_three_4 and home_app_one_1 both open TelephoneChargeNumber and add to the same
		// FUN_MOBILECHARGE counter.
		case R.id.home_app_three_4:
			mIntent.setClass(getActivity(), TelephoneChargeNumber.class);
			putCount(AccountBill.FUN_MOBILECHARGE);
			break;
		}
		getActivity().startActivity(mIntent);
		getActivity().overridePendingTransition(R.anim.activity_top_in,
				R.anim.activity_not_move);
	}

	/**
	 * Message 0 is the only message handled. It starts animation02 on the tips text and is skipped
	 * while either the view or the animation is still null. The runnable and this message both run
	 * on this handler's looper, so index is always used from one thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (home_tips_tv != null && animation02 != null) {
					home_tips_tv.startAnimation(animation02);
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * The animation01 end listener attaches this to the tips text only when isSinged is false.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			getActivity().startActivity(
					new Intent(getActivity(), SettingPersonalSetIdActivity.class));
			getActivity().overridePendingTransition(R.anim.activity_top_in,
					R.anim.activity_not_move);
		}
	};
	/**
	 * Rotation position in App_Init.notifyList. The runnable advances it, and the end of
	 * animation02 reads it to pick the text.
	 */
	private int index = 0;

	/**
	 * Posts the runnable at once. Each post starts its own self-reposting chain, and stopTimer's
	 * removeCallbacks drops every pending post in one call.
	 */
	public void startTimer() {
		Logger.i("startTimer");
		handler.post(runnable);
	}

	public void stopTimer() {
		handler.removeCallbacks(runnable);
	}

	// Advances to the next notification every 5 seconds and triggers the tips animation
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// With 3 notices, index goes 0 → 1 → 2 → 0. An index left beyond a shrunken list is
			// reset to 0 first. With an empty list index stays 0, and the end of animation02 skips
			// the text. Because the first tick already leaves 0, item 0 shows only after a full
			// cycle.
			if (index >= App_Init.notifyList.size()) {
				index = 0;
			}
			if (index < App_Init.notifyList.size() - 1) {
				index++;
			} else {
				index = 0;
			}
			// The next tick is scheduled 5000 ms ahead before message 0 is queued on the same
			// handler. The animation starts right after this run returns, and the timing does not
			// depend on how long the animation takes.
			handler.postDelayed(runnable, 5000);
			handler.sendEmptyMessage(0);

		}
	};
	/**
	 * Static, so it is shared by every instance. The tips close icon sets it to true, and each
	 * build of page 0 reads it.
	 */
	public static boolean flag = false;

	/**
	 * The parameter index shadows the rotation field, so inside the listener it is the function
	 * code. putCount runs first for every code, including 19, so AccountBill.funcName needs an
	 * entry at each code passed. The shown callers pass 4, 18 and 19.
	 */
	private OnClickListener getListener(final int index) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				putCount(index);
				Intent mIntent = new Intent();
				switch (index) {
				// This branch repeats the bank transfer history check from click().
				case 2:
					LSQLiteUtil yhkzz = new LSQLiteUtil(getActivity());
					SQLiteDatabase ydatabase = yhkzz.open();
					List<YHKZZHistoryItem> yList = yhkzz.queryYHKZZ(ydatabase);
					if (yList == null || yList.size() == 0) {
						mIntent.setClass(getActivity(), BankTransferAdd.class);
						mIntent.putExtra("hasHistory", false);
					} else {
						mIntent.setClass(getActivity(), BankTransferList.class);
					}
					ydatabase.close();
					startActivity(mIntent);
					getActivity().overridePendingTransition(
							R.anim.activity_top_in, R.anim.activity_not_move);
					break;
				case 3:
					// The bill carries the literal function code 3 and no other fields.
					AccountBill bills = new AccountBill(null, null, null,
							3, null);
					mIntent.setClass(getActivity(), CheckoutCounter.class);
					mIntent.putExtra("bill", bills);
					startActivity(mIntent);
					getActivity().overridePendingTransition(
							R.anim.activity_top_in, R.anim.activity_not_move);
					break;
				// Launches through the fragment without overridePendingTransition, so it uses the
				// default transition, unlike the other branches.
				case 19:
					startActivity(new Intent(getActivity(),
							ZhongxinFinanceIntroduceActivity.class));
					break;
				// Looks up the target class in AccountBill.enterActivity at the same code; from
				// setOnClick this means entries 4 and 18.
				default:
					mIntent.setClass(getActivity(),
							AccountBill.enterActivity[index]);
					startActivity(mIntent);
					getActivity().overridePendingTransition(
							R.anim.activity_top_in, R.anim.activity_not_move);
					break;
				}
			}
		};
	}
}

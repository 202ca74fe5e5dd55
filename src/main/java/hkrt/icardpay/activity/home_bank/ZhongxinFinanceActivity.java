/*
 * Hosts two tabs, an investment project list and an about page, and drives the loading of the
 * list. On start it certifies the device by IMEI through ZXFinanceService. Replies come back to a
 * handler as message 1 (certification) or 2 (project list), and a null payload means the request
 * failed. A successful certification sets mGetEquipSourceTag and requests a page of projects, and
 * later refreshes skip certification once the flag is set. mStart tracks the page: loadmoreList
 * increments it, refreshList resets it, and it decides whether a list reply appends or replaces.
 * On failure the invest fragment's refresh header or footer is reset.
 */
package hkrt.icardpay.activity.home_bank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.UIInterface;
import hkrt.icardpay.activity.home_bank.fragment.AboutZhongxinFragment;
import hkrt.icardpay.activity.home_bank.fragment.ZhongxinInvestFragment;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.model.response.DeviceSourceResponse;
import hkrt.icardpay.model.response.ProjectBidRecordListResponse;
import hkrt.icardpay.service.ZXFinanceService;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.PagerSlidingTabStrip;
import hkrt.icardpay.views.TitleNormal;

import java.lang.ref.SoftReference;

/**
 * 众信 金融Crowd Money Financing
 * 
 */
public class ZhongxinFinanceActivity extends FragmentActivity implements UIInterface {

    // 投资记录每页显示条数
    private static final String OFFSET = "10";

    // 众信投资项目类型（固定搜索全部项目）
    private static final String TYPE = "ALL";

    /**
     * Created once in showProgressDialog and reused for every later message.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Zero-based page index sent as the start parameter; it is 0 for a refresh and above 0 after
     * any load-more.
     */
    private int mStart = 0;

    private PagerSlidingTabStrip mTabs;
    private ViewPager mViewPager;

    private ZhongxinFinanceAdapter mAdapter;

    private ZhongxinInvestFragment mInvestFragment; // 投资项目fragment
    private AboutZhongxinFragment mAboutFragment; // 关于众信fragment

    private boolean mGetEquipSourceTag = false; // 获取设备认证标识，true为已认证，否则反之

    /**
     * Declared before mZXFinanceService because field initializers run in order and the service is
     * constructed with this handler.
     */
    private ZhongxinFinanceHandler mHandler = new ZhongxinFinanceHandler(
            ZhongxinFinanceActivity.this);

    private ZXFinanceService mZXFinanceService = new ZXFinanceService(mHandler);

    private static class ZhongxinFinanceHandler extends Handler {

        /**
         * A SoftReference, so the handler does not keep the activity strongly reachable.
         */
        private SoftReference<ZhongxinFinanceActivity> mRef;

        public ZhongxinFinanceHandler(ZhongxinFinanceActivity act) {
            mRef = new SoftReference<ZhongxinFinanceActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            ZhongxinFinanceActivity act = mRef.get();
            switch (msg.what) {
                // A list reply closes the progress dialog and falls through to the shared
                // handling. A certification reply leaves the dialog open, because a successful one
                // goes straight on to the list request.
                case 2:
                    act.dismissProgressDialog();
                    // falls through
                case 1:
                    act.handleNetworkResponse(msg.what, msg.obj);
                    break;
                case 160:
                    act.backHome();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with ActivitysManager so its stack-clearing calls, such as backHome's,
        // include this activity.
        ActivitysManager.addActivity(this);
        setContentView(R.layout.activity_zx_finance);
        initTitleView();
        initFragment();
        initView();
        // The dialog stays up across both requests. It closes when the list reply arrives or when
        // certification fails.
        showProgressDialog("正在加载数据...");
        // 获取设备认证
        mZXFinanceService.getEquipSource(Utils.getIMEI(ZhongxinFinanceActivity.this));
    }

    private void initTitleView() {
        TitleNormal titleNormal = (TitleNormal) findViewById(R.id.tn_zhongxin_finance);
        titleNormal.InitLayout(mHandler);
        titleNormal.EmployLeftText("返回");
        titleNormal.EmployCenterText("众信金融");
    }

    private void initFragment() {
        mInvestFragment = new ZhongxinInvestFragment();
        mAboutFragment = new AboutZhongxinFragment();
    }

    private void initView() {
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.psts_zhongxin_finance);
        mViewPager = (ViewPager) findViewById(R.id.vp_zhongxin_finance);
        mAdapter = new ZhongxinFinanceAdapter(getSupportFragmentManager());

        // Converts 4 dp to pixels for the current screen; at density 2.0 this gives 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);

        mViewPager.setAdapter(mAdapter);

        mTabs.setIndicatorColor(getResources().getColor(R.color.red));
        mTabs.setViewPager(mViewPager);
    }

    /**
     * Reached from title message 160.
     */
    private void backHome() {
        ActivitysManager.OnlyOneActivity();
        overridePendingTransition(R.anim.activity_not_move, R.anim.activity_bottom_out);
    }

    /**
     * A null payload is the only failure signal, and it is routed by the message code.
     */
    private void handleNetworkResponse(int which, Object obj) {
        if (obj != null) {
            handleNetworkSuccess(which, obj);
        } else {
            handleNetWorkFailed(which);
        }
    }

    private void handleNetworkSuccess(int which, Object obj) {
        switch (which) {
            case 1:
                handleGetEquipSource(obj);
                break;
            case 2:
                handleGetStandardList(obj);
                break;
            default:
                break;
        }
    }

    private void handleNetWorkFailed(int which) {
        switch (which) {
            case 1:
                dismissProgressDialog();
                Tips.tipShort(ZhongxinFinanceActivity.this, "网络异常 ");
                // 更新PullToRefreshListView头布局UI为默认状态
                mInvestFragment.onRefreshComplete();
                break;
            case 2:
                Tips.tipShort(ZhongxinFinanceActivity.this, "网络异常 ");
                // mStart above zero means the failed request was a load-more, so the footer is
                // reset and the page rolled back; at zero it was a refresh, so only the header is
                // reset.
                if (mStart > 0) {
                    // 更新PullToRefreshListView尾布局UI为默认状态
                    mInvestFragment.onLoadMoreComplete();
                    mStart--;
                } else {
                    // 更新PullToRefreshListView头布局UI为默认状态
                    mInvestFragment.onRefreshComplete();
                }
                break;
        }
    }

    private void handleGetEquipSource(Object obj) {
        DeviceSourceResponse result = (DeviceSourceResponse) obj;
        if (result != null) {
            // Only ret 100 counts as certified. Any other code closes the dialog, shows the server
            // message and resets the header, and it leaves mGetEquipSourceTag false so the next
            // refresh retries certification.
            if (result.getRet() == 100) {
                // 认证成功商家可以执行下一步操作
                mGetEquipSourceTag = true;
                // Requests page mStart, which is 0 on the first load; the progress dialog is
                // closed when this reply arrives.
                mZXFinanceService.getStandardList(mStart + "", OFFSET, TYPE);
            } else {
                dismissProgressDialog();
                Tips.tipShort(ZhongxinFinanceActivity.this, result.getMsg());
                mInvestFragment.onRefreshComplete();
            }
        } else {
            Logger.d("众信金融", "DeviceSourceResponse = NULL");
        }
    }

    private void handleGetStandardList(Object obj) {
        ProjectBidRecordListResponse result = (ProjectBidRecordListResponse) obj;
        if (result != null) {
            if (result.getRet() == 100) {
                // 刷新投资项目列表
                if (mStart > 0) {
                    mInvestFragment.updateProjectList(result, true);
                } else {
                    mInvestFragment.updateProjectList(result, false);
                }
            } else {
                Tips.tipShort(ZhongxinFinanceActivity.this, result.getMsg());
            }
        } else {
            Logger.d("众信金融", "ProjectBidRecordListResponse = NULL");
        }
    }

    /**
     * When the device is not certified yet, refresh redoes certification, and its success then
     * loads page mStart without resetting it here.
     */
    public void refreshList() {
        if (mGetEquipSourceTag) {
            mStart = 0;
            mZXFinanceService.getStandardList(mStart + "", OFFSET, TYPE);
        } else {
            mZXFinanceService.getEquipSource(Utils.getIMEI(ZhongxinFinanceActivity.this));
        }
    }

    /**
     * mStart is a page index, not a row offset: the third load requests start "3" with 10 per
     * page. A failed load decrements it again, so the next attempt retries that page.
     */
    public void loadmoreList() {
        mStart++;
        mZXFinanceService.getStandardList(mStart + "", OFFSET, TYPE);
    }

    /**
     * Opens the project introduction screen; the view argument is not used.
     */
    public void onInvest(View view) {
        startActivity(new Intent(ZhongxinFinanceActivity.this, ZhongxinFinanceIntroduceActivity.class));
    }

    @Override
    public void showProgressDialog(String message) {
        try {
            // Built lazily once; each later call only changes the message and shows the dialog
            // again.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(ZhongxinFinanceActivity.this);
                mProgressDialog.setIndeterminate(true);
                // Keep the dialog open on outside touches
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        } catch (Resources.NotFoundException e) {
            Logger.exception(e);
        }

    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private class ZhongxinFinanceAdapter extends FragmentPagerAdapter {

        /**
         * The array length fixes the tab count at two, and its order gives position 0 to projects
         * and position 1 to about.
         */
        private final String[] TITLES = { "投资项目", "关于众信" };

        public ZhongxinFinanceAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return TITLES[pos];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initFragment rather than new ones, so the activity's
            // calls on mInvestFragment reach the fragment the pager was given.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = mInvestFragment;
                    break;
                case 1:
                    fragment = mAboutFragment;
                    break;
            }
            return fragment;
        }

    }
}

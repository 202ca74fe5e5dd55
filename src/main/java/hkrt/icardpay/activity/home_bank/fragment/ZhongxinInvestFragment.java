/*
 * Shows a pull-to-refresh, load-more list of bid records inside a host activity that does the
 * actual fetching. A pull or scroll event on the list calls back into this fragment, which asks
 * the host ZhongxinFinanceActivity to refresh or load more. The host later passes the server
 * result to updateProjectList. That method either appends to or replaces the shared list, then
 * ends the matching spinner on the list view.
 */
package hkrt.icardpay.activity.home_bank.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.home_bank.ZhongxinFinanceActivity;
import hkrt.icardpay.adapter.ZhongxinInvestAdapter;
import hkrt.icardpay.model.response.ProjectBidRecordListResponse;
import hkrt.icardpay.model.response.ProjectBidRecordResponse;
import hkrt.icardpay.views.pulltorefresh.PullAndLoadListView;
import hkrt.icardpay.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ZhongxinInvestFragment extends Fragment implements PullToRefreshListView.OnRefreshListener, PullAndLoadListView.OnLoadMoreListener{

    private final int offset = 10;

    private View mView;

    private PullAndLoadListView mListView;

    private ZhongxinInvestAdapter mInvestAdapter;

    private List<ProjectBidRecordResponse> mProjectList;

    public ZhongxinInvestFragment(){
        super();
        // The list is created here, before onCreateView, so initView can hand the adapter a
        // non-null list.
        mProjectList = new ArrayList<ProjectBidRecordResponse>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_zx_finance_invest,null);
        initView();
        return mView;
    }

    private void initView(){
        mListView = (PullAndLoadListView)mView.findViewById(R.id.lv_zx_finance_invest);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        // getActivity() is only non-null once the fragment is attached, and onCreateView runs
        // after attach.
        mInvestAdapter = new ZhongxinInvestAdapter(getActivity(),mProjectList);
        mListView.setAdapter(mInvestAdapter);
    }

    /**
     * 更新数据到列表数据
     * @param projectRecords 返回的记录
     * @param updateTag true=加载更多追加, false=刷新替换
     */
    public void updateProjectList(ProjectBidRecordListResponse projectRecords,boolean updateTag){
        // The flag picks the spinner to stop. Load-more appends and stops the footer (for example,
        // 10 rows plus 10 gives 20). Refresh replaces and stops the header.
        if(updateTag){
            mProjectList.addAll(projectRecords.getList());
            mInvestAdapter.updateData(mProjectList);
            onLoadMoreComplete();
        }else{
            mProjectList.clear();
            // The field now points at the response's own list, so a later load-more calls addAll
            // on that list and needs it to be mutable.
            mProjectList = projectRecords.getList();
            mInvestAdapter.updateData(mProjectList);
            onRefreshComplete();
        }
    }

    public void onRefreshComplete(){
        mListView.onRefreshComplete();
    }

    public void onLoadMoreComplete(){
        mListView.onLoadMoreComplete();
    }

    @Override
    public void onLoadMore() {
        ((ZhongxinFinanceActivity) getActivity()).loadmoreList();
    }

    @Override
    public void onRefresh() {
        ((ZhongxinFinanceActivity) getActivity()).refreshList();
    }
}

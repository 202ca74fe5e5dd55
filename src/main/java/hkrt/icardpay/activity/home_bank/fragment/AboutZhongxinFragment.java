package hkrt.icardpay.activity.home_bank.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import hkrt.icardpay.R;

/**
 * 关于众信
 */
public class AboutZhongxinFragment extends Fragment {

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Because the root is null, layout params on the root element are ignored.
        mView = inflater.inflate(R.layout.fragment_zx_finance_about, null);
        initView();
        return mView;
    }

    private void initView() {
        WebView webView = (WebView) mView.findViewById(R.id.wv_zx_finance_about);
        // Uses the same HTML resource as ZhongxinFinanceIntroduceActivity, so editing it changes
        // both screens.
        webView.loadDataWithBaseURL(null, getString(R.string.zx_finance_introduce), "text/html", "utf-8", null);
    }
}

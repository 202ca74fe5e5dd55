/*
 * Provides a reusable title bar built from an inflated layout with optional left, center and right
 * text controls. A host first calls InitLayout with a Handler, then calls the Employ methods to
 * reveal the parts it needs. Clicks on those parts are reported back by sending numbered empty
 * messages to that Handler. A second right-hand button bypasses the Handler and calls whatever
 * listener setRightListener supplies.
 */
package hkrt.icardpay.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.utils.ActivitysManager;

public class TitleNormal extends LinearLayout implements View.OnClickListener
{
    private View mView;
    
    private Handler mHandler;
    
    private Context context;
    
    public TitleNormal(Context context)
    {
        super(context);
        this.context = context;
    }
    
    public TitleNormal(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
    
    private Button button;
    
    /**
     * Must run before any Employ method or setRightListener, since those read mView, which stays
     * null until this inflates it. The Handler stored here receives every click message from
     * onClick.
     */
    public void InitLayout(Handler mHandler)
    {
        this.mHandler = mHandler;
        // The layout is inflated without a parent and gets explicit full-width, wrap-height params
        // below, so it fills the bar horizontally once addView attaches it.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.title_normal, null);
        mView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        button = (Button)mView.findViewById(R.id.title_normal_right_text_02);
        setSizhiVisibility(View.GONE);
        addView(mView);
    }
    
    /**
     * Clicks on this button go to the given listener and not to onClick, so the Handler receives
     * no message for them.
     */
    public void setRightListener(String text,View.OnClickListener listener){
        if(button != null){
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(listener);
        }else{
            // Fallback lookup for when the button field is still null. This only works after
            // InitLayout has inflated mView.
            button = (Button)mView.findViewById(R.id.title_normal_right_text_02);
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }
    
    /**
     * Shows the left button and routes its clicks to onClick. The mStr argument is not applied to
     * the button.
     */
    public void EmployLeftText(String mStr)
    {
        Button title_normal_left_text = (Button)mView.findViewById(R.id.title_normal_left_text);
        title_normal_left_text.setOnClickListener(this);
        title_normal_left_text.setVisibility(View.VISIBLE);
    }
    
    public void EmployCenterText(String mStr)
    {
        TextView title_normal_content_text = (TextView)mView.findViewById(R.id.title_normal_content_text);
        title_normal_content_text.setText(mStr);
        title_normal_content_text.setOnClickListener(this);
        title_normal_content_text.setVisibility(View.VISIBLE);
    }
    
    public void EmployRightText(String mStr)
    {
        Button title_normal_right_text = (Button)mView.findViewById(R.id.title_normal_right_text);
        title_normal_right_text.setText(mStr);
        title_normal_right_text.setOnClickListener(this);
        title_normal_right_text.setVisibility(View.VISIBLE);
    }
    
    public void setSizhiVisibility(int visibility){
    }
    
    /**
     * Receives clicks from the left, center and right views that the Employ methods registered.
     * Each one is turned into a Handler message or, for the left button, possibly into navigation.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_normal_left_text:
                // When ActivitysManager counts exactly one activity and the hosting context is not
                // Home, the left button starts Home instead of messaging. For example, a single
                // detail screen opens Home, while a second stacked screen sends message 160.
                if(ActivitysManager.activityCount() == 1 && context.getClass() != Home.class){
                    Intent intent = new Intent(context, Home.class);
                    context.startActivity(intent);
                }else{
                    mHandler.sendEmptyMessage(160);
                }
                break;
            
            case R.id.title_normal_content_text:
                // The center and right texts always send 161 and 162. The host Handler decides
                // what those codes do.
                mHandler.sendEmptyMessage(161);
                break;
            
            case R.id.title_normal_right_text:
                
                mHandler.sendEmptyMessage(162);
                break;
            default:
                
                break;
        }
        
    }
}

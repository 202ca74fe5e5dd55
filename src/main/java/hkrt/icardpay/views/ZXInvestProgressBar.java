/*
 * Builds an investment progress indicator in code: a percentage label centered at the top, a gray
 * 2dp track beneath it and a red bar overlaid on that track. setPercent stores the fraction and
 * waits for the track's next pre-draw pass, which happens once it has a measured width. It then
 * sends message 0 to the Handler, which rewrites the label and resizes the red bar in proportion
 * to the track.
 */
package hkrt.icardpay.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hkrt.icardpay.utils.Utils;

/**
 * 投资进度条
 */
public class ZXInvestProgressBar extends RelativeLayout
{
    /**文本控件的id*/
    private final int mTVID = 0x01;
    
    /**背景控件的id*/
    private final int mBgIVID = 0x02;
    
    /**进度条图片的id*/
    private final int mImageViewID = 0x03;
    
    /**文本控件*/
    private TextView mTV; 
    
    /**背景控件*/
    private ImageView mBgIV;
    
    /**进度条图片*/
    private ImageView mImageView;
    
    /**进度条宽度*/
    private int widgetWidth;
    
    /**进度*/
    private float percent = 0;
    
    /**
     * Uses the last stored percent and the cached track width. For example, percent 0.456 with a
     * 500px track shows "45%" because the cast truncates, and gives a 228px bar.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                int mPercent = (int)(percent * 100);
                mTV.setText(mPercent+"%");
                
                int mWidth = (int)(percent * widgetWidth);
                LayoutParams params = (LayoutParams)mImageView.getLayoutParams();
                params.width = mWidth;
                mImageView.setLayoutParams(params);
            }
        };
    };

    public ZXInvestProgressBar(Context context)
    {
        super(context);
        init();
    }

    public ZXInvestProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        init();
    }
    
    private void init(){
        //设置文本
        mTV = new TextView(getContext());
        mTV.setId(mTVID);
        // The value converted to pixels is passed to setTextSize, which interprets it as sp.
        mTV.setTextSize(Utils.sp2px(14, 1));
        mTV.setTextColor(Color.rgb(20, 255, 30));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(mTV,params);
        //设置背景色
        mBgIV = new ImageView(getContext());
        mBgIV.setBackgroundColor(Color.rgb(102, 102, 102));
        LayoutParams params_bg_iv = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(getContext(), 2));
        // Both bars sit below the view whose id is 1, which is the label's mTVID. Because both use
        // the same rule, the red bar overlaps the gray track.
        params_bg_iv.addRule(RelativeLayout.BELOW, 1);
        addView(mBgIV,params_bg_iv);
        //设置进度条颜色
        mImageView = new ImageView(getContext());
        mImageView.setBackgroundColor(Color.rgb(255, 20, 20));
        // Starts at 380px wide until the first Handler update replaces the width.
        LayoutParams params_iv = new LayoutParams(380,Utils.dip2px(getContext(), 2));
        params_iv.addRule(RelativeLayout.BELOW, 1);
        addView(mImageView,params_iv);
        
        //必须先初始化widget才能调用该方法
        setPercent(percent);
    }
    
    /**
     * 设置进度(0~1之间)
     * @param percent 进度
     */
    public void setPercent(float percent)
    {
        // Accepts a fraction from 0 to 1, where 1 fills the whole track. Each call registers its
        // own one-shot pre-draw listener.
        this.percent = percent;
        ViewTreeObserver vto = mBgIV.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

            @Override
            public boolean onPreDraw()
            {
                // Removing the listener first means each call triggers at most one update.
                mBgIV.getViewTreeObserver().removeOnPreDrawListener(this);
                // The width is cached only once it is nonzero, so a later resize of the track does
                // not change the scale.
                if(widgetWidth == 0) 
                    widgetWidth = mBgIV.getMeasuredWidth();
                handler.sendEmptyMessage(0);
                // Returning true lets the current frame draw. The new bar width takes effect when
                // the Handler processes its message.
                return true;
            }
            
        });
    }

}

/*
 * Drives a set of ImageViews inflated into a FrameLayout through looping, step-by-step view
 * animations, choosing the sequence from an integer play-mode code. A caller first runs one of the
 * initViews overloads. It inflates the layout, sets the control's height to 0.66 of its fixed
 * width, looks up the children, sizes and places them through initPosition, and gives them
 * drawables and hides them through initVisibility. Calling startAnim before that leaves the view
 * fields null, so the first call on one throws NullPointerException. startAnim then loads fresh
 * Animation objects, chains them by starting the next step in each onAnimationEnd callback, and
 * starts the first step for the chosen mode. The fields isIType, cardType, totalWidth, totalHeight
 * and sh_count carry state between these calls.
 */
package hkrt.icardpay.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import hkrt.icardpay.R;
import hkrt.icardpay.adapter.CardMaster;

/**
 * Children are placed by FrameLayout gravity plus left and bottom margins. Where gravity is
 * BOTTOM, the margins computed in initPosition are offsets from the bottom-left corner of this
 * control.
 */
public class SwipCardAnim extends FrameLayout {

    /**
     * View references filled in by initViews; they stay null until it runs. hand_card_iv_jxt and
     * JXK_iv are looked up, but initVisibility does not hide them, so their starting visibility
     * comes from the inflated layout.
     */
    private ImageView IC_iv, zxb_iv, phone_iv, circle_iv, sh1_iv, sh2_iv, sh3_iv, hand_card_iv, hand_card_iv_jxt,  keyborad_iv,
            hand_iv, circle_iv2, circle_iv3, magnifying_iv, JXK_iv,
            num1_iv, num2_iv, num3_iv, num4_iv, num5_iv, num6_iv, num7_iv, num8_iv, num9_iv, num0_iv;

    /**
     * Pixel size of the whole control. The width is read from the layout params and the height is
     * derived as width times 0.66, so 600 gives 396. initPosition and the PLUG_IC and WRITECARD
     * branches of startAnim reuse both values to rebuild child positions.
     */
    private int totalWidth, totalHeight;

    /**
     * Number of completed wave rounds (sh1, sh2, sh3), counted by the anim_sh3 listener. After the
     * third round it resets to 0, except in SIGNAL mode, where it only grows. Being a field, it
     * carries over between startAnim calls.
     */
    private int sh_count = 0;
    /**
     * Card code set only by the three-argument initViews, so it keeps its default of 0 when the
     * two-argument overload is used. startAnim compares it with CardMaster.ELECIC and
     * CardMaster.PBOC to choose IC_iv's drawable in the PLUG_IC and MAGNIFYING modes.
     */
    private int cardType; //卡类型

    /**
     * Integer codes accepted by startAnim. The same value picks the first steps in its closing
     * switch and the branches inside the animation listeners. A value not listed here runs the
     * default branch there.
     */
    public class PlayMode {
        public static final int PLUG_CARD = 1;
        public static final int SIGNAL = 2;
        public static final int SWIP_CARD = 3;
        public static final int KEYBOARD = 4;
        public static final int PLUG_IC = 5;
        public static final int MAGNIFYING = 6;
        public static final int WRITECARD = 7;
        public static final int SWIP_CARD_JXT = 8;

        public static final int MAGNIFYING_JXT = 9;
        public static final int STATIC_JXT = 10;//静态显示

    }

    /**
     * Named values for the isIType argument of initViews.
     */
    public class CardType {
        public static final boolean I = true;
        public static final boolean S = false;
    }

    /**
     * Named values for the isBigSize argument of initViews; it only selects between the normal and
     * _small drawables in initVisibility.
     */
    public class IsBigSize {
        public static final boolean BIG = true;
        public static final boolean SMALL = false;
    }

    /**
     * Stored by initViews and read later. It sets zxb_iv's bottom margin in initPosition and the
     * drawables in initVisibility, and it picks hand_card_iv's drawable in the SWIP_CARD branch of
     * startAnim.
     */
    private boolean isIType = false; //I型卡还是S型卡

    /**
     * Neither constructor inflates anything; the children exist only after initViews has run.
     */
    public SwipCardAnim(Context context) {
        super(context);
    }

    public SwipCardAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets up the control without touching cardType. It needs layout params holding a fixed pixel
     * width: with MATCH_PARENT (-1) the height becomes (int)(-0.66) = 0, and with no params
     * getLayoutParams returns null and the next lines throw. Each call inflates the layout into
     * this view again, adding another set of children.
     */
    public void initViews(boolean isIType, boolean isBigSize) {
        this.isIType = isIType;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly to this FrameLayout,
        // which is what lets findViewById below reach them.
        inflater.inflate(R.layout.swip_card_anim, this);
        ViewGroup.LayoutParams self_lp = getLayoutParams(); //整个控件的虚位

        totalWidth = self_lp.width;
        // The cast truncates the 0.66 ratio: width 601 gives (int)396.66 = 396.
        totalHeight = (int) (totalWidth * 0.66);

        // The width is written back unchanged; only the height actually changes.
        self_lp.width = totalWidth;
        self_lp.height = totalHeight;

        Log.i("ts", "计算后的动画宽度:" + totalWidth + "px\n动画高度:" + totalHeight + "px");

        // Reapplying the params makes the parent lay the control out again at the derived height.
        setLayoutParams(self_lp);//更新宽高

        // findViewById returns the first match in the tree, so after a repeated inflation these
        // fields still point at the first set of children.
        phone_iv = (ImageView) findViewById(R.id.phone_iv);
        circle_iv = (ImageView) findViewById(R.id.circle_iv);
        zxb_iv = (ImageView) findViewById(R.id.zxb_iv);
        sh1_iv = (ImageView) findViewById(R.id.sh1_iv);
        sh2_iv = (ImageView) findViewById(R.id.sh2_iv);
        sh3_iv = (ImageView) findViewById(R.id.sh3_iv);
        hand_card_iv = (ImageView) findViewById(R.id.hand_card_iv);
        hand_card_iv_jxt = (ImageView) findViewById(R.id.hand_card_iv_jxt);
        keyborad_iv = (ImageView) findViewById(R.id.keyborad_iv);
        hand_iv = (ImageView) findViewById(R.id.hand_iv);
        circle_iv2 = (ImageView) findViewById(R.id.circle_iv2);
        circle_iv3 = (ImageView) findViewById(R.id.circle_iv3);
        IC_iv = (ImageView) findViewById(R.id.IC_iv);
        JXK_iv = (ImageView) findViewById(R.id.JXK_iv);
        magnifying_iv = (ImageView) findViewById(R.id.magnifying_iv);

        num1_iv = (ImageView) findViewById(R.id.num1_iv);
        num2_iv = (ImageView) findViewById(R.id.num2_iv);
        num3_iv = (ImageView) findViewById(R.id.num3_iv);
        num4_iv = (ImageView) findViewById(R.id.num4_iv);
        num5_iv = (ImageView) findViewById(R.id.num5_iv);
        num6_iv = (ImageView) findViewById(R.id.num6_iv);
        num7_iv = (ImageView) findViewById(R.id.num7_iv);
        num8_iv = (ImageView) findViewById(R.id.num8_iv);
        num9_iv = (ImageView) findViewById(R.id.num9_iv);
        num0_iv = (ImageView) findViewById(R.id.num0_iv);

        // initPosition reads the isIType field assigned above, so that assignment must come first.
        // initVisibility then sets drawables and hides the children until startAnim shows the ones
        // a mode needs.
        initPosition(totalWidth, totalHeight);
        initVisibility(isIType, isBigSize);
    }

    /**
     * Same setup as the two-argument overload. It also stores cardType for the IC drawable choice
     * in startAnim, and gives hand_card_iv the I-type drawable when isIType is true. With false,
     * the layout's own background stays until the SWIP_CARD branch sets one.
     */
    public void initViews(boolean isIType, boolean isBigSize, int cardType) {
        this.cardType = cardType;
        this.isIType = isIType;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.swip_card_anim, this);
        ViewGroup.LayoutParams self_lp = getLayoutParams(); //整个控件的虚位

        totalWidth = self_lp.width;
        totalHeight = (int) (totalWidth * 0.66);

        self_lp.width = totalWidth;
        self_lp.height = totalHeight;

        Log.i("ts", "计算后的动画宽度:" + totalWidth + "px\n动画高度:" + totalHeight + "px");

        setLayoutParams(self_lp);//更新宽高

        IC_iv = (ImageView) findViewById(R.id.IC_iv);

        phone_iv = (ImageView) findViewById(R.id.phone_iv);
        circle_iv = (ImageView) findViewById(R.id.circle_iv);
        zxb_iv = (ImageView) findViewById(R.id.zxb_iv);
        sh1_iv = (ImageView) findViewById(R.id.sh1_iv);
        sh2_iv = (ImageView) findViewById(R.id.sh2_iv);
        sh3_iv = (ImageView) findViewById(R.id.sh3_iv);
        hand_card_iv = (ImageView) findViewById(R.id.hand_card_iv);
        if (isIType) {
            hand_card_iv.setBackgroundResource(R.drawable.anim_hand_card_i);
        }
        hand_card_iv_jxt = (ImageView) findViewById(R.id.hand_card_iv_jxt);
        keyborad_iv = (ImageView) findViewById(R.id.keyborad_iv);
        hand_iv = (ImageView) findViewById(R.id.hand_iv);
        circle_iv2 = (ImageView) findViewById(R.id.circle_iv2);
        circle_iv3 = (ImageView) findViewById(R.id.circle_iv3);
        JXK_iv = (ImageView) findViewById(R.id.JXK_iv);
        magnifying_iv = (ImageView) findViewById(R.id.magnifying_iv);

        num1_iv = (ImageView) findViewById(R.id.num1_iv);
        num2_iv = (ImageView) findViewById(R.id.num2_iv);
        num3_iv = (ImageView) findViewById(R.id.num3_iv);
        num4_iv = (ImageView) findViewById(R.id.num4_iv);
        num5_iv = (ImageView) findViewById(R.id.num5_iv);
        num6_iv = (ImageView) findViewById(R.id.num6_iv);
        num7_iv = (ImageView) findViewById(R.id.num7_iv);
        num8_iv = (ImageView) findViewById(R.id.num8_iv);
        num9_iv = (ImageView) findViewById(R.id.num9_iv);
        num0_iv = (ImageView) findViewById(R.id.num0_iv);

        initPosition(totalWidth, totalHeight);
        initVisibility(isIType, isBigSize);
    }

    /**
     * 布局lp，用于设定控件的虚位
     *
     * @param w 总宽
     * @param h 总高
     */
    private void initPosition(int w, int h) {
        // Sizes derive from half the width at a 3:1 ratio and are then scaled by 1.4, with integer
        // truncation at each step. With w = 600 the base is 300 by 100, then 420 by 140.
        int phone_aspect = 3; //手机长宽比

        int phone_w = w / 2;
        int phone_h = phone_w / phone_aspect;

        phone_w = (int) (phone_w * 1.4);
        phone_h = (int) (phone_h * 1.4);

        LayoutParams phone_lp = new LayoutParams(phone_w, phone_h);
        // zxb_iv is 0.4 of phone_w wide and twice phone_h high: 168 by 280 in the example.
        LayoutParams zxb_lp = new LayoutParams((int) (phone_w * 0.4), phone_h * 2);
        // phone_w / 3 is integer division before the 0.8 scale: 420 / 3 = 140, times 0.8 is 112,
        // so each wave is 112 by 112. The three wave views get equal but separate params objects.
        LayoutParams sh1_lp = new LayoutParams((int) (phone_w / 3 * 0.8), (int) (phone_h / 1 * 0.8));
        LayoutParams sh2_lp = new LayoutParams((int) (phone_w / 3 * 0.8), (int) (phone_h / 1 * 0.8));
        LayoutParams sh3_lp = new LayoutParams((int) (phone_w / 3 * 0.8), (int) (phone_h / 1 * 0.8));
        // Dividing by 0.5 doubles the height: 350 by 280 in the example.
        LayoutParams hand_card_lp = new LayoutParams((int) (phone_w / 1.2), (int) (phone_h / 0.5));
        // The division by 1.4 undoes the earlier 1.4 scale, so the keyboard is sized from the
        // unscaled width: 420 * 1.2 / 1.4 = 360 wide and 288 high, a 0.8 height ratio.
        LayoutParams keyborad_lp = new LayoutParams((int) (phone_w * 1.2 / 1.4), (int) ((phone_w * 1.2 * 0.8) / 1.4));
        // Works out to 180 by 252 in the example, a height 1.4 times the width.
        LayoutParams hand_lp = new LayoutParams((int) (phone_w * 0.6 / 1.4), (int) ((phone_w * 0.6 * 1.4) / 1.4));
        // phone_w / 4 is integer division (105), and dividing by 1.4 then gives 75. The height is
        // 140 / 1.2 / 1.4 = 83 after truncation. All three circles get the same size.
        LayoutParams circle_lp1 = new LayoutParams((int) (phone_w / 4 / 1.4), (int) (phone_h / 1.2 / 1.4));
        LayoutParams circle_lp2 = new LayoutParams((int) (phone_w / 4 / 1.4), (int) (phone_h / 1.2 / 1.4));
        LayoutParams circle_lp3 = new LayoutParams((int) (phone_w / 4 / 1.4), (int) (phone_h / 1.2 / 1.4));
        // A single params object that initPosition later hands to both IC_iv and JXK_iv; 420 by
        // 280 in the example.
        LayoutParams ic_lp = new LayoutParams(phone_w, (int) (phone_h / 0.5));
        // 184 by 191 in the example.
        LayoutParams magnifying_lp = new LayoutParams((int) (phone_w / 2.28), (int) (phone_h / 0.73));

        // All ten digit views share one size, (int)(420 / 6.5) = 64 by (int)(140 / 1.7) = 82 in
        // the example; only their margins differ.
        LayoutParams num1_lp = new LayoutParams((int) (phone_w / 6.5), (int) (phone_h / 1.7));
        LayoutParams num2_lp = new LayoutParams((int) (phone_w / 6.5), (int) (phone_h / 1.7));
        LayoutParams num3_lp = new LayoutParams((int) (phone_w / 6.5), (int) (phone_h / 1.7));
        LayoutParams num4_lp = new LayoutParams((int) (phone_w / 6.5), (int) (phone_h / 1.7));
        LayoutParams num5_lp = new LayoutParams((int) (phone_w / 6.5), (int) (phone_h / 1.7));
        LayoutParams num6_lp = new LayoutParams((int) (phone_w / 6.5), (int) (phone_h / 1.7));
        LayoutParams num7_lp = new LayoutParams((int) (phone_w / 6.5), (int) (phone_h / 1.7));
        LayoutParams num8_lp = new LayoutParams((int) (phone_w / 6.5), (int) (phone_h / 1.7));
        LayoutParams num9_lp = new LayoutParams((int) (phone_w / 6.5), (int) (phone_h / 1.7));
        LayoutParams num0_lp = new LayoutParams((int) (phone_w / 6.5), (int) (phone_h / 1.7));

        // Left margin that centers a phone-wide view horizontally: 600 / 2 - 420 / 2 = 90.
        int zxb_lp_left = w / 2 - phone_w / 2;
        // The waves sit 2.8 times further right than zxb_iv (252 in the example) and are raised by
        // twice the phone height (280).
        int sh_lp_left = (int) (zxb_lp_left * 2.8);
        int sh_lp_bottom = phone_h * 2;

        zxb_lp.leftMargin = zxb_lp_left;
        // The I-type branch lifts zxb_iv to 280 and the other branch to (int)(140 * 1.8) = 252 in
        // the example.
        if (isIType) {
            zxb_lp.bottomMargin = (int) (phone_h * 2);
        } else {
            zxb_lp.bottomMargin = (int) (phone_h * 1.8);
        }

        sh1_lp.leftMargin = sh_lp_left;
        sh1_lp.bottomMargin = sh_lp_bottom;
        sh2_lp.leftMargin = sh_lp_left;
        sh2_lp.bottomMargin = sh_lp_bottom;
        sh3_lp.leftMargin = sh_lp_left;
        sh3_lp.bottomMargin = sh_lp_bottom;

        // A negative margin starts the hand-and-card image past the left edge: -(int)(350 * 1.5) =
        // -525 in the example.
        hand_card_lp.leftMargin = -(int) (phone_w / 1.2 * 1.5);
        hand_card_lp.bottomMargin = (int) (phone_h * 0.55);

        hand_lp.leftMargin = (int) (w * 0.3);
        // This can be negative, placing part of hand_iv below the bottom edge: 396 / 2 - 280 = -82
        // in the example.
        hand_lp.bottomMargin = h / 2 - phone_h * 2;

        // The circles sit at fixed fractions of the control. As left and bottom margins in the
        // example they are (144, 122), (252, 237) and (378, 103); the third is half the height
        // minus 0.34 of the doubled phone height, 198 - 95.
        circle_lp1.leftMargin = (int) (w * 0.24);
        circle_lp1.bottomMargin = (int) (h * 0.31);
        circle_lp2.leftMargin = (int) (w * 0.42);
        circle_lp2.bottomMargin = (int) (h * 0.60);
        circle_lp3.leftMargin = (int) (w * 0.63);
        circle_lp3.bottomMargin = h / 2 - (int) (phone_h / 0.5 * 0.34);

        // IC_iv starts 0.7 of the width to the left of the edge: (int)(-420.0) = -420, with a
        // bottom margin of 123 in the example.
        ic_lp.leftMargin = (int) (-w * 0.7);
        ic_lp.bottomMargin = (int) (phone_h * 0.88);

        magnifying_lp.leftMargin = (int) (w * 0.57);
        magnifying_lp.bottomMargin = (int) (phone_h * 0.65);

        // Digits are scattered at fixed fractions of width and height; for a 600 by 396 control,
        // num1 sits at left 330, bottom 237.
        num1_lp.leftMargin = (int) (w * 0.55);
        num1_lp.bottomMargin = (int) (h * 0.6);

        num2_lp.leftMargin = (int) (w * 0.45);
        num2_lp.bottomMargin = (int) (h * 0.42);

        num3_lp.leftMargin = (int) (w * 0.68);
        num3_lp.bottomMargin = (int) (h * 0.66);

        num4_lp.leftMargin = (int) (w * 0.62);
        num4_lp.bottomMargin = (int) (h * 0.44);

        num5_lp.leftMargin = (int) (w * 0.32);
        num5_lp.bottomMargin = (int) (h * 0.7);

        num6_lp.leftMargin = (int) (w * 0.65);
        num6_lp.bottomMargin = (int) (h * 0.23);

        num7_lp.leftMargin = (int) (w * 0.69);
        num7_lp.bottomMargin = (int) (h * 0.67);

        num8_lp.leftMargin = (int) (w * 0.41);
        num8_lp.bottomMargin = (int) (h * 0.30);

        num9_lp.leftMargin = (int) (w * 0.24);
        num9_lp.bottomMargin = (int) (h * 0.66);

        num0_lp.leftMargin = (int) (w * 0.34);
        num0_lp.bottomMargin = (int) (h * 0.44);

        // With BOTTOM and no horizontal flag, FrameLayout aligns to the left, so the margins above
        // act from the bottom-left corner. phone_iv is centered horizontally and keyborad_iv in
        // both axes, and neither gets margins.
        phone_lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        zxb_lp.gravity = Gravity.BOTTOM;
        sh1_lp.gravity = Gravity.BOTTOM;
        sh2_lp.gravity = Gravity.BOTTOM;
        sh3_lp.gravity = Gravity.BOTTOM;
        hand_card_lp.gravity = Gravity.BOTTOM;
        keyborad_lp.gravity = Gravity.CENTER;
        hand_lp.gravity = Gravity.BOTTOM;
        circle_lp1.gravity = Gravity.BOTTOM;
        circle_lp2.gravity = Gravity.BOTTOM;
        circle_lp3.gravity = Gravity.BOTTOM;
        ic_lp.gravity = Gravity.BOTTOM;
        magnifying_lp.gravity = Gravity.BOTTOM;

        num1_lp.gravity = Gravity.BOTTOM;
        num2_lp.gravity = Gravity.BOTTOM;
        num3_lp.gravity = Gravity.BOTTOM;
        num4_lp.gravity = Gravity.BOTTOM;
        num5_lp.gravity = Gravity.BOTTOM;
        num6_lp.gravity = Gravity.BOTTOM;
        num7_lp.gravity = Gravity.BOTTOM;
        num8_lp.gravity = Gravity.BOTTOM;
        num9_lp.gravity = Gravity.BOTTOM;
        num0_lp.gravity = Gravity.BOTTOM;

        phone_iv.setLayoutParams(phone_lp);
        zxb_iv.setLayoutParams(zxb_lp);
        sh1_iv.setLayoutParams(sh1_lp);
        sh2_iv.setLayoutParams(sh2_lp);
        sh3_iv.setLayoutParams(sh3_lp);
        // hand_card_iv and hand_card_iv_jxt receive the same params object, as do IC_iv and JXK_iv
        // below. Editing one view's params later therefore moves the other too. The centering done
        // in startAnim applies to both views until the next initPosition call replaces the
        // objects.
        hand_card_iv.setLayoutParams(hand_card_lp);
        hand_card_iv_jxt.setLayoutParams(hand_card_lp);
        keyborad_iv.setLayoutParams(keyborad_lp);
        hand_iv.setLayoutParams(hand_lp);
        circle_iv.setLayoutParams(circle_lp1);
        circle_iv2.setLayoutParams(circle_lp2);
        circle_iv3.setLayoutParams(circle_lp3);
        IC_iv.setLayoutParams(ic_lp);
        JXK_iv.setLayoutParams(ic_lp);
        magnifying_iv.setLayoutParams(magnifying_lp);

        num1_iv.setLayoutParams(num1_lp);
        num2_iv.setLayoutParams(num2_lp);
        num3_iv.setLayoutParams(num3_lp);
        num4_iv.setLayoutParams(num4_lp);
        num5_iv.setLayoutParams(num5_lp);
        num6_iv.setLayoutParams(num6_lp);
        num7_iv.setLayoutParams(num7_lp);
        num8_iv.setLayoutParams(num8_lp);
        num9_iv.setLayoutParams(num9_lp);
        num0_iv.setLayoutParams(num0_lp);
    }

    /**
     * Loads a new Animation object for every step on each call, so the setDuration changes and
     * listeners below affect this call only. A view that the chosen branch does not restart keeps
     * whatever animation an earlier call started on it. The listeners capture playMode, so the
     * chains they form depend on the mode passed here.
     */
    public void startAnim(final int playMode) {

        final Animation anim_zxb = AnimationUtils.loadAnimation(getContext(), R.anim.zxb_anim);
        final Animation anim_zxb_wait = AnimationUtils.loadAnimation(getContext(), R.anim.zxb_anim_wait);
        final Animation anim_zxb_reset = AnimationUtils.loadAnimation(getContext(), R.anim.zxb_reset_anim);
        final Animation anim_appear = AnimationUtils.loadAnimation(getContext(), R.anim.appear);
        final Animation anim_phone_appear = AnimationUtils.loadAnimation(getContext(), R.anim.phone_appear);
        // Three separate loads of the same resource give each wave view its own Animation object,
        // so each can carry a different listener.
        final Animation anim_sh1 = AnimationUtils.loadAnimation(getContext(), R.anim.sh1_anim);
        final Animation anim_sh2 = AnimationUtils.loadAnimation(getContext(), R.anim.sh1_anim);
        final Animation anim_sh3 = AnimationUtils.loadAnimation(getContext(), R.anim.sh1_anim);
        final Animation anim_zxb_phone = AnimationUtils.loadAnimation(getContext(), R.anim.zxb_and_phone_anim);
        final Animation anim_disappear = AnimationUtils.loadAnimation(getContext(), R.anim.disappear);
        final Animation anim_zxb_move_right_down = AnimationUtils.loadAnimation(getContext(), R.anim.zxb_move_right_down);
        final Animation anim_hand_card = AnimationUtils.loadAnimation(getContext(), R.anim.hand_card_anim);
        final Animation anim_hand_step1 = AnimationUtils.loadAnimation(getContext(), R.anim.hand_anim_step1);
        final Animation anim_hand_step2 = AnimationUtils.loadAnimation(getContext(), R.anim.hand_anim_step2);
        final Animation anim_circle1 = AnimationUtils.loadAnimation(getContext(), R.anim.circle_anim1);
        final Animation anim_plug_ic = AnimationUtils.loadAnimation(getContext(), R.anim.plug_ic_anim);
        final Animation anim_plug_ic_step2 = AnimationUtils.loadAnimation(getContext(), R.anim.plug_ic_step2_anim);
        final Animation anim_plug_ic_wait = AnimationUtils.loadAnimation(getContext(), R.anim.plug_ic_wait_anim);
        final Animation anim_magnifying_move = AnimationUtils.loadAnimation(getContext(), R.anim.magnifying_move);
        final Animation anim_magnifying_move_return = AnimationUtils.loadAnimation(getContext(), R.anim.magnifying_move_return);
        final Animation anim_num1 = AnimationUtils.loadAnimation(getContext(), R.anim.num1_anim);
        final Animation anim_num2 = AnimationUtils.loadAnimation(getContext(), R.anim.num2_anim);
        final Animation anim_num3 = AnimationUtils.loadAnimation(getContext(), R.anim.num3_anim);
        final Animation anim_num4 = AnimationUtils.loadAnimation(getContext(), R.anim.num4_anim);
        final Animation anim_num5 = AnimationUtils.loadAnimation(getContext(), R.anim.num5_anim);
        final Animation anim_num6 = AnimationUtils.loadAnimation(getContext(), R.anim.num6_anim);
        final Animation anim_num7 = AnimationUtils.loadAnimation(getContext(), R.anim.num7_anim);
        final Animation anim_num8 = AnimationUtils.loadAnimation(getContext(), R.anim.num8_anim);
        final Animation anim_num9 = AnimationUtils.loadAnimation(getContext(), R.anim.num9_anim);
        final Animation anim_num0 = AnimationUtils.loadAnimation(getContext(), R.anim.num0_anim);
        final Animation anim_zxb_move_right = AnimationUtils.loadAnimation(getContext(), R.anim.zxb_move_right_anim);
        final Animation anim_phone_move_right = AnimationUtils.loadAnimation(getContext(), R.anim.phone_move_right_anim);
        final Animation anim_span_some_time = AnimationUtils.loadAnimation(getContext(), R.anim.span_some_time);

        // At the end of the zxb_iv step, PLUG_CARD goes to the wait step and SWIP_CARD to the
        // paired move-down. Any other mode shows the waves one at a time, starting with sh1_iv.
        anim_zxb.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (playMode) {
                    case PlayMode.PLUG_CARD:
                        zxb_iv.startAnimation(anim_zxb_wait);
                        break;
                    case PlayMode.SWIP_CARD:
                        Log.i("ts", "我是刷卡");
                        zxb_iv.startAnimation(anim_zxb_move_right_down);
                        phone_iv.startAnimation(anim_zxb_phone);
                        break;
                    default:
                        sh1_iv.setVisibility(VISIBLE);
                        sh1_iv.startAnimation(anim_sh1);
                        break;
                }
            }
        });

        // In PLUG_CARD, anim_zxb and this wait step restart each other indefinitely through the
        // two listeners. The two magnifying codes end that loop here.
        anim_zxb_wait.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (playMode) {
                    case PlayMode.MAGNIFYING:
                        break;
                    case PlayMode.MAGNIFYING_JXT:
                        break;
                    default:
                        zxb_iv.startAnimation(anim_zxb);
                }

            }
        });

        // The end of sh1 reveals and starts sh2, and the next listener does the same for sh3, so
        // the waves appear in sequence.
        anim_sh1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sh2_iv.setVisibility(VISIBLE);
                sh2_iv.startAnimation(anim_sh2);
            }
        });

        anim_sh2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sh3_iv.setVisibility(VISIBLE);
                sh3_iv.startAnimation(anim_sh3);
            }
        });

        anim_sh3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting from 0, the counter reads 1, 2, 3 after successive rounds. Only at 3,
                // and in a mode other than SIGNAL, does it reset and hand over to the move step.
                // In SIGNAL the waves keep cycling and the counter keeps growing.
                sh_count++;
                if (sh_count > 2 && playMode != PlayMode.SIGNAL) { //循环三次信号后移动

                    sh_count = 0;
                    // All three waves fade together while zxb_iv and phone_iv start their paired
                    // move.
                    sh1_iv.startAnimation(anim_disappear);
                    sh2_iv.startAnimation(anim_disappear);
                    sh3_iv.startAnimation(anim_disappear);
                    zxb_iv.startAnimation(anim_zxb_move_right_down);
                    phone_iv.startAnimation(anim_zxb_phone);
                } else {
                    // sh1_iv restarts without a fade, so the next round begins at once.
                    sh3_iv.startAnimation(anim_disappear);
                    sh2_iv.startAnimation(anim_disappear);
                    sh1_iv.startAnimation(anim_sh1);
                }
            }
        });

        anim_zxb_move_right_down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the two swipe modes continue past the move; in other modes the chain ends
                // here.
                switch (playMode) {
                    case PlayMode.SWIP_CARD:
                        hand_card_iv.setVisibility(VISIBLE);
                        hand_card_iv.startAnimation(anim_hand_card);
                        break;
                    case PlayMode.SWIP_CARD_JXT:
                        hand_card_iv_jxt.setVisibility(VISIBLE);
                        hand_card_iv_jxt.startAnimation(anim_hand_card);
                        break;
                }
            }
        });

        anim_hand_card.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarts the same Animation on the view it ended on, looping the swipe until
                // another startAnim call gives that view a new animation.
                switch (playMode) {
                    case PlayMode.SWIP_CARD:
                        hand_card_iv.startAnimation(anim_hand_card);
                        break;
                    case PlayMode.SWIP_CARD_JXT:
                        hand_card_iv_jxt.startAnimation(anim_hand_card);
                        break;
                }
            }
        });

        anim_hand_step1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hand step 1 leads to step 2 and moves the highlight from circle_iv and
                // circle_iv3 to circle_iv2.
                hand_iv.startAnimation(anim_hand_step2);

                circle_iv.startAnimation(anim_disappear);
                circle_iv3.startAnimation(anim_disappear);
                circle_iv2.setVisibility(VISIBLE);
                circle_iv2.startAnimation(anim_circle1);

            }
        });

        anim_hand_step2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After step 2 the highlight moves to circle_iv3, and keyborad_iv plays
                // anim_span_some_time, a pause step whose end decides what follows.
                circle_iv.startAnimation(anim_disappear);
                circle_iv2.startAnimation(anim_disappear);
                circle_iv3.setVisibility(VISIBLE);
                circle_iv3.startAnimation(anim_circle1);

                keyborad_iv.startAnimation(anim_span_some_time);
            }
        });

        // IC insertion loop on IC_iv: anim_plug_ic, then step 2, then the wait step, then back to
        // anim_plug_ic. In MAGNIFYING mode each of the three steps clears itself from IC_iv as
        // soon as it starts.
        anim_plug_ic.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (PlayMode.MAGNIFYING == playMode) {
                    IC_iv.clearAnimation();
                    Log.i("ts", "插卡动画停止啊啊啊1");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IC_iv.startAnimation(anim_plug_ic_step2);
            }
        });

        anim_plug_ic_step2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (PlayMode.MAGNIFYING == playMode) {
                    IC_iv.clearAnimation();
                    Log.i("ts", "插卡动画停止啊啊啊2");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IC_iv.startAnimation(anim_plug_ic_wait);
            }
        });

        anim_plug_ic_wait.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (PlayMode.MAGNIFYING == playMode) {
                    IC_iv.clearAnimation();
                    Log.i("ts", "插卡动画停止啊啊啊3");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IC_iv.startAnimation(anim_plug_ic);
            }
        });

        // anim_magnifying_move and its return step restart each other on magnifying_iv, a
        // back-and-forth that runs until the view is given another animation.
        anim_magnifying_move.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                magnifying_iv.startAnimation(anim_magnifying_move_return);
            }
        });

        anim_magnifying_move_return.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                magnifying_iv.startAnimation(anim_magnifying_move);
            }
        });


        anim_span_some_time.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // In KEYBOARD mode the pause end replays the keyboard scene from hand step 1 with
                // circle_iv highlighted, so the highlight cycles through circle_iv, circle_iv2 and
                // circle_iv3. Other modes fade keyborad_iv and hand_iv and return to phone_iv plus
                // anim_zxb.
                switch (playMode) {
                    case PlayMode.KEYBOARD:
                        sh1_iv.startAnimation(anim_disappear);
                        sh2_iv.startAnimation(anim_disappear);
                        sh3_iv.startAnimation(anim_disappear);
                        hand_card_iv.startAnimation(anim_disappear);
                        zxb_iv.startAnimation(anim_disappear);
                        keyborad_iv.setVisibility(VISIBLE);
                        hand_iv.setVisibility(VISIBLE);

                        keyborad_iv.startAnimation(anim_phone_appear);
                        hand_iv.startAnimation(anim_hand_step1); //反复

                        circle_iv2.startAnimation(anim_disappear);
                        circle_iv3.startAnimation(anim_disappear);
                        circle_iv.setVisibility(VISIBLE);
                        circle_iv.startAnimation(anim_circle1);
                        break;
                    default:
                        keyborad_iv.startAnimation(anim_disappear);
                        hand_iv.startAnimation(anim_disappear);

                        phone_iv.setVisibility(VISIBLE);
                        phone_iv.startAnimation(anim_phone_appear);
                        zxb_iv.startAnimation(anim_zxb); //反复
                        break;
                }
            }
        });

        anim_zxb_move_right.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When zxb_iv finishes moving right in PLUG_IC, IC_iv is shown and the insertion
                // loop begins; other modes stop here.
                switch (playMode) {
                    case PlayMode.PLUG_IC:
                        IC_iv.setVisibility(VISIBLE);
                        IC_iv.startAnimation(anim_plug_ic);
                        break;
                    default:
                        break;
                }
            }
        });

        // Each digit listener restarts its own animation, so once WRITECARD starts them the ten
        // digits loop independently of one another.
        anim_num0.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                num0_iv.startAnimation(anim_num0);
            }
        });

        anim_num1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                num1_iv.startAnimation(anim_num1);

            }
        });

        anim_num2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                num2_iv.startAnimation(anim_num2);
            }
        });

        anim_num3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                num3_iv.startAnimation(anim_num3);
            }
        });

        anim_num4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                num4_iv.startAnimation(anim_num4);
            }
        });

        anim_num5.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                num5_iv.startAnimation(anim_num5);
            }
        });

        anim_num6.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                num6_iv.startAnimation(anim_num6);
            }
        });

        anim_num7.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                num7_iv.startAnimation(anim_num7);
            }
        });

        anim_num8.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                num8_iv.startAnimation(anim_num8);
            }
        });

        anim_num9.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                num9_iv.startAnimation(anim_num9);
            }
        });


        // Start of each mode's chain. Every branch first runs anim_disappear on some views used by
        // other modes, then sets visibility and starts the first step.
        switch (playMode) {
            case PlayMode.PLUG_CARD:
                Log.i("ts", "开始播放:插刷卡器");
                sh1_iv.startAnimation(anim_disappear);
                sh2_iv.startAnimation(anim_disappear);
                sh3_iv.startAnimation(anim_disappear);
                keyborad_iv.startAnimation(anim_disappear);
                hand_card_iv.startAnimation(anim_disappear);
                hand_card_iv_jxt.startAnimation(anim_disappear);
                hand_iv.startAnimation(anim_disappear);
                phone_iv.startAnimation(anim_phone_appear);
                IC_iv.startAnimation(anim_disappear);
                magnifying_iv.startAnimation(anim_disappear);

                JXK_iv.setVisibility(GONE);
                zxb_iv.setVisibility(VISIBLE);
                phone_iv.setVisibility(VISIBLE);
                // Sets anim_zxb to 1000 ms for this call; the default branch uses 400 ms. The
                // Animation was loaded in this call, so the change does not carry over to later
                // calls.
                anim_zxb.setDuration(1000);
                zxb_iv.startAnimation(anim_zxb);

                break;

            // In SIGNAL, anim_zxb ends into the wave chain, which repeats indefinitely because the
            // sh3 listener does not move on in this mode.
            case PlayMode.SIGNAL:
                Log.i("ts", "开始播放:信号");

                zxb_iv.setVisibility(VISIBLE);
                phone_iv.setVisibility(VISIBLE);
                keyborad_iv.startAnimation(anim_disappear);
                keyborad_iv.setVisibility(GONE);

                hand_iv.setVisibility(GONE);
                hand_card_iv.startAnimation(anim_disappear);
                hand_card_iv_jxt.startAnimation(anim_disappear);
                hand_iv.startAnimation(anim_disappear);
                IC_iv.startAnimation(anim_disappear);
                JXK_iv.startAnimation(anim_disappear);
                magnifying_iv.startAnimation(anim_disappear);
                phone_iv.startAnimation(anim_phone_appear);


                zxb_iv.startAnimation(anim_zxb);
                break;

            // SWIP_CARD skips anim_zxb and starts straight with the move-down pair; its end
            // reveals hand_card_iv and loops the swipe.
            case PlayMode.SWIP_CARD:
                Log.i("ts", "开始播放:刷卡");

                keyborad_iv.startAnimation(anim_disappear);
                hand_iv.startAnimation(anim_disappear);
                sh1_iv.startAnimation(anim_disappear);
                sh2_iv.startAnimation(anim_disappear);
                sh3_iv.startAnimation(anim_disappear);
                IC_iv.startAnimation(anim_disappear);
                magnifying_iv.startAnimation(anim_disappear);

                keyborad_iv.setVisibility(GONE);
                hand_iv.setVisibility(GONE);
                zxb_iv.setVisibility(VISIBLE);
                // The drawable is chosen from isIType here because the two-argument initViews sets
                // none for hand_card_iv.
                if (isIType) {
                    hand_card_iv.setBackgroundResource(R.drawable.anim_hand_card_i);
                } else {
                    hand_card_iv.setBackgroundResource(R.drawable.anim_hand_card);
                }
                hand_card_iv.setVisibility(VISIBLE);
                phone_iv.setVisibility(VISIBLE);
                zxb_iv.startAnimation(anim_zxb_move_right_down);
                phone_iv.startAnimation(anim_zxb_phone);
                break;

            // Same path as SWIP_CARD, but hand_card_iv_jxt is shown and hand_card_iv is hidden.
            case PlayMode.SWIP_CARD_JXT:
                Log.i("ts", "开始播放:刷卡");
                keyborad_iv.startAnimation(anim_disappear);
                hand_iv.startAnimation(anim_disappear);
                sh1_iv.startAnimation(anim_disappear);
                sh2_iv.startAnimation(anim_disappear);
                sh3_iv.startAnimation(anim_disappear);
                IC_iv.startAnimation(anim_disappear);
                magnifying_iv.startAnimation(anim_disappear);

                keyborad_iv.setVisibility(GONE);
                hand_iv.setVisibility(GONE);
                hand_card_iv.setVisibility(GONE);
                zxb_iv.setVisibility(VISIBLE);
                hand_card_iv_jxt.setVisibility(VISIBLE);
                phone_iv.setVisibility(VISIBLE);
                zxb_iv.startAnimation(anim_zxb_move_right_down);
                phone_iv.startAnimation(anim_zxb_phone);
                break;

            // KEYBOARD hides phone_iv and runs the hand steps and circle highlights over
            // keyborad_iv. The pause listener later restarts the same scene.
            case PlayMode.KEYBOARD:
                Log.i("ts", "开始播放:键盘");
                sh1_iv.startAnimation(anim_disappear);
                sh2_iv.startAnimation(anim_disappear);
                sh3_iv.startAnimation(anim_disappear);
                hand_card_iv.startAnimation(anim_disappear);
                circle_iv2.startAnimation(anim_disappear);
                circle_iv3.startAnimation(anim_disappear);
                zxb_iv.startAnimation(anim_disappear);

                IC_iv.startAnimation(anim_disappear);
                JXK_iv.startAnimation(anim_disappear);
                magnifying_iv.startAnimation(anim_disappear);

                phone_iv.setVisibility(GONE);
                // A duration of 0 makes phone_iv's move animation finish immediately, with no
                // visible transition.
                anim_zxb_phone.setDuration(0);
                phone_iv.startAnimation(anim_zxb_phone);
                // keyborad_iv and hand_iv are made visible before their animations start; the
                // anim_span_some_time listener repeats these same steps.
                keyborad_iv.setVisibility(VISIBLE);
                hand_iv.setVisibility(VISIBLE);


                keyborad_iv.startAnimation(anim_phone_appear);
                hand_iv.startAnimation(anim_hand_step1); //反复

                circle_iv.setVisibility(VISIBLE);
                circle_iv.startAnimation(anim_circle1);
                break;

            // In PLUG_IC, zxb_iv and phone_iv move right, and the anim_zxb_move_right listener
            // then reveals IC_iv and starts the insertion loop.
            case PlayMode.PLUG_IC:
                sh1_iv.startAnimation(anim_disappear);
                sh2_iv.startAnimation(anim_disappear);
                sh3_iv.startAnimation(anim_disappear);

                JXK_iv.startAnimation(anim_disappear);
                JXK_iv.setVisibility(GONE);
                zxb_iv.setVisibility(VISIBLE);
                phone_iv.setVisibility(VISIBLE);
                keyborad_iv.startAnimation(anim_disappear);
                hand_card_iv.startAnimation(anim_disappear);
                hand_card_iv_jxt.startAnimation(anim_disappear);
                hand_iv.startAnimation(anim_disappear);
                magnifying_iv.startAnimation(anim_disappear);

                // The _r drawables are used for the two listed card codes; any other code gets
                // anim_ic.
                switch (cardType) {
                    case CardMaster.ELECIC:
                        IC_iv.setBackgroundResource(R.drawable.anim_ic_r);
                        break;

                    case CardMaster.PBOC:
                        IC_iv.setBackgroundResource(R.drawable.anim_ic_pboc_r);
                        break;

                    default:
                        IC_iv.setBackgroundResource(R.drawable.anim_ic);
                        break;
                }
                // Rebuilds every child's params before IC_iv is used, undoing any centering that
                // an earlier MAGNIFYING, MAGNIFYING_JXT or WRITECARD call put on IC_iv and JXK_iv.
                initPosition(totalWidth, totalHeight);

                zxb_iv.startAnimation(anim_zxb_move_right);
                // phone_iv moves alongside zxb_iv, but only zxb_iv's animation has a listener, so
                // the next step follows its timing.
                phone_iv.startAnimation(anim_phone_move_right);
                break;

            // MAGNIFYING shows IC_iv centered with the drawable for cardType and loops
            // magnifying_iv back and forth over it.
            case PlayMode.MAGNIFYING:

                sh1_iv.startAnimation(anim_disappear);
                sh2_iv.startAnimation(anim_disappear);
                sh3_iv.startAnimation(anim_disappear);
                hand_card_iv.startAnimation(anim_disappear);
                circle_iv2.startAnimation(anim_disappear);
                circle_iv3.startAnimation(anim_disappear);
                zxb_iv.startAnimation(anim_disappear);
                JXK_iv.startAnimation(anim_disappear);

                // IC_iv is hidden first and shown again only after its drawable has been replaced.
                IC_iv.setVisibility(GONE);
                phone_iv.setVisibility(GONE);
                JXK_iv.setVisibility(GONE);
                anim_zxb_phone.setDuration(0);
                phone_iv.startAnimation(anim_zxb_phone);

                switch (cardType) {
                    case CardMaster.ELECIC:
                        IC_iv.setBackgroundResource(R.drawable.anim_ic_g);
                        break;

                    case CardMaster.PBOC:
                        IC_iv.setBackgroundResource(R.drawable.anim_ic_pboc);
                        break;

                    default:
                        IC_iv.setBackgroundResource(R.drawable.anim_ic);
                        break;
                }
                // Removes any insertion animation left on IC_iv by an earlier call, so the card
                // stays still under the magnifier.
                IC_iv.clearAnimation();
                IC_iv.setVisibility(VISIBLE);
                magnifying_iv.setVisibility(VISIBLE);

                //IC居中
                LayoutParams ic_lp = (LayoutParams) IC_iv.getLayoutParams();
                // These params are the object IC_iv shares with JXK_iv, so this also centers
                // JXK_iv, which is hidden in this mode.
                ic_lp.leftMargin = 0;
                ic_lp.bottomMargin = 0;
                ic_lp.gravity = Gravity.CENTER;
                IC_iv.setLayoutParams(ic_lp);

                magnifying_iv.setVisibility(VISIBLE);
                magnifying_iv.startAnimation(anim_magnifying_move);//反复
                break;

            // MAGNIFYING_JXT works like MAGNIFYING with JXK_iv in place of IC_iv. Centering
            // JXK_iv's shared params also centers IC_iv, which is hidden here.
            case PlayMode.MAGNIFYING_JXT:
                sh1_iv.startAnimation(anim_disappear);
                sh2_iv.startAnimation(anim_disappear);
                sh3_iv.startAnimation(anim_disappear);
                hand_card_iv_jxt.startAnimation(anim_disappear);
                circle_iv2.startAnimation(anim_disappear);
                circle_iv3.startAnimation(anim_disappear);
                zxb_iv.startAnimation(anim_disappear);
                IC_iv.setVisibility(GONE);//IC卡不出现

                phone_iv.setVisibility(GONE);
                anim_zxb_phone.setDuration(0);
                phone_iv.startAnimation(anim_zxb_phone);


                // Clears any animation left on JXK_iv, including anim_disappear from other
                // branches, before showing it.
                JXK_iv.clearAnimation();
                JXK_iv.setVisibility(VISIBLE);
                magnifying_iv.setVisibility(VISIBLE);

                //jxk居中
                LayoutParams jxk = (LayoutParams) JXK_iv.getLayoutParams();
                jxk.leftMargin = 0;
                jxk.bottomMargin = 0;
                jxk.gravity = Gravity.CENTER;
                JXK_iv.setLayoutParams(jxk);

                magnifying_iv.setVisibility(VISIBLE);

                magnifying_iv.startAnimation(anim_magnifying_move);
                break;

            // WRITECARD shows IC_iv still and centered while the ten digits appear and loop around
            // it.
            case PlayMode.WRITECARD:
                sh1_iv.startAnimation(anim_disappear);
                sh2_iv.startAnimation(anim_disappear);
                sh3_iv.startAnimation(anim_disappear);
                hand_card_iv.startAnimation(anim_disappear);
                circle_iv2.startAnimation(anim_disappear);
                circle_iv3.startAnimation(anim_disappear);
                zxb_iv.startAnimation(anim_disappear);
                JXK_iv.startAnimation(anim_disappear);

                magnifying_iv.setVisibility(GONE);
                phone_iv.setVisibility(GONE);
                anim_zxb_phone.setDuration(0);
                phone_iv.startAnimation(anim_zxb_phone);

                IC_iv.clearAnimation();
                IC_iv.setVisibility(VISIBLE);
                JXK_iv.setVisibility(GONE);


                num1_iv.setVisibility(VISIBLE);
                num2_iv.setVisibility(VISIBLE);
                num3_iv.setVisibility(VISIBLE);
                num4_iv.setVisibility(VISIBLE);
                num5_iv.setVisibility(VISIBLE);
                num6_iv.setVisibility(VISIBLE);
                num7_iv.setVisibility(VISIBLE);
                num8_iv.setVisibility(VISIBLE);
                num9_iv.setVisibility(VISIBLE);
                num0_iv.setVisibility(VISIBLE);


                // initPosition resets every margin first, and then IC_iv's params are centered.
                // Because those params are shared, JXK_iv is centered too, and it stays hidden.
                initPosition(totalWidth, totalHeight);
                //IC居中
                LayoutParams ic_lp2 = (LayoutParams) IC_iv.getLayoutParams();
                ic_lp2.leftMargin = 0;
                ic_lp2.bottomMargin = 0;
                ic_lp2.gravity = Gravity.CENTER;
                IC_iv.setLayoutParams(ic_lp2);


                // All ten digits start together, and each then loops through its own listener.
                num1_iv.startAnimation(anim_num1);
                num2_iv.startAnimation(anim_num2);
                num3_iv.startAnimation(anim_num3);
                num4_iv.startAnimation(anim_num4);
                num5_iv.startAnimation(anim_num5);
                num6_iv.startAnimation(anim_num6);
                num7_iv.startAnimation(anim_num7);
                num8_iv.startAnimation(anim_num8);
                num9_iv.startAnimation(anim_num9);
                num0_iv.startAnimation(anim_num0);
                break;
            // STATIC_JXT starts no looping step: JXK_iv is shown centered and left still, with
            // magnifying_iv hidden.
            case PlayMode.STATIC_JXT:
                sh1_iv.startAnimation(anim_disappear);
                sh2_iv.startAnimation(anim_disappear);
                sh3_iv.startAnimation(anim_disappear);
                hand_card_iv_jxt.startAnimation(anim_disappear);
                circle_iv2.startAnimation(anim_disappear);
                circle_iv3.startAnimation(anim_disappear);
                zxb_iv.startAnimation(anim_disappear);
                IC_iv.setVisibility(GONE);//IC卡不出现

                phone_iv.setVisibility(GONE);
                anim_zxb_phone.setDuration(0);
                phone_iv.startAnimation(anim_zxb_phone);

                magnifying_iv.setVisibility(GONE);//放大镜不出现
                JXK_iv.clearAnimation();
                JXK_iv.setVisibility(VISIBLE);

                //jxk居中
                LayoutParams jxks = (LayoutParams) JXK_iv.getLayoutParams();
                jxks.leftMargin = 0;
                jxks.bottomMargin = 0;
                jxks.gravity = Gravity.CENTER;
                JXK_iv.setLayoutParams(jxks);
                break;

            // For any unlisted code this works like PLUG_CARD, but anim_zxb runs at 400 ms and
            // ends into the wave chain. After three rounds the chain runs the move-down pair and
            // then stops, since that listener handles only the swipe modes.
            default:
                sh1_iv.startAnimation(anim_disappear);
                sh2_iv.startAnimation(anim_disappear);
                sh3_iv.startAnimation(anim_disappear);
                keyborad_iv.startAnimation(anim_disappear);
                hand_card_iv.startAnimation(anim_disappear);
                hand_iv.startAnimation(anim_disappear);
                IC_iv.startAnimation(anim_disappear);
                phone_iv.startAnimation(anim_phone_appear);
                magnifying_iv.startAnimation(anim_disappear);

                zxb_iv.setVisibility(VISIBLE);
                phone_iv.setVisibility(VISIBLE);
                anim_zxb.setDuration(400);
                zxb_iv.startAnimation(anim_zxb);
                break;
        }
    }

    /**
     * Picks drawables for zxb_iv, phone_iv and the three waves from the four type and size
     * combinations. It then hides every child except hand_card_iv_jxt and JXK_iv, leaving
     * startAnim to show what each mode needs.
     */
    private void initVisibility(boolean isIType, boolean isBigSize) {
        if (isIType) {
            if (isBigSize) {
                zxb_iv.setBackgroundResource(R.drawable.anim_zxb);
                phone_iv.setBackgroundResource(R.drawable.anim_phone_top);
                sh1_iv.setBackgroundResource(R.drawable.anim_sh1);
                sh2_iv.setBackgroundResource(R.drawable.anim_sh2);
                sh3_iv.setBackgroundResource(R.drawable.anim_sh3);
            } else {
                zxb_iv.setBackgroundResource(R.drawable.anim_zxb_small);
                phone_iv.setBackgroundResource(R.drawable.anim_phone_top_small);
                sh1_iv.setBackgroundResource(R.drawable.anim_sh1_small);
                sh2_iv.setBackgroundResource(R.drawable.anim_sh2_small);
                sh3_iv.setBackgroundResource(R.drawable.anim_sh3_small);
            }
        } else {
            if (isBigSize) {
                zxb_iv.setBackgroundResource(R.drawable.anim_zxbs);
                phone_iv.setBackgroundResource(R.drawable.anim_phone_top);
                sh1_iv.setBackgroundResource(R.drawable.anim_blue1);
                sh2_iv.setBackgroundResource(R.drawable.anim_blue2);
                sh3_iv.setBackgroundResource(R.drawable.anim_blue3);
            } else {
                zxb_iv.setBackgroundResource(R.drawable.anim_zxbs_small);
                phone_iv.setBackgroundResource(R.drawable.anim_phone_top_small);
                sh1_iv.setBackgroundResource(R.drawable.anim_blue1_small);
                sh2_iv.setBackgroundResource(R.drawable.anim_blue2_small);
                sh3_iv.setBackgroundResource(R.drawable.anim_blue3_small);
            }
        }

        // The digits are hidden here and are made visible only by the WRITECARD branch of
        // startAnim.
        num1_iv.setVisibility(GONE);
        num2_iv.setVisibility(GONE);
        num3_iv.setVisibility(GONE);
        num4_iv.setVisibility(GONE);
        num5_iv.setVisibility(GONE);
        num6_iv.setVisibility(GONE);
        num7_iv.setVisibility(GONE);
        num8_iv.setVisibility(GONE);
        num9_iv.setVisibility(GONE);
        num0_iv.setVisibility(GONE);

        IC_iv.setVisibility(GONE);
        zxb_iv.setVisibility(GONE);
        magnifying_iv.setVisibility(GONE);
        phone_iv.setVisibility(GONE);
        sh1_iv.setVisibility(GONE);
        sh2_iv.setVisibility(GONE);
        sh3_iv.setVisibility(GONE);

        hand_card_iv.setVisibility(GONE);
        keyborad_iv.setVisibility(GONE);
        hand_iv.setVisibility(GONE);
        circle_iv.setVisibility(GONE);
        circle_iv2.setVisibility(GONE);
        circle_iv3.setVisibility(GONE);
    }

    /**
     * Adds nothing to FrameLayout's drawing; all motion comes from view animations on the
     * children.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

}

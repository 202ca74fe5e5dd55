/*
 * An ImageView that keeps an AnimationDrawable and hides itself once that drawable reaches its
 * last frame. It checks on every draw by reading the drawable's private current-frame index
 * through reflection. setLocation places the view by left, top, width and height.
 */
package hkrt.icardpay.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class AnimView extends ImageView {

	private AnimationDrawable animDr;

	public AnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimView(Context context) {
		super(context);
	}

	public void setAnimDr(AnimationDrawable animDr) {
		this.animDr = animDr;
	}

	public AnimationDrawable getAnimDr() {
		return animDr;
	}

	public void setLocation(int L, int T, int W, int H) {
		// Converts width and height to the right and bottom edges, so L=10, W=50 sets the right
		// edge at 60.
		setFrame(L, T, L + W, T + H);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (animDr != null) {
			try {
				// hide the view once the animation reaches its last frame
				Field field = AnimationDrawable.class.getDeclaredField("mCurFrame");
				field.setAccessible(true);
				int curFrame = field.getInt(animDr);
				if (curFrame == (animDr.getNumberOfFrames() - 1)) {
					this.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
			}
		}

		super.onDraw(canvas);
	}
}

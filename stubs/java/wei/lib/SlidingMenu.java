/*
 * Stand-in for the sliding menu library that HomeActivity uses (no registry serves it): a frame
 * whose content view lies above a behind view; toggle() shows and hides the behind view. Of the
 * setters HomeActivity calls only the behind offset changes the layout; the others do nothing.
 */
package wei.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private View behind;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View view) {
        addView(view);
    }

    public void setMenu(View view) {
        behind = view;
        behind.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        addView(behind, params);
    }

    public boolean isMenuShowing() {
        return behind != null && behind.getVisibility() == VISIBLE;
    }

    public void toggle() {
        if (behind != null) {
            behind.setVisibility(isMenuShowing() ? GONE : VISIBLE);
        }
    }

    public void setMode(int mode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowWidth(int width) {
    }

    public void setShadowDrawable(Drawable drawable) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        if (behind != null) {
            ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
            behind.requestLayout();
        }
    }

    public void setFadeDegree(float fadeDegree) {
    }

    public void setTouchModeAbove(int touchModeAbove) {
    }

    public void setBehindScrollScale(float behindScrollScale) {
    }
}

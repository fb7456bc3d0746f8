/*
 * Lets a ListView sit inside a ScrollView and show every row, instead of a single-row viewport
 * that scrolls on its own. It does this by replacing the height measure spec and keeping the width
 * spec as it is.
 */
package cold.app.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里、显示全部行的ListView
 */
public class StretchableList extends ListView {

    public StretchableList(Context context) {
        super(context);
    }

    public StretchableList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchableList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so MAX_VALUE shifted right by 2
        // (536870911) is about the largest size that fits, and AT_MOST lets the list take the full
        // height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

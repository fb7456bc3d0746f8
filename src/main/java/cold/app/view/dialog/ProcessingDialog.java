/*
 * Loading dialog that shows a single line of text, by default a data-loading message. setTips
 * changes the text only if called before findView, which copies it into the view once; AbsFragment
 * creates one of these for its loading helper.
 */
package cold.app.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cold.app.R;
import cold.app.view.core.AbsDialogCreator;

/**
 * 请求提交dialog
 */
public class ProcessingDialog extends AbsDialogCreator {

    private String tips = "数据加载中...";

    public ProcessingDialog(Context context) {
        super(context);
    }

    public ProcessingDialog(Context context, int theme, boolean needInputMethod) {
        super(context, theme, needInputMethod);
    }

    public ProcessingDialog(Context context, boolean needInputMethod) {
        super(context, needInputMethod);
    }

    @Override
    public int getRootViewId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void findView(View rootView) {
        TextView tv_processing_tips = (TextView) rootView.findViewById(R.id.tv_processing_tips);
        tv_processing_tips.setText(tips);
    }

    /**
     * Has no effect on an already built view, since findView reads tips only when building it.
     */
    public void setTips(String tips) {
        this.tips = tips;
    }
}

/*
 * Confirmation dialog with a message, a cancel button and an OK button. The caller sets the text
 * and OK listener before the view is built, because findView copies them into the views once.
 * Cancel gets a MyCloseListener; OK runs only the caller's listener, so that listener must dismiss
 * the dialog itself, as the route delete flow does.
 */
package cold.app.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cold.app.R;
import cold.app.view.core.AbsDialogCreator;

/**
 * 普通操作dialog
 */
public class DialogOperate extends AbsDialogCreator {

    /**
     * Default labels, replaced only if setCancel or setOk is called before findView.
     */
    private String cancel = "取消";
    private String ok = "确定";
    private String content;
    private View.OnClickListener onOK;

    public DialogOperate(Context context) {
        super(context);
    }

    public DialogOperate(Context context, int theme, boolean needInputMethod) {
        super(context, theme, needInputMethod);
    }

    public DialogOperate(Context context, boolean needInputMethod) {
        super(context, needInputMethod);
    }

    @Override
    public int getRootViewId() {
        return R.layout.dialog_operate_common;
    }

    /**
     * Reads content, labels and onOK at build time; changes made later do not reach the views.
     */
    @Override
    public void findView(View rootView) {
        TextView tv_operate_dialog_text = (TextView) rootView.findViewById(R.id.tv_operate_dialog_text);
        TextView tv_operate_dialog_cancel = (TextView) rootView.findViewById(R.id.tv_operate_dialog_cancel);
        TextView tv_operate_dialog_ok = (TextView) rootView.findViewById(R.id.tv_operate_dialog_ok);
        tv_operate_dialog_text.setText(content);
        tv_operate_dialog_cancel.setText(cancel);
        tv_operate_dialog_cancel.setOnClickListener(new MyCloseListener());
        tv_operate_dialog_ok.setText(ok);
        // A null onOK leaves the OK button with no action.
        tv_operate_dialog_ok.setOnClickListener(onOK);
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnOK(View.OnClickListener onOK) {
        this.onOK = onOK;
    }
}

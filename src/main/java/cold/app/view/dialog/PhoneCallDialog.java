/*
 * Dialog that shows a phone number with a cancel button and a call button. setPhone and setOnOK
 * must be called before findView, which copies the number into the text view and attaches the
 * listener. Cancel gets a MyCloseListener; the call button runs only the caller's listener.
 */
package cold.app.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cold.app.R;
import cold.app.view.core.AbsDialogCreator;

/**
 * 电话拨打dialog
 */
public class PhoneCallDialog extends AbsDialogCreator {
    /**
     * Displayed as given; no formatting or checking is done here.
     */
    private String phone;
    private View.OnClickListener onOK;
    private TextView tv_make_phone_text;
    private TextView tv_make_phone_cancel;
    private TextView tv_make_phone_call;

    public PhoneCallDialog(Context context) {
        super(context);
    }

    public PhoneCallDialog(Context context, boolean needInputMethod) {
        super(context, needInputMethod);
    }

    public PhoneCallDialog(Context context, int theme, boolean needInputMethod) {
        super(context, theme, needInputMethod);
    }

    @Override
    public int getRootViewId() {
        return R.layout.dialog_make_phone_operate;
    }

    /**
     * The three views are kept as fields, though only findView uses them here.
     */
    @Override
    public void findView(View rootView) {
        this.tv_make_phone_text = (TextView) rootView.findViewById(R.id.tv_make_phone_text);
        this.tv_make_phone_cancel = (TextView) rootView.findViewById(R.id.tv_make_phone_cancel);
        this.tv_make_phone_call = (TextView) rootView.findViewById(R.id.tv_make_phone_call);
        tv_make_phone_text.setText(phone);
        tv_make_phone_cancel.setOnClickListener(new MyCloseListener());
        // The caller's listener is responsible for dialing and closing the dialog.
        tv_make_phone_call.setOnClickListener(onOK);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOnOK(View.OnClickListener onOK) {
        this.onOK = onOK;
    }
}

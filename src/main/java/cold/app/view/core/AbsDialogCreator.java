/*
 * Builds a themed Dialog from a subclass layout. Configure touchable, cancelable and the dismiss
 * callback, then call create, which inflates the layout, lets findView bind it and applies those
 * flags, and then call show or dismiss. Both show and dismiss need create to have run, since the
 * dialog field is null until then. Calling create again replaces the previous Dialog.
 */
package cold.app.view.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cold.app.R;

/**
 * dialog基类：create() 加载 getRootViewId() 的布局并调用 findView
 */
abstract public class AbsDialogCreator {
    private Context context;
    private int theme;
    private boolean needInputMethod;
    /**
     * By default a tap outside the dialog closes it; create reads this value, so change it
     * beforehand.
     */
    private boolean touchable = true;
    /**
     * By default the back key closes the dialog; like touchable, this value is read only at
     * create.
     */
    private boolean cancelable = true;
    private Dialog dialog;
    private IDialogDismiss onDialogDismiss;

    public AbsDialogCreator(Context context) {
        this(context, R.style.dialog_transportation, false);
    }

    public AbsDialogCreator(Context context, boolean needInputMethod) {
        this(context, R.style.dialog_transportation, needInputMethod);
    }

    public AbsDialogCreator(Context context, int theme, boolean needInputMethod) {
        this.context = context;
        this.theme = theme;
        this.needInputMethod = needInputMethod;
    }

    public abstract int getRootViewId();

    public abstract void findView(View rootView);

    public void create() {
        // Inflating with a null parent is fine here, because the dialog window sets the size
        // afterwards.
        View rootView = LayoutInflater.from(context).inflate(getRootViewId(), null);
        // The subclass binds its views before the layout is set as the dialog content.
        findView(rootView);
        dialog = new Dialog(context, theme);
        dialog.setContentView(rootView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(touchable);
        if (!needInputMethod) {
            // With ALT_FOCUSABLE_IM set, the window does not work with the input method, so no
            // soft keyboard opens over a dialog without text input.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The callback is read at dismiss time, so setOnDialogDismiss also works when
                // called after create.
                if (onDialogDismiss != null) {
                    onDialogDismiss.onDismiss();
                }
            }
        });
    }

    /**
     * Gravity and size can only be applied after create, because the window belongs to the Dialog
     * that create makes.
     */
    public void create(int gravity, int width, int height) {
        create();
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(width, height);
    }

    public void show() {
        // If create has not run, dialog is null here and the call throws.
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        // Unlike show and dismiss, this returns false before create instead of throwing.
        return dialog != null && dialog.isShowing();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public Context getContext() {
        return context;
    }

    public void setOnDialogDismiss(IDialogDismiss onDialogDismiss) {
        this.onDialogDismiss = onDialogDismiss;
    }

    public interface IDialogDismiss {
        void onDismiss();
    }

    /**
     * 点击关闭dialog
     */
    public class MyCloseListener implements View.OnClickListener {
        /**
         * As an inner class, this listener closes the creator it was made from, so it can be
         * attached directly to a close button.
         */
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}

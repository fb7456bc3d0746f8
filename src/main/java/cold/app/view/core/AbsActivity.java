/*
 * Base screen: onCreate sets the shared activity_base frame with its title and menu button,
 * inflates the subclass layout into its content area, then calls findView so the subclass can bind
 * views. Subclasses must call super.onCreate before touching their views. The class also wraps
 * toasts and one reusable loading dialog.
 */
package cold.app.view.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cold.app.R;
import cold.app.tools.Utils;
import cold.app.view.dialog.ProcessingDialog;

/**
 * activity基类：标题栏下面放 getRootViewId() 的布局
 */
abstract public class AbsActivity extends Activity {
    private View rootView;
    private TextView tv_base_title;
    private Button btn_base_menu;
    private ProcessingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_base must contain tv_base_title, btn_base_menu and fl_base_content, or the
        // casts below fail on null.
        setContentView(R.layout.activity_base);
        tv_base_title = (TextView) findViewById(R.id.tv_base_title);
        btn_base_menu = (Button) findViewById(R.id.btn_base_menu);
        ViewGroup content = (ViewGroup) findViewById(R.id.fl_base_content);
        // Inflating with the parent but attachToRoot false applies the content frame's layout
        // params to the root, and the next line then attaches it.
        rootView = getLayoutInflater().inflate(getRootViewId(), content, false);
        content.addView(rootView);
        // This runs last, so everything the subclass binds is ready once super.onCreate returns.
        findView(rootView);
    }

    protected abstract Activity getCurrActivity();

    /**
     * 获取布局文件R.java的ID
     */
    protected abstract int getRootViewId();

    /**
     * 初始化控件
     */
    protected abstract void findView(View rootView);

    /**
     * 获取控件view
     */
    protected View getView(int id) {
        // This searches only the subclass layout, not the title bar, and returns null if called
        // before onCreate.
        return rootView.findViewById(id);
    }

    /**
     * This overload takes a class, so it builds a new explicit Intent and does not return the
     * Intent that started the activity.
     */
    protected <T> Intent getIntent(Class<T> clazz) {
        return new Intent(this, clazz);
    }

    protected void setTitleText(String title) {
        tv_base_title.setText(title);
    }

    /**
     * 标题和右侧菜单按钮，按钮点击调用 btnMenu
     */
    protected void setTitleText(String title, String menu) {
        setTitleText(title);
        btn_base_menu.setText(menu);
        // The menu button becomes visible only through this overload.
        btn_base_menu.setVisibility(View.VISIBLE);
    }

    /**
     * A public method with a single View parameter fits android:onClick in a layout, and here it
     * closes the screen.
     */
    public void btnOnBack(View v) {
        finish();
    }

    /**
     * By default this does nothing, and subclasses that show a menu override it.
     */
    public void btnMenu(View v) {
    }

    protected void showTips(String tips) {
        Utils.showTips(this, tips);
    }

    /**
     * 显示数据加载中动画
     */
    protected void showLoading() {
        showLoading("数据加载中...");
    }

    /**
     * The dialog object is created once and reused, but create() runs before every show, so each
     * call builds a new Dialog with the current tips.
     */
    protected void showLoading(String tips) {
        if (dialog == null) {
            dialog = new ProcessingDialog(this, R.style.dialog_transportation, false);
        }
        dialog.setTips(tips);
        dialog.create();
        dialog.show();
    }

    /**
     * 隐藏数据加载中动画
     */
    protected void hideLoading() {
        // This is safe to call when no loading was shown, because isShowing is false before the
        // first create.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

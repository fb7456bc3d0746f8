/*
 * Base class for the app's fragments that inflates a subclass's layout once, keeps it and hands it
 * to findView for wiring. Subclasses supply getRootViewID and findView; later calls to
 * onCreateView return the same cached view. Lifecycle callbacks only log. Helpers reuse one Intent
 * instance for navigation, show tips only while the fragment is visible to the user, and lazily
 * create one ProcessingDialog for loading indication.
 */
package cold.app.view.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cold.app.R;
import cold.app.tools.LogUtil;
import cold.app.tools.Utils;
import cold.app.view.dialog.ProcessingDialog;

/**
 * fragment基类
 */
abstract public class AbsFragment extends Fragment {
    /**
     * Created on the first onCreateView and kept for the fragment's lifetime, so findView runs
     * only once even when the view is recreated.
     */
    private View rootView;
    private LayoutInflater inflater;
    private Intent mIntent;
    private ProcessingDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // The layout id comes from the subclass through getRootViewID.
            rootView = inflater.inflate(getRootViewID(), null);
            this.inflater = inflater;
            findView(rootView);
        }
        return rootView;
    }

    /**
     * Null until onCreateView has run.
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info(getClass().getSimpleName() + "onResume()");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.info(getClass().getSimpleName() + "onStart()");
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info(getClass().getSimpleName() + "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.info(getClass().getSimpleName() + "onStop()");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.info("fragment onDestroyView()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.info("fragment onDestroy()");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.info("fragment onActivityCreated()");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Requests a garbage collection on the system's low-memory callback.
        System.gc();
        LogUtil.info("fragment onLowMemory()");

    }

    /**
     * Null until the first onCreateView stores the inflater.
     */
    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * All calls share one Intent, so extras put on it earlier remain when it is retargeted to
     * another class.
     */
    protected <T> Intent getIntent(Class<T> clazz) {
        if (mIntent == null) {
            mIntent = new Intent(getActivity(), clazz);
        } else {
            mIntent.setClass(getActivity(), clazz);
        }
        return mIntent;
    }

    /**
     * Uses the same shared Intent as getIntent, so extras set through getIntent are also sent
     * here.
     */
    protected <T> void gotoActivity(Class<T> clazz) {
        if (mIntent == null) {
            mIntent = new Intent();
        }
        mIntent.setClass(getActivity(), clazz);
        getActivity().startActivity(mIntent);
    }


    /**
     * Tips are dropped while getUserVisibleHint is false, for example for a page of a pager that
     * is not currently shown.
     */
    protected void showTips(String tips) {
        if (getUserVisibleHint()) {
            Utils.showTips(getActivity(), tips);
        }
    }

    /**
     * 获取控件view
     */
    protected View getView(int id) {
        // Only valid after onCreateView, because rootView is null before then.
        return rootView.findViewById(id);
    }

    /**
     * 显示数据加载中动画
     */
    protected void showLoading() {
        // One ProcessingDialog is created on first use and reused; it uses the
        // dialog_transportation style and does not ask for the input method.
        if (dialog == null)
            dialog = new ProcessingDialog(getActivity(), R.style.dialog_transportation, false);

        // create is called again on every show, so findView of the dialog runs each time.
        dialog.create();
        dialog.show();
    }

    /**
     * 隐藏数据加载中动画
     */
    protected void hideLoading() {
        // Safe to call when loading was never shown: the null and isShowing checks make it do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 初始化控件
     */
    public abstract void findView(View rootView);


    /**
     * 获取布局文件R.java的ID
     */
    public abstract int getRootViewID();
}

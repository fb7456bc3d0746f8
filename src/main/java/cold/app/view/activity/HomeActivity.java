/*
 * Main screen: a sliding left menu around a pull-to-refresh list of posted items loaded through
 * HomeNewGet. The fields type and search decide what each request fetches: type 1 lists
 * everything, type 2 uses the keyword typed into the search box, and type 3 uses a route string
 * built from the RouteItemModel that RegularRouteActivity returns. getData starts a refresh and
 * getMore asks for more on the same HomeNewGet; handleResult merges the response into homeList and
 * creates or refreshes the adapter. onStart and onFinish show and hide the loading dialog and end
 * the pull gesture, and tapping an item opens its detail, or the login screen when no user id is
 * stored.
 */
package cold.app.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cold.app.R;
import cold.app.model.HomeItem;
import cold.app.model.HomeModel;
import cold.app.model.RouteItemModel;
import cold.app.net.ReqCode;
import cold.app.net.core.IResultHandler;
import cold.app.net.get.HomeNewGet;
import cold.app.tools.LogUtil;
import cold.app.tools.Utils;
import cold.app.view.adapter.HomeAdapter;
import cold.app.view.app.CApp;
import cold.app.view.dialog.DialogDownLoadProcess;
import cold.app.view.dialog.DialogOperate;
import cold.app.view.dialog.ProcessingDialog;
import cold.app.view.fragment.MenuFragment;
import cold.app.view.layout.StretchableList;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import wei.lib.SlidingMenu;
import wei.lib.app.SlidingFragmentActivity;

/**
 * 首页
 */
public class HomeActivity extends SlidingFragmentActivity implements IResultHandler, TextView.OnEditorActionListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private StretchableList stretch_common_list;

    private EditText edit_home_search;
    /**
     * 搜索栏的 取消按钮
     */
    private TextView tv_home_search_cancel;
    /**
     * 列表为空时的描述
     */
    private TextView tv_refresh_common_no_data;
    /**
     * 列表类型，由哪种方式获取--（1.默认全部  2.普通搜索  3.按常线搜索）
     */
    private int type;
    /**
     * Text sent with each request: null or empty for type 1, the typed keyword for type 2, and the
     * encoded route string for type 3.
     */
    private String search;
    /**
     * Holds every loaded page; a refresh response clears it, then each page's list is merged in.
     */
    private ArrayList<HomeItem> homeList;
    private HomeAdapter homeAdapter;
    /**
     * Created on first use by getData or getMore and then reused, so its refresh or load-more
     * state carries over between calls.
     */
    private HomeNewGet homeGet;
    private PullToRefreshScrollView pull_refresh_common_holder;
    private ProcessingDialog dialog;
    /**
     * Request code that picks out results from RegularRouteActivity in onActivityResult.
     */
    private final int ROUTE_CODE = 0x10;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before super.onCreate and setContentView; the
        // translucent status and navigation flags are added only on API 19 and above.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The sliding menu is set up before the views, and homeList and type are set before
        // getData so the first request lists everything.
        initSlidingMenu();
        initView();

        homeList = new ArrayList<>();
        type = 1;
        getData();
    }

    private void initView() {

        tv_home_search_cancel = (TextView) findViewById(R.id.tv_home_search_cancel);
        pull_refresh_common_holder = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_common_holder);
        stretch_common_list = (StretchableList) findViewById(R.id.stretch_common_list);
        edit_home_search = (EditText) findViewById(R.id.edit_home_search);
        tv_refresh_common_no_data = (TextView) findViewById(R.id.tv_refresh_common_no_data);

        edit_home_search.setOnEditorActionListener(this);
        edit_home_search.addTextChangedListener(new OnSearchChange());
        // Mode BOTH enables pull-down, which reaches onPullDownToRefresh, and pull-up, which
        // reaches onPullUpToRefresh.
        pull_refresh_common_holder.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_common_holder.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Publishing needs a logged-in user; an empty uid from CApp sends the user to LoginActivity
     * instead.
     */
    public void publish(View view) {
        String uid = CApp.getApp().getUid();
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PublishActivity.class);
            startActivity(intent);
        }
    }

    public void btnToggle(View view) {
        toggle();
    }

    public void menuRight(View view) {
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, RegularRouteActivity.class);
        // Started for a result so that the chosen route comes back through onActivityResult under
        // ROUTE_CODE.
        startActivityForResult(intent, ROUTE_CODE);
    }


    private void initSlidingMenu() {
        setBehindContentView(R.layout.menu_frame_left);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment()).commit();
        SlidingMenu sm = getSlidingMenu();
        sm.setMode(0);

        sm.setShadowWidthRes(R.dimen.size_15);
        Drawable drawable = Utils.getDrawable(this, R.drawable.shape_menu_shadow);
        sm.setShadowDrawable(drawable);
        sm.setShadowWidth(10);


        sm.setBehindOffsetRes(R.dimen.size_80);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(1);
        sm.setBehindScrollScale(0.0f);
    }

    /**
     * Not calling super means nothing, fragment or view state included, is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }


    /**
     * refresh() marks the request as a refresh before the current type and search are applied, and
     * handleResult checks isRefresh to decide whether to clear the old list.
     */
    private void getData() {
        if (homeGet == null) {
            homeGet = new HomeNewGet(this);
        }
        homeGet.refresh();
        homeGet.setType(type);
        homeGet.setContent(search);
        homeGet.get();
    }

    private void getMore() {
        if (homeGet == null) {
            homeGet = new HomeNewGet(this);
        }
        // loadMore() marks the request as a continuation, so handleResult merges the page onto
        // homeList instead of clearing it.
        homeGet.loadMore();
        homeGet.setType(type);
        homeGet.setContent(search);
        homeGet.get();
    }

    /**
     * Cancelling clears the box and the keyword and returns to type 1, reloading the full list.
     */
    public void btnCancelSearch(View view) {
        edit_home_search.setText("");
        search = "";
        type = 1;
        getData();
    }

    /**
     * The keyboard is closed first; an empty keyword sends no request and leaves type and the list
     * unchanged, although search is now empty.
     */
    public void btnSearch(View view) {
        Utils.closeInput(this, edit_home_search);
        search = edit_home_search.getText().toString();
        if (!TextUtils.isEmpty(search)) {
            type = 2;
            getData();
        }
    }


    @Override
    public void onStart(ReqCode code) {
        if (code == ReqCode.HOME_NEW) {
            // The loading dialog appears only while the list is empty, so pulls on a filled list
            // rely on the pull indicator.
            if (Utils.isListEmpty(homeList)) {
                showLoading();
            }
        }
    }

    @Override
    public void handleResult(String result, ReqCode code) {
        if (code == ReqCode.HOME_NEW) {
            HomeModel model = Utils.jsonToBean(result, HomeModel.class);
            if (model.isOk()) {
                // The response carries an android version number; any value above 4 opens the
                // update dialog. Example: 5 shows it, 4 does not.
                int versionName = model.getAndroid_version();
                LogUtil.info("versionName=" + versionName);
                if (versionName > 4) {
                    showUpdateDialog();
                }

                ArrayList<HomeItem> list = model.getList();
                // A refresh clears the old items before merging, and a load-more merges the new
                // page onto the existing ones.
                if (homeGet.isRefresh()) {
                    homeList.clear();
                }
                homeList = Utils.mergeList(homeList, list);
                // An empty merged list swaps the list for the no-data text; INVISIBLE keeps the
                // hidden view's layout space.
                if (Utils.isListEmpty(homeList)) {
                    tv_refresh_common_no_data.setVisibility(View.VISIBLE);
                    stretch_common_list.setVisibility(View.INVISIBLE);
                } else {
                    tv_refresh_common_no_data.setVisibility(View.INVISIBLE);
                    stretch_common_list.setVisibility(View.VISIBLE);
                    // The adapter and item click listener are created once; later responses pass
                    // the current search and the merged list, then redraw.
                    if (homeAdapter == null) {
                        homeAdapter = new HomeAdapter(homeList, this);
                        homeAdapter.setSearch(search);
                        stretch_common_list.setAdapter(homeAdapter);
                        stretch_common_list.setOnItemClickListener(new OnHomeItemClick());
                    } else {
                        homeAdapter.setSearch(search);
                        homeAdapter.setDataList(homeList);
                        homeAdapter.notifyDataSetChanged();
                    }
                }


            }
        }
    }

    /**
     * The dialog is made non-touchable and non-cancelable, and only its update button gets a
     * listener, which starts the download.
     */
    private void showUpdateDialog() {
        final DialogOperate operate = new DialogOperate(this);
        operate.setContent("有新版本已发布，请您更新");
        operate.setOk("更新");
        operate.setOnOK(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate.dismiss();
                doDownLoad();
            }
        });

        operate.setTouchable(false);
        operate.setCancelable(false);
        operate.create();
        operate.show();
    }

    /**
     * Shows a download dialog for a fixed package address, locked the same way as the update
     * dialog; start() is called after show().
     */
    private void doDownLoad() {
        DialogDownLoadProcess process = new DialogDownLoadProcess(this);
        String url = "https://app-host.example/uploads/others/app.apk";
        process.setUrl(url);
        process.setTouchable(false);
        process.setCancelable(false);
        process.create();
        process.show();
        process.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down reloads with the current type and search, and pull-up in onPullUpToRefresh
        // asks for more under the same filter.
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getMore();
    }


    @Override
    public void handleError(ReqCode code) {
        if (code == ReqCode.HOME_NEW) {
            showTips("获取列表失败，请重试");
        }
    }

    @Override
    public void onFinish(ReqCode code) {
        if (code == ReqCode.HOME_NEW) {
            hideLoading();
            // onRefreshComplete is called only while a pull is active, so requests started by
            // search, cancel or a route leave the widget alone.
            if (pull_refresh_common_holder.isRefreshing()) {
                pull_refresh_common_holder.onRefreshComplete();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled; returning false for other actions, or when the
        // box is empty, leaves the key to the default handling.
        boolean consume = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search = edit_home_search.getText().toString();
            if (TextUtils.isEmpty(search)) {
                Utils.showTips(HomeActivity.this, "请输入搜索关键字");
            } else {
                type = 2;
                getData();
                consume = true;
            }
        }
        return consume;
    }


    private void showLoading() {
        showLoading("数据加载中...");
    }

    protected void showLoading(String tips) {
        // One ProcessingDialog is kept and reused, and its tips are replaced on each show.
        if (dialog == null) {
            dialog = new ProcessingDialog(this, R.style.dialog_transportation, false);
        }
        dialog.setTips(tips);
        dialog.create();
        dialog.show();
    }

    protected void hideLoading() {
        // It is dismissed only while showing, so a call without an earlier showLoading does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showTips(String string) {
        Utils.showTips(this, string);
    }

    private class OnSearchChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The cancel button is visible only while the box holds text.
            tv_home_search_cancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class OnHomeItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Viewing details needs a login; otherwise position indexes homeList, the list the
            // adapter was given, and that item goes to DetailActivity as JSON under the detail
            // extra.
            if (!Utils.isListEmpty(homeList)) {
                String uid = CApp.getApp().getUid();
                if (TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    HomeItem item = homeList.get(position);
                    String json = Utils.bean2Json(item);
                    Intent intent = new Intent(HomeActivity.this, DetailActivity.class);
                    intent.putExtra("detail", json);
                    startActivity(intent);
                }

            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result for ROUTE_CODE is handled, and data must then carry the route extra as
        // RouteItemModel JSON.
        if (resultCode == RESULT_OK && requestCode == ROUTE_CODE) {
            String json = data.getStringExtra("route");
            RouteItemModel itemModel = Utils.jsonToBean(json, RouteItemModel.class);
            String start1 = itemModel.getStart1();
            String to1 = itemModel.getTo1();
            String start2 = itemModel.getStart2();
            String to2 = itemModel.getTo2();
            String start3 = itemModel.getStart3();
            String to3 = itemModel.getTo3();
            String start4 = itemModel.getStart4();
            String to4 = itemModel.getTo4();
            String start5 = itemModel.getStart5();
            String to5 = itemModel.getTo5();

            // Each pair with both ends non-empty becomes start,to followed by @, in order 1 to 5,
            // and incomplete pairs are skipped. Example: pairs A-B and C-D give A,B@C,D@; with no
            // complete pair the string is empty.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(start1) && !TextUtils.isEmpty(to1)) {
                sb.append(start1).append(",").append(to1).append("@");
            }

            if (!TextUtils.isEmpty(start2) && !TextUtils.isEmpty(to2)) {
                sb.append(start2).append(",").append(to2).append("@");
            }

            if (!TextUtils.isEmpty(start3) && !TextUtils.isEmpty(to3)) {
                sb.append(start3).append(",").append(to3).append("@");
            }

            if (!TextUtils.isEmpty(start4) && !TextUtils.isEmpty(to4)) {
                sb.append(start4).append(",").append(to4).append("@");
            }

            if (!TextUtils.isEmpty(start5) && !TextUtils.isEmpty(to5)) {
                sb.append(start5).append(",").append(to5).append("@");
            }

            // The route string becomes the search content under type 3, and getData reloads the
            // list from the start with it.
            search = sb.toString();
            type = 3;
            getData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}

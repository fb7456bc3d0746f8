/*
 * Shows the listings that match a set of routes, with pull-down refresh and pull-up paging.
 * onCreate turns the route JSON from the launching intent into a query string and a list of place
 * names. getRoute then sends a type-3 HomeNewGet request, and its callbacks (onStart,
 * handleResult, handleError, onFinish) update the list and the refresh holder. The refresh and
 * load-more paths share one request object, whose isRefresh flag tells handleResult whether to
 * replace or extend the accumulated dataList. The place names go to HomeAdapter so that each
 * listing highlights them.
 */
package cold.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import cold.app.R;
import cold.app.model.HomeItem;
import cold.app.model.HomeModel;
import cold.app.model.RouteItemModel;
import cold.app.net.ReqCode;
import cold.app.net.core.IResultHandler;
import cold.app.net.get.HomeNewGet;
import cold.app.tools.Utils;
import cold.app.view.adapter.HomeAdapter;
import cold.app.view.app.CApp;
import cold.app.view.core.AbsActivity;
import cold.app.view.layout.StretchableList;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

public class RouteResultActivity extends AbsActivity implements IResultHandler, PullToRefreshBase.OnRefreshListener2<ScrollView>
{
	private PullToRefreshScrollView pull_refresh_common_holder;
	private StretchableList stretch_common_list;
	private TextView tv_refresh_common_no_data;

	private ArrayList<HomeItem> dataList;
	/**
	 * Holds the raw JSON from the intent only until arrangeData replaces it with the query string
	 * sent as the request content.
	 */
	private String route;
    private ArrayList<String> routes;

	@Override
	protected Activity getCurrActivity()
	{
		return this;
	}

	@Override
	protected int getRootViewId()
	{
		return R.layout.activity_route_result;
	}

	@Override
	protected void findView(View rootView)
	{
		pull_refresh_common_holder = (PullToRefreshScrollView)getView(R.id.pull_refresh_common_holder);
		stretch_common_list = (StretchableList)getView(R.id.stretch_common_list);
		tv_refresh_common_no_data = (TextView)getView(R.id.tv_refresh_common_no_data);

		// BOTH allows pull-down to refresh and pull-up to load the next page; handleResult narrows
		// this once the last page has arrived.
		pull_refresh_common_holder.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_common_holder.setOnRefreshListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTitleText("路线货源");

		dataList = new ArrayList<HomeItem>();

		route = getIntent().getStringExtra("route");

		arrangeData(route);

		getRoute();
	}

    /**
     * Keeps only the numbered start/destination pairs whose two ends are both non-empty, in order
     * 1 to 5. For start1 A, to1 B, an empty pair 2, start3 C and to3 D, routes becomes [A, B, C,
     * D] and route becomes "A,B@C,D@", trailing separator included. With no complete pair, route
     * ends as an empty string.
     */
    private void arrangeData(String json) {
        RouteItemModel model = Utils.jsonToBean(json, RouteItemModel.class);
        String s1 = model.getStart1();
        String t1 = model.getTo1();
        String s2 = model.getStart2();
        String t2 = model.getTo2();
        String s3 = model.getStart3();
        String t3 = model.getTo3();
        String s4 = model.getStart4();
        String t4 = model.getTo4();
        String s5 = model.getStart5();
        String t5 = model.getTo5();

        StringBuilder sb = new StringBuilder();

        routes = new ArrayList<>();

        if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(t1)) {
            routes.add(s1);
            routes.add(t1);
            sb.append(s1).append(",").append(t1).append("@");
        }

        if (!TextUtils.isEmpty(s2) && !TextUtils.isEmpty(t2)) {
            routes.add(s2);
            routes.add(t2);
            sb.append(s2).append(",").append(t2).append("@");
        }

        if (!TextUtils.isEmpty(s3) && !TextUtils.isEmpty(t3)) {
            routes.add(s3);
            routes.add(t3);
            sb.append(s3).append(",").append(t3).append("@");
        }

        if (!TextUtils.isEmpty(s4) && !TextUtils.isEmpty(t4)) {
            routes.add(s4);
            routes.add(t4);
            sb.append(s4).append(",").append(t4).append("@");
        }

        if (!TextUtils.isEmpty(s5) && !TextUtils.isEmpty(t5)) {
            routes.add(s5);
            routes.add(t5);
            sb.append(s5).append(",").append(t5).append("@");
        }

        route = sb.toString();
    }

    /**
     * Created lazily and shared by getRoute and loadMore, so its paging state carries over from
     * one request to the next.
     */
    HomeNewGet get;
	private void getRoute()
	{
		if (get == null)
		{
			get = new HomeNewGet(this);
		}
		get.setType(3);
		get.setContent(route);

		// refresh() is called before get() so the request starts from the first page and
		// handleResult sees isRefresh and clears the old rows.
		get.refresh();
		get.get();
	}

	private void loadMore()
	{
		if (get == null)
		{
			get = new HomeNewGet(this);
		}

		get.setType(3);
		get.setContent(route);
		get.loadMore();
		get.get();
	}

	@Override
	public void onStart(ReqCode code)
	{
		if (code == ReqCode.HOME_NEW)
		{
			// The loading indicator appears only when no rows are on screen; a refresh over
			// existing rows relies on the pull indicator instead.
			if (Utils.isListEmpty(dataList))
			{
				showLoading();
			}
		}
	}

	@Override
	public void handleResult(String result, ReqCode code)
	{
		if (code == ReqCode.HOME_NEW)
		{
			HomeModel model = Utils.jsonToBean(result, HomeModel.class);
			if (model.isOk())
			{
				ArrayList<HomeItem> list = model.getList();

				if (get.isRefresh())
				{
					dataList.clear();
				}

				dataList = Utils.mergeList(dataList, list);

				if (Utils.isListEmpty(dataList))
				{
					tv_refresh_common_no_data.setVisibility(View.VISIBLE);
					stretch_common_list.setVisibility(View.INVISIBLE);
				}
				else
				{
					tv_refresh_common_no_data.setVisibility(View.INVISIBLE);
					stretch_common_list.setVisibility(View.VISIBLE);

					// A new adapter and click listener are built on every result, each bound to
					// the dataList instance that mergeList returned.
					HomeAdapter homeAdapter = new HomeAdapter(dataList, getCurrActivity());
                    homeAdapter.setSearch(routes);
					stretch_common_list.setAdapter(homeAdapter);
					stretch_common_list.setOnItemClickListener(new OnHomeItemClick(dataList));

					int page = model.getPage();
					int allPage = model.getPages();
					// When the returned page reaches the page count (for example page 3 of 3),
					// pull-up is turned off so no request asks past the end; otherwise both
					// directions stay on.
					if (page >= allPage)
					{
						pull_refresh_common_holder.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pull_refresh_common_holder.setMode(PullToRefreshBase.Mode.BOTH);
					}
				}
			}
		}
	}

	@Override
	public void handleError(ReqCode code)
	{
		if (code == ReqCode.HOME_NEW)
		{
			showTips("获取列表失败，请重试");
		}
	}

	@Override
	public void onFinish(ReqCode code)
	{
		if (code == ReqCode.HOME_NEW)
		{
			hideLoading();

			// Ends the pull animation after both successful and failed requests, since this
			// callback runs after either outcome.
			if (pull_refresh_common_holder.isRefreshing())
			{
				pull_refresh_common_holder.onRefreshComplete();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		getRoute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		loadMore();
	}

	private class OnHomeItemClick implements AdapterView.OnItemClickListener
	{
		private ArrayList<HomeItem> list;

		OnHomeItemClick(ArrayList<HomeItem> list)
		{
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (!Utils.isListEmpty(list))
			{
				String uid = CApp.getApp().getUid();

				if (TextUtils.isEmpty(uid)) {
					Intent intent = new Intent(getCurrActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					HomeItem item = list.get(position);
					// The tapped row is serialized to JSON and passed under the "detail" key for
					// DetailActivity to read.
					String json = Utils.bean2Json(item);
					Intent intent = new Intent(getCurrActivity(), DetailActivity.class);
					intent.putExtra("detail", json);
					getCurrActivity().startActivity(intent);
				}
			}
		}
	}
}

/*
 * Shows editable route rows, each with a start place, a destination place and a delete button.
 * Tapping a place loads the top-level areas and the first area's children from the xUtils database
 * into an AreaChooseDialog, then writes the chosen name back into that row. Delete asks for
 * confirmation, removes the row and reports the new row count to the owning AddRouteActivity, so
 * setRouteActivity must be called before any delete. Each listener holds the shared data list and
 * the row position captured when the row was bound.
 */
package cold.app.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cold.app.R;
import cold.app.model.AreaModel;
import cold.app.model.RouteItem;
import cold.app.tools.Utils;
import cold.app.view.activity.AddRouteActivity;
import cold.app.view.core.AbsAdapter;
import cold.app.view.core.AbsDialogCreator;
import cold.app.view.dialog.AreaChooseDialog;
import cold.app.view.dialog.DialogOperate;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;

public class AddRouteItemAdapter extends AbsAdapter<RouteItem>
{
	/**
	 * Database handle used to query AreaModel rows; it is also passed to the dialog.
	 */
	private DbManager manager;
	private AddRouteActivity routeActivity;

	public AddRouteItemAdapter(ArrayList<RouteItem> dataList, Activity context, DbManager manager)
	{
		super(dataList, context);

		this.manager = manager;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		Holder h;
		if (view == null)
		{
			view = getInflater().inflate(R.layout.item_route_item, viewGroup, false);

			h = new Holder();
			h.tv_route_item_start = (TextView)view.findViewById(R.id.tv_route_item_start);
			h.tv_route_item_end = (TextView)view.findViewById(R.id.tv_route_item_end);
			h.tv_route_item_delete = (TextView)view.findViewById(R.id.tv_route_item_delete);

			view.setTag(h);
		}
		else
		{
			h = (Holder)view.getTag();
		}

		RouteItem item = getDataList().get(position);
		String start = item.getStart();
		String end = item.getTo();
		// An empty field shows a placeholder prompt instead of a blank.
		h.tv_route_item_start.setText(TextUtils.isEmpty(start) ? "选择出发地" : start);
		h.tv_route_item_end.setText(TextUtils.isEmpty(end) ? "选择到达地" : end);

		// Fresh listeners are attached on every bind so that a recycled view acts on its current
		// position, not the one it was first created for.
		h.tv_route_item_start.setOnClickListener(new OnTvClick(true, getDataList(), this, position));
		h.tv_route_item_end.setOnClickListener(new OnTvClick(false, getDataList(), this, position));
		h.tv_route_item_delete.setOnClickListener(new OnDeleteClick(getDataList(), this, position));

		return view;
	}

	public void setRouteActivity(AddRouteActivity routeActivity)
	{
		this.routeActivity = routeActivity;
	}

	private class OnTvClick implements View.OnClickListener
	{
		private boolean isStart;
		private ArrayList<AreaModel> provinceList;
		private ArrayList<AreaModel> cityList;
		private ArrayList<RouteItem> list;
		private AddRouteItemAdapter adapter;
		private int pos;

		OnTvClick(boolean isStart, ArrayList<RouteItem> list, AddRouteItemAdapter adapter, int pos)
		{
			this.isStart = isStart;
			this.list = list;
			this.adapter = adapter;
			this.pos = pos;
		}

		@Override
		public void onClick(View view)
		{
			showAreaDialog();
		}

		private void showAreaDialog()
		{
			final AreaChooseDialog dialog = new AreaChooseDialog(getContext(), R.style.dialog_full_transportation, false);
            dialog.setActivity(getContext());
			dialog.setManager(manager);

			try
			{
				Selector<AreaModel> selector = manager.selector(AreaModel.class);
				// Top-level areas are those with pId 0, sorted by ascending sId.
				provinceList = (ArrayList<AreaModel>) selector.where("pId", "=", 0).orderBy("sId").findAll();
				if (!Utils.isListEmpty(provinceList))
				{
					// The first province is pre-checked and its cities are loaded, so the dialog
					// opens with a selection and a filled second column.
					AreaModel model = provinceList.get(0);
					model.setChecked(true);
					provinceList.set(0, model);
					cityList = (ArrayList<AreaModel>) selector.where("pId", "=", model.getsId()).orderBy("sId").findAll();
				}
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}

			dialog.setProvinces(provinceList);
			dialog.setCities(cityList);
			dialog.setTitle(isStart ? "选择出发地" : "选择到达地");

			dialog.setOnOK(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					dialog.dismiss();
					String name = dialog.getData();
					// The row is fetched by the position captured at bind time and updated in
					// place; isStart decides whether the start or the destination changes.
					RouteItem item = list.get(pos);
					if (isStart)
					{
						item.setStart(name);
					}
					else
					{
						item.setTo(name);
					}
					list.set(pos, item);
					adapter.setDataList(list);
					adapter.notifyDataSetChanged();
				}
			});

			dialog.setOnDialogDismiss(new AbsDialogCreator.IDialogDismiss()
			{
				@Override
				public void onDismiss()
				{
					// Both lists are emptied when the dialog closes, and the next tap queries them
					// again. Either may be unset when the area table has no provinces.
					if (provinceList != null)
					{
						provinceList.clear();
					}
					if (cityList != null)
					{
						cityList.clear();
					}
				}
			});

			// The dialog sits at the bottom of the screen, full width, with a fixed height taken
			// from the size_300 dimension.
			int hei = getContext().getResources().getDimensionPixelOffset(R.dimen.size_300);
			dialog.create(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, hei);
			dialog.show();
		}
	}

	private class OnDeleteClick implements View.OnClickListener
	{
		private ArrayList<RouteItem> list;
		private AddRouteItemAdapter adapter;
		private int pos;

		OnDeleteClick(ArrayList<RouteItem> list, AddRouteItemAdapter adapter, int pos)
		{
			this.list = list;
			this.adapter = adapter;
			this.pos = pos;
		}

		@Override
		public void onClick(View view)
		{
			showOperate();
		}

		private void showOperate()
		{
			final DialogOperate operate = new DialogOperate(getContext());
			operate.setOk("删除");

			operate.setContent("确定要删除该路线吗？");

			operate.setOnOK(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					operate.dismiss();
					delete();
				}
			});

			operate.create();

			operate.show();
		}

		private void delete()
		{
			// Removing by the captured index shifts later rows down; notifyDataSetChanged rebinds
			// them so their listeners get the updated positions.
			list.remove(pos);
			adapter.setDataList(list);
			adapter.notifyDataSetChanged();

			// Reports 0 for an empty list and otherwise the number of remaining rows.
			routeActivity.showAdd(Utils.isListEmpty(list) ? 0 : list.size());
		}
	}

	private class Holder
	{
		TextView tv_route_item_start;
		TextView tv_route_item_end;
		TextView tv_route_item_delete;
	}
}

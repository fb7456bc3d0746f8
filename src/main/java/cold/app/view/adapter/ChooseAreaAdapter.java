/*
 * Lists area names for a chooser, painting the checked area gray and the rest white. getView
 * reuses recycled rows through a Holder and sets the background on every bind, so a recycled row
 * never keeps a stale highlight.
 */
package cold.app.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cold.app.R;
import cold.app.model.AreaModel;
import cold.app.tools.Utils;
import cold.app.view.core.AbsAdapter;

import java.util.ArrayList;

public class ChooseAreaAdapter extends AbsAdapter<AreaModel>
{
	public ChooseAreaAdapter(ArrayList<AreaModel> dataList, Activity context)
	{
		super(dataList, context);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		Holder h;
		if (view == null)
		{
			// Inflated with no parent, so the inflater does not apply the layout params from the
			// item's root.
			view = getInflater().inflate(R.layout.item_choose_area_item, null);

			h = new Holder();
			h.tv_choose_area_item_text = (TextView)view.findViewById(R.id.tv_choose_area_item_text);

			view.setTag(h);
		}
		else
		{
			h = (Holder)view.getTag();
		}

		AreaModel model = getDataList().get(position);
		h.tv_choose_area_item_text.setText(model.getName());

		boolean checked = model.isChecked();
		if (checked)
		{
			view.setBackground(Utils.getDrawable(getContext(), R.color.gray_back));
		}
		else
		{
			view.setBackground(Utils.getDrawable(getContext(), R.color.white));
		}

		return view;
	}

	private class Holder
	{
		TextView tv_choose_area_item_text;
	}
}

/*
 * Renders listing rows with their content and post time, and can highlight search words inside the
 * content. setSearch takes either a list of words or a string that getSplit breaks on ASCII and
 * full-width commas. When the word list is non-empty, getView wraps each occurrence in an orange
 * font tag and renders the text as HTML; otherwise it shows plain text.
 */
package cold.app.view.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cold.app.R;
import cold.app.model.HomeItem;
import cold.app.tools.Utils;
import cold.app.view.core.AbsAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class HomeAdapter extends AbsAdapter<HomeItem>
{
    /**
     * Words to highlight; null or empty means the content is shown as plain text.
     */
    private ArrayList<String> sourceStrArray;

    public HomeAdapter(ArrayList<HomeItem> dataList, Activity context)
    {
        super(dataList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder h;
        if (convertView == null)
        {
            convertView = getInflater().inflate(R.layout.item_home_list, null);

            h = new Holder();
            h.tv_home_item_content = (TextView)convertView.findViewById(R.id.tv_home_item_content);
            h.tv_home_item_time = (TextView)convertView.findViewById(R.id.tv_home_item_time);

            convertView.setTag(h);
        } else {
            h = (Holder)convertView.getTag();
        }

        HomeItem item = getDataList().get(position);
        String content = item.getContent();
        String postTime = item.getPosttime();

        if (!Utils.isListEmpty(sourceStrArray))
        {
            // the content is text, not HTML: escaped, with its line breaks kept
            content = TextUtils.htmlEncode(content).replace("\n", "<br>");
            for (String source : sourceStrArray)
            {
                // Empty strings are skipped because replacing an empty string would insert the tag
                // between every character.
                if (!TextUtils.isEmpty(source)) {
                    source = TextUtils.htmlEncode(source);
                    content = content.replace(source, "<font color=\"#ff9900\">" + source + "</font>");
                }
            }
            h.tv_home_item_content.setText(Html.fromHtml(content));
        }
        else
        {
            h.tv_home_item_content.setText(content);
        }
        h.tv_home_item_time.setText(postTime);

        return convertView;
    }

    public void setSearch(String search) {
        if (TextUtils.isEmpty(search))
        {
            sourceStrArray = new ArrayList<>();
        }
        else
        {
            sourceStrArray = getSplit(search);
        }
    }

    public void setSearch(ArrayList<String> search)
    {
        sourceStrArray = search;
    }

    /**
     * Splits the text on both comma forms and joins the results. For example, "a,b" yields [a, b,
     * "a,b"], because the full-width split finds no separator and adds the whole text as one
     * entry.
     */
    private ArrayList<String> getSplit(String text)
    {
        ArrayList<String> list = new ArrayList<>();
        String [] arr;
        arr = text.split(",");
        Collections.addAll(list,arr);
        arr = text.split("，");
        Collections.addAll(list,arr);
        // a word between an ASCII and a full-width comma is whole in neither split
        for (String word : text.split("[,，]"))
        {
            if (!list.contains(word))
            {
                list.add(word);
            }
        }

        return list;
    }

    private class Holder
    {
        TextView tv_home_item_content;
        TextView tv_home_item_time;
    }
}

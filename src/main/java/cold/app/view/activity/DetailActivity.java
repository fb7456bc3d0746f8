/*
 * Shows one posted item that the caller passes as JSON under the detail extra: onCreate turns it
 * back into a HomeItem, and showData writes its post time, content, phone and id into the four
 * text views found in findView.
 */
package cold.app.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cold.app.R;
import cold.app.model.HomeItem;
import cold.app.tools.Utils;
import cold.app.view.core.AbsActivity;

public class DetailActivity extends AbsActivity {

    private TextView cold_detail_time;
    private TextView cold_detail_content;
    private TextView cold_detail_contact;
    private TextView cold_detail_code;

    @Override
    protected Activity getCurrActivity() {
        return this;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void findView(View rootView) {
        cold_detail_time = (TextView) getView(R.id.cold_detail_time);
        cold_detail_content = (TextView) getView(R.id.cold_detail_content);
        cold_detail_contact = (TextView) getView(R.id.cold_detail_contact);
        cold_detail_code = (TextView) getView(R.id.cold_detail_code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("信息详情");

        // HomeActivity's item click supplies this extra by serialising the tapped HomeItem with
        // Utils.bean2Json.
        String json = getIntent().getStringExtra("detail");
        HomeItem item = Utils.jsonToBean(json, HomeItem.class);
        showData(item);
    }

    private void showData(HomeItem item) {
        String posttime = item.getPosttime();
        cold_detail_time.setText(posttime); //发表时间

        String content = item.getContent();
        cold_detail_content.setText(content);//发表内容

        String phone = item.getPhone();
        cold_detail_contact.setText(phone);//联系电话

        // The id gets a label prefix, so an id of 42 shows as 编号：42.
        String code = "编号：" + item.getId();
        cold_detail_code.setText(code);//信息编号
    }
}

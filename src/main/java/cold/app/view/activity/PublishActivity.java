/*
 * Lets a logged-in user publish a shipment notice with a departure and a destination chosen from a
 * local province/city table, plus content and a contact. On creation it refreshes that table from
 * the server when the stored sync time is over seven days old, flattening the reply into rows
 * whose pId links each city to its province. Tapping either route field opens an area dialog built
 * from those rows, and its OK button writes the province and city into the start or end fields
 * according to isStart. btnPublish validates everything and sends the publish request, and the
 * IResultHandler callbacks dispatch on PUBLISH_POST or AREA_GET.
 */
package cold.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cold.app.R;
import cold.app.model.AreaModel;
import cold.app.model.AreaRes;
import cold.app.model.PublishModel;
import cold.app.net.ReqCode;
import cold.app.net.core.IResultHandler;
import cold.app.net.get.AreaGet;
import cold.app.net.post.PublishPost;
import cold.app.tools.LogUtil;
import cold.app.tools.SpUtils;
import cold.app.tools.Utils;
import cold.app.view.app.CApp;
import cold.app.view.core.AbsActivity;
import cold.app.view.dialog.AreaChooseDialog;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;

public class PublishActivity extends AbsActivity implements IResultHandler,View.OnClickListener {
    /**
     * Set by onClick just before the dialog opens and read when its OK is pressed, deciding
     * whether the choice fills the start fields or the end fields.
     */
    private boolean isStart=true;
    private TextView tv_route_item_start;
    private TextView tv_route_item_end;
    /**
     * btnPublish checks only the city fields sC and tC; the dialog writes each province field
     * together with its city.
     */
    private String sP;//出发地 省
    private String sC;//出发地 市
    private String tP;//目的地
    private String tC;
    private EditText edit_publish_content;
    private EditText edit_publish_contact;
    private DbManager manager;
    /**
     * Query results kept across dialog openings; they are reloaded from the database only when
     * either list is empty.
     */
    private ArrayList<AreaModel> provinceList;
    private ArrayList<AreaModel> cityList;

    @Override
    protected Activity getCurrActivity() {
        return this;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void findView(View rootView) {
        TextView tv_route_item_delete = (TextView) getView(R.id.tv_route_item_delete);
        // The shared route-item layout carries a delete control that this screen hides.
        tv_route_item_delete.setVisibility(View.GONE);
        tv_route_item_start = (TextView) getView(R.id.tv_route_item_start);
        tv_route_item_end = (TextView) getView(R.id.tv_route_item_end);
        edit_publish_content= (EditText) getView(R.id.edit_publish_content);
        edit_publish_contact= (EditText) getView(R.id.edit_publish_contact);
        tv_route_item_start.setOnClickListener(this);
        tv_route_item_end.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_route_item_start:// 出发地
                isStart = true;
                showChooseArea();
                break;
            case R.id.tv_route_item_end://目的地
                isStart = false;
                showChooseArea();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("发货");
        manager = Utils.getManager();
        // Uses manager, so it must come after the getManager call.
        checkAreas();
    }

    public void btnPublish(View view){
        // The keyboard is closed for both fields first, whatever the validation outcome.
        Utils.closeInput(getCurrActivity(), edit_publish_content);
        Utils.closeInput(getCurrActivity(), edit_publish_contact);
        String content =edit_publish_content.getText().toString();
        String contact = edit_publish_contact.getText().toString();
        // Checks run in this order and stop at the first failure: start city, end city, content,
        // contact, then login.
        if(TextUtils.isEmpty(sC)){
            showTips("请选择出发地");
        }else if(TextUtils.isEmpty(tC)){
            showTips("请选择到达地");
        }else if(TextUtils.isEmpty(content)){
            showTips("请输入发布信息");
        }else if (TextUtils.isEmpty(contact)){
            showTips("请输入联系方式");
        }else {
            String uid= CApp.getApp().getUid();
            // Without a user id no request is sent; the user is taken to LoginActivity and must
            // tap publish again after returning.
            if(TextUtils.isEmpty(uid)){//未登录
                showTips("请先登录");
                Intent intent = getIntent(LoginActivity.class);
                startActivity(intent);
            }else{
                PublishPost post = new PublishPost(this);
                post.setUid(uid);
                post.setContent(content);
                post.setPhone(contact);
                // Addresses are sent as "province,city"; for example, province P and city C give
                // "P,C".
                String start = sP +","+sC;
                String end = tP + ","+tC;
                post.setStartAddress(start);
                post.setEndAddress(end);
                post.get();
            }
        }
    }

    @Override
    public void onStart(ReqCode code) {
        if (code == ReqCode.PUBLISH_POST){
            showLoading("正在发布，请稍等");
        }else if (code == ReqCode.AREA_GET){
            showLoading("正在获取地区信息，请稍等...");
        }
    }

    @Override
    public void btnOnBack(View v){
        // Hides the keyboard before the base back handling runs.
        closeInput();
        super.btnOnBack(v);
    }

    @Override
    public void handleResult(String result, ReqCode code) {
        if (code == ReqCode.PUBLISH_POST){
            PublishModel model = Utils.jsonToBean(result, PublishModel.class);
            // On failure the activity stays open with its inputs intact; on success it closes.
            if(!model.isOk()){
                showTips("发布失败，请重试");
            }else{
                showTips("发布成功");
                getCurrActivity().finish();
            }
        }else if (code == ReqCode.AREA_GET){
            AreaRes res = Utils.jsonToBean(result, AreaRes.class);
            // When the reply is not ok, nothing is saved and the sync time is not updated, so the
            // next creation tries again.
            if(res.isOk()){
                LogUtil.info("获取成功");
                // Flattens the tree into one list: a province with id 5 and two cities becomes
                // three rows, the province with pId 0 and each city with pId 5, which is how
                // showChooseArea tells provinces from a province's cities.
                ArrayList<AreaModel> models = new ArrayList<AreaModel>();
                ArrayList<AreaRes.Province> provinces=res.getList();
                for (AreaRes.Province province : provinces) {
                    int id = province.getId();
                    String name= province.getName();
                    AreaModel model = new AreaModel();
                    model.setsId(id);
                    model.setName(name);
                    model.setpId(0);
                    models.add(model);
                    ArrayList<AreaRes.City> cities = province.getCity();
                    for (AreaRes.City city : cities) {
                        int cId = city.getId();
                        String cName = city.getName();
                        AreaModel cModel = new AreaModel();
                        cModel.setsId(cId);
                        cModel.setName(cName);
                        cModel.setpId(id);
                        models.add(cModel);
                    }
                }
                try {
                    manager.save(models);
                    // Stored in seconds, matching the seconds-based comparison in checkAreas.
                    long time = System.currentTimeMillis()/1000;
                    SpUtils.getInstance(getCurrActivity()).setDBTime(time);
                } catch (DbException e) {
                    e.printStackTrace();
                    LogUtil.info("保存失败");
                }
            }
        }
    }

    @Override
    public void handleError(ReqCode code) {
        if (code == ReqCode.PUBLISH_POST){
            showTips("发布失败，请重试");
        }else if (code == ReqCode.AREA_GET){
            showTips("获取地区信息失败");
        }
    }

    @Override
    public void onFinish(ReqCode code) {
        // Both request codes hide the same indicator; no other code is handled.
        if (code == ReqCode.PUBLISH_POST){
            hideLoading();
        }else if (code == ReqCode.AREA_GET){
            hideLoading();
        }
    }

    /**
     * Hides the keyboard when the input method is active; hiding never opens it.
     */
    private void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 检查省市信息
     */
    private void checkAreas(){
        // Both values are in seconds, and 604800 is 7 × 24 × 3600; a sync written 8 days ago gives
        // a difference of 691200, which exceeds it and triggers a refresh.
        long curr = System.currentTimeMillis()/1000;
        long dbTime = SpUtils.getInstance(getCurrActivity()).getDBTime();
        // 超过7天重新获取
        if(curr-dbTime>604800L){
            //重新获取
            //1.获取地区信息
            getAreas();
            //2.清空area表
            try {
                // The table is dropped right after the request is sent, and handleResult later
                // saves the newly built rows; a drop failure is only printed.
                manager.dropTable(AreaModel.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取地区信息
     */
    private void getAreas(){
        AreaGet get = new AreaGet(this);
        // The reply arrives through this activity's IResultHandler callbacks under AREA_GET.
        get.get();
    }

    private void showChooseArea(){
        // Otherwise the cached lists are reused as they are, without reading the database.
        if(Utils.isListEmpty(provinceList)||Utils.isListEmpty(cityList)){
            try {
                Selector<AreaModel> selector = manager.selector(AreaModel.class);
                // Provinces are the rows with pId 0.
                provinceList = (ArrayList<AreaModel>) selector.where("pId", "=", 0).findAll();
                if(!Utils.isListEmpty(provinceList)){
                    //显示默认值
                    AreaModel model =provinceList.get(0);
                    // The first province is preselected and its cities, the rows whose pId equals
                    // its sId, fill the initial city list; with no provinces the city query is
                    // skipped.
                    model.setChecked(true);
                    provinceList.set(0,model);
                    cityList = (ArrayList<AreaModel>) selector.where("pId", "=", model.getsId()).findAll();
                }
            } catch (DbException e) {
                // On a database error the dialog still opens with whatever lists are held, which
                // may be null.
                e.printStackTrace();
            }
        }
        final AreaChooseDialog dialog = new AreaChooseDialog(getCurrActivity(), R.style.dialog_full_transportation, false);
        dialog.setActivity(getCurrActivity());
        dialog.setManager(manager);
        dialog.setProvinces(provinceList);
        dialog.setCities(cityList);
        dialog.setTitle(isStart ? "选择出发地":"选择到达地");
        dialog.setOnOK(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // getData supplies the city name shown in the route field, while the province name
                // is taken separately.
                String name = dialog.getData();
                // isStart is read when OK is pressed, so it reflects the route field that opened
                // this dialog.
                if (isStart){
                    sP = dialog.getProvinceName();
                    sC = name;
                    tv_route_item_start.setText(name);
                    LogUtil.info("出发省市="+sP+"   "+sC);
                }else{
                    tP =  dialog.getProvinceName();
                    tC=  name;
                    tv_route_item_end.setText(name);
                    LogUtil.info("到达省市="+tP+"   "+tC);
                }
            }
        });
        // The dialog sits at the bottom, full width, with its height taken in pixels from
        // size_300.
        int hei = getCurrActivity().getResources().getDimensionPixelOffset(R.dimen.size_300);
        dialog.create(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, hei);
        dialog.show();
    }
}

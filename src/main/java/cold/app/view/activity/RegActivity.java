/*
 * Registers a new account from phone, password, confirmation, ID number and real name, and on
 * success stores the returned user id, reports the sign-in to analytics and moves to the home
 * screen. btnReg validates the fields and sends the register request; the IResultHandler callbacks
 * act only for REGISTER_POST, with a loading indicator shown between onStart and onFinish. A
 * styled agreement line is shown, and btnAgreement opens the service terms in WebViewActivity.
 */
package cold.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cold.app.R;
import cold.app.model.RegModel;
import cold.app.net.ReqCode;
import cold.app.net.core.IResultHandler;
import cold.app.net.post.RegisterPost;
import cold.app.tools.Utils;
import cold.app.view.app.CApp;
import cold.app.view.core.AbsActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 注册
 */
public class RegActivity extends AbsActivity implements IResultHandler {
	private EditText edit_reg_phone;
	private EditText edit_reg_pwd;
	private EditText edit_reg_ensure;
	private EditText edit_reg_id_code;
	private EditText edit_reg_name;

	@Override
	protected Activity getCurrActivity() {
		return this;
	}

	@Override
	protected int getRootViewId() {
		return R.layout.activity_register;
	}

	@Override
	protected void findView(View rootView) {
		edit_reg_phone = (EditText) getView(R.id.edit_reg_phone);
		edit_reg_pwd= (EditText) getView(R.id.edit_reg_pwd);
		edit_reg_ensure= (EditText) getView(R.id.edit_reg_ensure);
		edit_reg_id_code= (EditText) getView(R.id.edit_reg_id_code);
		edit_reg_name= (EditText) getView(R.id.edit_reg_name);
		TextView tv_reg_user_agreement= (TextView) getView(R.id.tv_reg_user_agreement);
		String html = "我已阅读并同意《<font color='red'>冷藏之家服务条款</font>》";
		// Html.fromHtml renders the font tag, so the title inside the brackets shows in red.
		tv_reg_user_agreement.setText(Html.fromHtml(html));
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("注册");
    }

    public void btnReg(View view){
		String phone = edit_reg_phone.getText().toString();
		String pwd = edit_reg_pwd.getText().toString();
		String ensure = edit_reg_ensure.getText().toString();
		String idCode = edit_reg_id_code.getText().toString();
		String name = edit_reg_name.getText().toString();
		// Checks stop at the first failure in this order: phone present, phone format via
		// Utils.checkPhone, password, confirmation, ID number, name, then password equality, so a
		// mismatch is reported only once every field is filled.
		if(TextUtils.isEmpty(phone)){
			showTips("请输入手机号");
		}else{
			boolean phoneOk = Utils.checkPhone(phone);
			if(!phoneOk){
				showTips("请输入正确手机号");
			}else if(TextUtils.isEmpty(pwd)){
				showTips("请输入密码");
			}else if(TextUtils.isEmpty(ensure)){
				showTips("请输入确认密码");
			}else if(TextUtils.isEmpty(idCode)){
				showTips("请输入身份证号码");
			}else if(TextUtils.isEmpty(name)){
				showTips("请输入真实姓名");
			}else if(!TextUtils.equals(pwd, ensure)){
				showTips("两次密码输入不一致");
			}else{
				RegisterPost post = new RegisterPost(this);
				post.setPhone(phone);
				post.setPassword(pwd);
				post.setSfcard(idCode);
				post.setName(name);
				// The device IMEI from Utils.getIMEI is sent along with the form fields.
				String imei = Utils.getIMEI();
				post.setImei(imei);
				post.get();
			}
		}

	}

	public void btnAgreement(View view){
		Intent intent = getIntent(WebViewActivity.class);
		// WebViewActivity is handed its page title and address through the "title" and "url"
		// extras.
		intent.putExtra("title", "服务条款");
		intent.putExtra("url", "http://terms.example/lczj/index_service.html");
		getCurrActivity().startActivity(intent);
	}

	@Override
	public void onStart(ReqCode code) {
		if (code == ReqCode.REGISTER_POST){
			showLoading("正在注册...");
		}
	}

	@Override
	public void handleResult(String result, ReqCode code) {
		if(code == ReqCode.REGISTER_POST){
			RegModel model =  Utils.jsonToBean(result, RegModel.class);
			String msg = model.getMsg();
			// The server message is shown first; on success a second tip follows.
			showTips(msg);
			if(model.isOk()){
				//注册成功
				String uid = model.getUid();
				MobclickAgent.onProfileSignIn(uid);
                showTips("注册成功");
				//保存 UID
				CApp.getApp().setUid(uid);
				//进入首页
				Intent intent = getIntent(HomeActivity.class);
				startActivity(intent);
				// Registration ends by opening HomeActivity and finishing this screen, so going
				// back does not return to the form.
				getCurrActivity().finish();
			}
		}
	}

	@Override
	public void handleError(ReqCode code) {
        if (code == ReqCode.REGISTER_POST){
            showTips("注册失败，请重试");
        }
	}

	@Override
	public void onFinish(ReqCode code) {
        if (code == ReqCode.REGISTER_POST){
            hideLoading();
        }
	}
}

/*
 * Collects a phone number and password, sends them as a login request, and on a successful reply
 * stores the returned user id app-wide and closes itself. The activity is its own result handler:
 * btnLogin starts the request, onStart and onFinish show and hide a loading indicator, and
 * handleResult or handleError report the outcome, each acting only when the request code is
 * LOGIN_POST.
 */
package cold.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cold.app.R;
import cold.app.model.LoginModel;
import cold.app.net.ReqCode;
import cold.app.net.core.IResultHandler;
import cold.app.net.post.LoginPost;
import cold.app.tools.LogUtil;
import cold.app.tools.Utils;
import cold.app.view.app.CApp;
import cold.app.view.core.AbsActivity;

/**
 * 登录页面
 */
public class LoginActivity extends AbsActivity implements IResultHandler {

	private EditText edit_loin_phone;
	private EditText edit_loin_pwd;
	@Override
	protected Activity getCurrActivity() {
		return this;
	}

	@Override
	protected int getRootViewId() {
		return R.layout.activity_login;
	}

	@Override
	protected void findView(View rootView) {
		edit_loin_phone = (EditText) getView(R.id.edit_loin_phone);
        edit_loin_pwd = (EditText) getView(R.id.edit_loin_pwd);
		setTitleText("登录");
	}

	public void btnLogin(View view){
		String phone = edit_loin_phone.getText().toString();
		String pwd = edit_loin_pwd.getText().toString();
		// The phone is checked before the password, so with both fields empty only the phone
		// prompt appears and no request is sent.
		if(TextUtils.isEmpty(phone)){
			showTips("请输入手机号");
		}else {
			if(TextUtils.isEmpty(pwd)){
				showTips("请输入密码");
			}else{
				LoginPost post = new LoginPost(this);
				post.setPhone(phone);
				post.setPassword(pwd);
				post.get();
			}

		}
	}

	public void btnReg(View view){
		Intent intent = getIntent(RegActivity.class);
		startActivity(intent);
	}

	@Override
	public void onStart(ReqCode code) {
        if (code == ReqCode.LOGIN_POST){
            showLoading("正在登录...");
        }
	}

	@Override
	public void handleResult(String result, ReqCode code) {
		if(code == ReqCode.LOGIN_POST){
			LogUtil.info("result="+result);
			LoginModel model =  Utils.jsonToBean(result, LoginModel.class);
			// The server's message is shown whether or not the login succeeded.
			showTips(model.getMsg());
			if(model.isOk()){
				//登录成功
				String uid = model.getUid();
				// Other screens read this id to decide whether the user is logged in;
				// PublishActivity, for one, opens this screen when it is empty, and finishing here
				// returns the user there.
				CApp.getApp().setUid(uid);
				getCurrActivity().finish();
			}
		}
	}

	@Override
	public void handleError(ReqCode code) {
        if (code == ReqCode.LOGIN_POST){
            showTips("登录失败，请重试");
        }
	}

	@Override
	public void onFinish(ReqCode code) {
		if (code == ReqCode.LOGIN_POST){
            hideLoading();
        }
	}
}

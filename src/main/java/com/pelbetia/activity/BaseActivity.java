/*
 * Base for every screen. onCreate pushes the screen onto the shared ScreenManager stack, stores
 * the stack size, and loads the login fields from the preferences file. onResume reloads those
 * fields, and onDestroy takes the screen off the stack. Subclasses make network calls through
 * requestData or getStringRequest; both attach the stored session key when the request is sent,
 * and both send failures to onErrorResponse here. A wait dialog opened with showDialogFragment is
 * closed by dismissDialogFragment, which onHandleErrorMessage and onErrorResponse both call.
 */
package com.pelbetia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelbetia.application.ApiParams;
import com.pelbetia.application.MyStringRequest;
import com.pelbetia.application.RequestManager;
import com.pelbetia.application.ScreenManager;
import com.pelbetia.fragment.ProgressDialogFragment;
import com.pelbetia.info.ErrorInfo;
import com.pelbetia.manager.SPManager;
import com.pelbetia.manager.SqliteManager;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.ToastUtil;

import java.util.Map;

import zjtr.client.android.R;

/**
 * 所有界面的基类：登录状态、数据库、网络请求、等待框和界面栈
 */
public class BaseActivity extends FragmentActivity implements Response.ErrorListener {

	public FragmentManager fm;

	public SharedPreferences prefrences;

	public SqliteManager sqliteManager;

	public Context mContext;

	/**
	 * uuid, vip and isLogin are overwritten by readLoginState on every onCreate and onResume, with
	 * the given defaults used when a key is absent.
	 */
	public String uuid;

	/** 是否已登录 **/
	public boolean isLogin;

	public String vip = "";

	/** 界面栈里打开着的界面个数（含本界面） **/
	public int activityCount;

	public ScreenManager screenManager;

	private ProgressDialogFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		fm = getSupportFragmentManager();
		prefrences = getSharedPreferences(SPManager.sp_name, Context.MODE_PRIVATE);
		sqliteManager = SqliteManager.getInstance(this);
		screenManager = ScreenManager.getInstance();
		// The push happens before size() is read, so activityCount counts this screen too; the
		// first screen opened sees 1.
		screenManager.pushActivity(this);
		activityCount = screenManager.size();
		readLoginState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading again here means a login or logout done in another screen shows up when this one
		// returns to the front.
		readLoginState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps the stack holding only live screens, so later screens get a correct activityCount.
		screenManager.removeActivity(this);
	}

	private void readLoginState() {
		uuid = prefrences.getString("login_uuid", "");
		vip = prefrences.getString("login_vip", "false");
		isLogin = prefrences.getBoolean("login_status", false);
	}

	/** 获取数据时显示等待 **/
	public void showDialogFragment(String message) {
		// The dialog is kept in the field so dismissDialogFragment has something to close.
		fragment = new ProgressDialogFragment();
		fragment.setMessage(message);
		// commitAllowingStateLoss still adds the dialog after the activity state has been saved,
		// where commit would throw.
		fm.beginTransaction().add(fragment, "").commitAllowingStateLoss();
	}

	public void dismissDialogFragment() {
		if (fragment != null) {
			fragment.dismiss();
			fragment = null;
		}
	}

	/** 把 Fragment 换进主界面（SlideMenuActivity）的内容区 **/
	public void replaceFragment(Fragment fragment) {
		// The current layout must contain fl_content. replace does not use the back stack, so Back
		// leaves the activity instead of restoring the previous fragment.
		fm.beginTransaction().replace(R.id.fl_content, fragment).commit();
	}

	/** 把 Fragment 加到主界面的内容区，返回键退回 **/
	public void addFragment(Fragment fragment) {
		// addToBackStack makes Back remove this fragment again before it leaves the activity.
		fm.beginTransaction().add(R.id.fl_content, fragment).addToBackStack(null).commit();
	}

	public StringRequest getStringRequest(int method, String url, Response.Listener<String> listener, final Map<String, String> paramsMap) {
		return new StringRequest(method, url, listener, this) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The session key is read each time Volley asks for headers, so a key saved after
				// the request was built is still sent.
				return new ApiParams().with("x-etcm-sid", prefrences.getString("login_sessionkey", ""));
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// A null paramsMap falls back to Volley's default, which sends no form parameters.
				return paramsMap != null ? paramsMap : super.getParams();
			}
		};
	}

	/** 请求的返回放进 mMessage.obj 交给它的 Handler **/
	public void requestData(int method, String url, final Map<String, String> paramsMap, Message mMessage) {
		LogUtils.log("url++", url + (paramsMap != null ? paramsMap.toString() : ""));
		// The reply text reaches mMessage's Handler through MyStringRequest; network errors come
		// to this activity's onErrorResponse.
		RequestManager.addRequest(new MyStringRequest(method, url, this, mMessage) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Same session header as getStringRequest, plus a user-agent built by
				// phoneBasicInfos.
				return new ApiParams().with("x-etcm-sid", prefrences.getString("login_sessionkey", ""))
						.with("user-agent", phoneBasicInfos());
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return paramsMap != null ? paramsMap : super.getParams();
			}
		});
	}

	public boolean isStartLogin(boolean isBack) {
		// Returns true after opening LoginActivity (with extra flag "1"), so the caller can stop;
		// isBack is not used.
		if (!isLogin) {
			ToastUtil.show(this, "请先登录您的账号", true);
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("flag", "1");
			startActivity(loginIntent);
			return true;
		}
		return false;
	}

	/** 返回数据的处理：出错（null 或 ErrorInfo）时返回 null **/
	public Object onHandleErrorMessage(Object object) {
		// The dialog is closed first for every payload. An ErrorInfo becomes null, and anything
		// else, null included, is returned unchanged.
		dismissDialogFragment();
		if (object instanceof ErrorInfo) {
			return null;
		}
		return object;
	}

	/** 网络错误 **/
	@Override
	public void onErrorResponse(VolleyError error) {
		// A screen that is already finishing gets no dialog change and no toast.
		if (isFinishing()) {
			return;
		}
		dismissDialogFragment();
		ToastUtil.show(this, "获取数据失败", true);
	}

	// 手机的一些基本信息：应用和版本、虚拟机、系统版本、型号
	private String phoneBasicInfos() {
		// Stays "0" when the package lookup throws.
		String version = "0";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String vmVersion = System.getProperty("java.vm.version");
		// A VM version starting with "1." is labelled Dalvik and any other ART, so "2.1.0" gives
		// "ART/2.1.0". Fields are separated by spaces and semicolons.
		return " " + getPackageName() + " " + version + " " + (vmVersion.startsWith("1.") ? "Dalvik/" : "ART/") + vmVersion
				+ "; Android " + android.os.Build.VERSION.RELEASE + "; " + android.os.Build.MODEL + "; ";
	}
}

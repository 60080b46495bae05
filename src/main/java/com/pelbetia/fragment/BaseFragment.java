/*
 * Shared base for fragments hosted by the app's BaseActivity. In onCreate it copies the host's
 * fragment manager, preferences and database helper, and on every resume it reads login state from
 * the preferences again. It builds Volley requests that send the stored session key as a header.
 * Subclasses supply a success listener, while this class acts as the error listener and shows a
 * toast on failure. onHandleErrorMessage turns an ErrorInfo result into null, so callers test a
 * single value. A progress dialog can be shown around a request, and onHandleErrorMessage and
 * onErrorResponse dismiss it.
 */
package com.pelbetia.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelbetia.activity.BaseActivity;
import com.pelbetia.activity.LoginActivity;
import com.pelbetia.activity.SlideMenuActivity;
import com.pelbetia.application.ApiParams;
import com.pelbetia.application.MyStringRequest;
import com.pelbetia.application.RequestManager;
import com.pelbetia.info.ErrorInfo;
import com.pelbetia.manager.SqliteManager;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.ToastUtil;

import java.util.Map;

public class BaseFragment extends Fragment implements Response.ErrorListener {

	public SlideMenuActivity mActivity;

	public FragmentManager fm;

	public SharedPreferences preference;

	/** 是否已登录 **/
	public boolean isLogin;

	public String uuid;

	private ProgressDialogFragment fragment;

	public SqliteManager sqliteManager;

	/**
	 * Stored as a string and defaults to "false" when no login has saved it.
	 */
	public String vip = "";

	/**
	 * Holds the login state seen before the latest onResume, so a subclass can compare it with
	 * isLogin to notice a login or logout that happened while paused.
	 */
	public boolean lastLoginState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These casts require the host to be a BaseActivity; any other host throws a
		// ClassCastException here.
		fm = ((BaseActivity) getActivity()).fm;
		preference = ((BaseActivity) getActivity()).prefrences;
		uuid = preference.getString("login_uuid", "");
		vip = preference.getString("login_vip", "false");
		isLogin = preference.getBoolean("login_status", false);
		lastLoginState = isLogin;
		sqliteManager = ((BaseActivity) getActivity()).sqliteManager;

		// mActivity stays null unless the host is a SlideMenuActivity.
		if (getActivity() instanceof SlideMenuActivity) {
			mActivity = (SlideMenuActivity) getActivity();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The old value is saved before isLogin is read again; reversing these two lines would
		// make both fields equal.
		lastLoginState = isLogin;
		isLogin = preference.getBoolean("login_status", false);
		uuid = preference.getString("login_uuid", "");
		vip = preference.getString("login_vip", "false");
	}

	/********
	 * 方法说明：获取到数据请求然后显示等待
	 * 
	 **********/
	public DialogFragment showDialogFragment(Request request, String message) {
		// Only the most recent dialog is kept, so dismissDialogFragment closes that one alone.
		fragment = new ProgressDialogFragment();
		fragment.setMessage(message);
		((BaseActivity) getActivity()).fm.beginTransaction().add(fragment, "").commitAllowingStateLoss();
		return fragment;
	}

	public void dismissDialogFragment() {
		if (fragment != null) {
			fragment.dismiss();
		}
	}

	public void replaceFragment(Fragment fragment) {
		((BaseActivity) getActivity()).replaceFragment(fragment);
	}

	public void addFragment(Fragment fragment) {
		((BaseActivity) getActivity()).addFragment(fragment);
	}

	public StringRequest getStringRequest(int method, String url, Response.Listener<String> listener, final Map<String, String> paramsMap) {
		// The fragment itself is the error listener, so failures reach onErrorResponse.
		return new StringRequest(method, url, listener, this) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				ApiParams params = new ApiParams();
				// Sends an empty session id when no login has stored one.
				params.with("x-etcm-sid", preference.getString("login_sessionkey", ""));
				return params;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley reads getParams only for requests that carry a body, such as POST, so
				// paramsMap has no effect on GET.
				return paramsMap != null ? paramsMap : super.getParams();
			}
		};
	}

	public boolean isStartLogin(boolean isBack) {
		// Returns true when the user is not logged in and the login screen has been opened, so
		// callers stop what needed a login.
		boolean flag = true;

		if (!isLogin) {
			ToastUtil.show(getActivity(), "请先登录您的账号", true);
			Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
			loginIntent.putExtra("flag", "1");
			startActivity(loginIntent);
		} else {
			flag = false;
		}

		return flag;
	}

	public void requestData(int method, String url, final Map<String, String> paramsMap, Message mMessage) {

		LogUtils.log("url++", url + (paramsMap != null ? paramsMap.toString() : ""));

		// Unlike getStringRequest, this passes no success listener and hands the Message to
		// MyStringRequest; the headers also carry a user-agent built by phoneBasicInfos.
		MyStringRequest request = new MyStringRequest(method, url, this, mMessage) {
			public Map<String, String> getHeaders() throws AuthFailureError {
				ApiParams params = new ApiParams();
				params.with("x-etcm-sid", preference.getString("login_sessionkey", ""));

				params.with("user-agent", phoneBasicInfos());

				return params;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return paramsMap != null ? paramsMap : super.getParams();
			};

		};

		RequestManager.addRequest(request);
	}

	/*************
	 * 方法说明：方法是返回数据后 的处理
	 * 
	 *******/
	public Object onHandleErrorMessage(Object object) {
		dismissDialogFragment();

		// A null parse result and an ErrorInfo result both become null, so only real data passes
		// through.
		if (object == null) {
			object = null;
		} else if (object instanceof ErrorInfo) {
			object = null;
		}
		return object;
	}

	/** 网络错误 **/
	@Override
	public void onErrorResponse(VolleyError error) {

		if (getActivity() == null||getActivity().isFinishing()||!isAdded()) {
			return;
		}
		
		// The dialog is dismissed here and again on the UI thread together with the failure toast.
		dismissDialogFragment();

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissDialogFragment();
				ToastUtil.show(getActivity(), "获取数据失败", true);
			}
		});

	}

	// 手机一些基本信息 版本 系统什么
	public String phoneBasicInfos() {

		StringBuilder infos = new StringBuilder();

		// version name
		infos.append(" " + getActivity().getPackageName() + " " + getVersionName() + " ");

		// android vm version
		String vmVersion = System.getProperty("java.vm.version");

		// Takes the number before the first dot, so a vm version of "2.1.0" gives 2 and is
		// reported as ART, while "1.6.0" gives 1 and is reported as Dalvik.
		int versionInt = Integer.valueOf(vmVersion.substring(0, vmVersion.indexOf(".")));

		if (versionInt >= 2) {
			infos.append("ART/" + vmVersion);
		} else {
			infos.append("Dalvik/" + vmVersion);
		}
		// android version
		infos.append("; Android " + android.os.Build.VERSION.RELEASE + "; ");

		// android phone
		infos.append(android.os.Build.MODEL + "; ");

		// The result looks like " package versionName ART/2.1.0; Android release; model; ".
		return infos.toString();
	}

	/**
	 * 方法说明:获取版本号
	 * 
	 */
	public String getVersionName() {
		// Stays "0" if the package lookup throws.
		String version = "0";
		try {
			PackageManager packageManager = getActivity().getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

}

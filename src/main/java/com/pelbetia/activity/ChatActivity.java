/*
 * Shows one question's chat thread and lets the user post replies, close the question or go on to
 * rate it. onResume starts and binds ChatService, and it requests the question when none is loaded
 * or jumpFlag is 1. Every network reply and every message pushed by the service arrives as a
 * Message on one handler, whose what code picks the parser and the UI update. Loading the question
 * sets info, isGroup and msgId and then starts a list refresh, and onRefresh pages replies for
 * info.msgid. The list is shared state: sends append a local row that failure paths remove again
 * as the last row, and pushed messages are appended at the end.
 */
package com.pelbetia.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.pelbetia.adapter.ChatAdapter;
import com.pelbetia.info.AskDoctorExpertInfo;
import com.pelbetia.info.AskDoctorMessageInfo;
import com.pelbetia.info.ChatInfo;
import com.pelbetia.info.ErrorInfo;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.service.ChatService;
import com.pelbetia.utils.ToastUtil;
import com.pelbetia.view.CurstomAlertDiaLog;
import com.pelbetia.view.EllipsizeTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zjtr.client.android.R;

public class ChatActivity extends BaseActivity implements OnRefreshListener, OnClickListener {

	private PullToRefreshListView mPullRefreshListView;
	private CurstomAlertDiaLog alertDialog;
	private LinearLayout ll_chat;
	private EditText et_send;
	private Button bt_right1, bt_send;
	/**
	 * Values for Message.what, so the handler can tell which request a reply belongs to;
	 * doctor_message_data is -1 and differs from the others.
	 */
	private static final int request_data = 0, refresh = 1, send_data = 2, doctor_message_data = -1, get_chat_message = 3,
			get_message_close = 4, get_doctor_info = 5;
	private ListView listview;
	private List<ChatInfo> list = new ArrayList<ChatInfo>();
	private ChatAdapter adapter;
	/**
	 * Question URLs are built as base + uuid + "/" + msgId, and reply URLs as base + msgid,
	 * optionally + "/" + createtime of the oldest row held; each pair has a plain and a group
	 * variant chosen by isGroup.
	 */
	private final static String close_message = "https://203.0.113.10/message/close", message = "https://203.0.113.10/message/",
			close_message_group = "https://203.0.113.10/group/message/close", message_group = "https://203.0.113.10/group/message/",
			comments = "https://203.0.113.10/comments/", send_chat = "https://203.0.113.10/comment",
			comments_group = "https://203.0.113.10/group/comments/", send_chat_group = "https://203.0.113.10/group/post_comment";
	private ImageView iv_back1;
	private TextView tv_title1;
	/**
	 * Ids taken from incoming doctor or group messages; together with info.did and info.gid they
	 * decide whether the rate button can be shown.
	 */
	private String did = "", gid = "";
	private View topView;
	private WindowManager mWm;
	private WindowManager.LayoutParams mParams;
	private EllipsizeTextView tv_top, tv_chat_header_top;
	private AskDoctorMessageInfo info;
	private String msgId;
	private int jumpFlag = 0;// 是否跳转到当前activity
	/**
	 * Starts from the intent extra, then is replaced by whether the loaded question has a
	 * non-empty gvip.
	 */
	private boolean isGroup = false;

	private Handler handler = new Handler() {
		// Orders rows by comparing createtime as strings, so replies are sorted before they are
		// shown oldest first.
		Comparator comparator = new Comparator() {
			public int compare(Object arg0, Object arg1) {
				ChatInfo demo1 = (ChatInfo) arg0;
				ChatInfo demo2 = (ChatInfo) arg1;
				return demo1.createtime.compareTo(demo2.createtime);
			}
		};

		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the activity has begun finishing are dropped without
			// touching views.
			if (!isFinishing()) {
				// Runs for every message, including service pushes, so a pending pull-to-refresh
				// spinner always stops once anything arrives.
				mPullRefreshListView.onRefreshComplete();
				// Assumes msg.obj is set; the request helper and the service callback both fill
				// it.
				String json = msg.obj.toString();
				switch (msg.what) {
				case doctor_message_data:
					// onHandleErrorMessage returns null for both parse failure and server errors,
					// so each case below only acts on a real result.
					Object object_message_data = onHandleErrorMessage(ParserManager.getAskDoctorSingleParser(json));
					if (object_message_data != null) {
						info = ((List<AskDoctorMessageInfo>) object_message_data).get(0);
						if (TextUtils.isEmpty(info.gvip))
							isGroup = false;
						else
							isGroup = true;
						msgId = info.msgid;
						// A question with msgtype vip never shows the close or rate button; any
						// other type gets its button and input bar from its closed and rated
						// flags.
						if ("vip".equalsIgnoreCase(info.msgtype)) {
							bt_right1.setVisibility(View.GONE);
						} else {
							closeAndComment(info);
						}
						
						if (!TextUtils.isEmpty(info.tizhi)) {
							tv_top.setContent(info.tizhi + "\n" + info.question, info.files.size() != 0);
							tv_chat_header_top.setContent(info.tizhi + "\n" + info.question, info.files.size() != 0);
						} else {
							tv_top.setContent(info.question, info.files.size() != 0);
							tv_chat_header_top.setContent(info.question, info.files.size() != 0);
						}

						// Reply loading is deferred to the refresh path, so it only starts once
						// info exists and onRefresh can build its URL.
						getData();
						if (!isGroup) {
							// The title comes from the local database when the doctor or group is
							// cached there; otherwise getDoctorData fetches it and the
							// get_doctor_info case sets the title later.
							if (TextUtils.isEmpty(info.did) || sqliteManager.getDoctorInfoByUid(info.did) == null)
								getDoctorData(info.did);
							else
								tv_title1.setText(sqliteManager.getDoctorInfoByUid(info.did).name);
						} else {
							if (TextUtils.isEmpty(info.gid) || sqliteManager.getDoctorInfoByUid(info.gid) == null)
								getDoctorData(info.gid);
							else
								tv_title1.setText(sqliteManager.getDoctorInfoByUid(info.gid).name);
						}

					}
					break;
				case request_data:
					Object object = onHandleErrorMessage(ParserManager.getChatDataParser(json));
					if (object != null) {
						List<ChatInfo> mList = (List<ChatInfo>) object;
						// A full load replaces the list and scrolls to the bottom, then marks the
						// question as clicked in the local database.
						Collections.sort(mList, comparator);
						list.clear();
						list.addAll(mList);
						adapter.setData(list, isGroup, info);
						listview.setSelection(list.size());
						updateState(msgId);
					}

					break;
				case refresh:
					Object object2 = onHandleErrorMessage(ParserManager.getChatDataParser(json));
					if (object2 != null) {
						List<ChatInfo> mList = (List<ChatInfo>) object2;
						Collections.sort(mList, comparator);
						// Older replies go in front of the list; selecting index mList.size()
						// keeps the row that used to be first in view, so with 5 older rows loaded
						// the view stays on row 5.
						list.addAll(0, mList);
						adapter.setData(list, isGroup, info);
						listview.setSelection(mList.size());
						updateState(msgId);
					}
					break;
				case send_data:
					Object object_send = onHandleErrorMessage(ParserManager.getSubmitParser(json));
					if (object_send != null && !"true".equalsIgnoreCase(object_send.toString())) {// 发送失败：撤回本地一行
						ToastUtil.show(mContext, "发送失败", true);
						// Relies on the failed row still being the last one, since sendMsg appends
						// it at the end.
						list.remove(list.size() - 1);
						adapter.notifyDataSetChanged();
					}
					break;
				// Pushed by ChatService through the callback registered in onServiceConnected.
				case get_chat_message:
					Object obj_msg = onHandleErrorMessage(ParserManager.getChatDataSingleParser(json));
					if (obj_msg != null) {
						ChatInfo chatInfo = (ChatInfo) obj_msg;
						// Remembers the sender's uid when the message comes from a doctor, or from
						// a gvip user in a group, so a rating target is known even if the question
						// had none.
						if (isGroup) {
							if (!TextUtils.isEmpty(chatInfo.gvip))
								gid = chatInfo.uid;
						} else {
							if ("1".equalsIgnoreCase(chatInfo.doctor))
								did = chatInfo.uid;
						}
						list.add(chatInfo);
						adapter.setData(list, isGroup, info);
						listview.setSelection(list.size());
						updateState(chatInfo.msgid);
					}
					break;
				case get_message_close:
					// Dismissed here as well as in onHandleErrorMessage, because close_msg shows a
					// dialog before the request.
					dismissDialogFragment();
					Object obj_msg_close = onHandleErrorMessage(ParserManager.getHealthPlanMeasurrParser(json));
					if (obj_msg_close != null) {
						if ("true".equalsIgnoreCase(obj_msg_close.toString())) {
							ToastUtil.show(mContext, "问题已关闭", true);
							// After closing, the same button switches to rating; onClick tells the
							// two roles apart by this label.
							bt_right1.setText(msg_appraise_value);
							ll_chat.setVisibility(View.GONE);
							if (!isGroup) {
								if (TextUtils.isEmpty(info.did) && TextUtils.isEmpty(did)) {
									bt_right1.setVisibility(View.GONE);
								}
							} else {
								if (TextUtils.isEmpty(info.gid) && TextUtils.isEmpty(gid)) {
									bt_right1.setVisibility(View.GONE);
								}
							}
						} else {
							ToastUtil.show(mContext, "问题关闭失败", true);
						}
					}
					break;
				case get_doctor_info:
					Object obj_doctor = onHandleErrorMessage(ParserManager.getAskDoctorInfoExpertParser(json));
					if (obj_doctor != null) {
						AskDoctorExpertInfo doctorInfo = (AskDoctorExpertInfo) obj_doctor;
						// The fetched profile is cached in the group or doctor table, so the next
						// visit reads the title from the database; groups show the organization,
						// doctors the name.
						if (isGroup) {
							sqliteManager.insert_group(doctorInfo);
							if (!TextUtils.isEmpty(doctorInfo.orgnization))
								tv_title1.setText(doctorInfo.orgnization);
						} else {
							sqliteManager.insert_doctor(doctorInfo);
							if (!TextUtils.isEmpty(doctorInfo.name))
								tv_title1.setText(doctorInfo.name);
						}
					}
					break;
				}
			}
		}
	};

	/**
	 * Marks the message as clicked in the local database.
	 */
	private void updateState(String msgid) {
		sqliteManager.updateClickStatus(msgid);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The three extras are read again in onNewIntent, so a reused instance follows the newest
		// intent.
		msgId = getIntent().getStringExtra("msgId");
		jumpFlag = getIntent().getIntExtra("jumpFlag", 0);
		isGroup = getIntent().getBooleanExtra("isGroup", false);
		setContentView(R.layout.activity_chat);
		ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
		et_send = (EditText) findViewById(R.id.et_send);
		bt_send = (Button) findViewById(R.id.bt_send);
		bt_send.setOnClickListener(this);
		// Must run before the click listeners on header views are used; it creates bt_right1,
		// tv_title1 and tv_chat_header_top.
		init();
		tv_top = (EllipsizeTextView) findViewById(R.id.tv_top);
		tv_top.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		listview = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(this);
		// info is still null here; later setData calls pass the loaded question to the adapter.
		adapter = new ChatAdapter(mContext, list, info);
		listview.setAdapter(adapter);
		listview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_MOVE:
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// 强制隐藏键盘
					imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
					break;
				}
				// Returning false lets the list keep scrolling while the keyboard is hidden.
				return false;
			}
		});
		et_send.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The send button is disabled and shows send_2 while the field is empty, and it is
				// enabled again with send_1 as soon as text exists.
				if (TextUtils.isEmpty(et_send.getText())) {
					bt_send.setBackgroundResource(R.drawable.send_2);
					bt_send.setClickable(false);
				} else {
					bt_send.setBackgroundResource(R.drawable.send_1);
					bt_send.setClickable(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	/**
	 * Builds the title bar as a separate window view pinned to the top, rather than as part of the
	 * activity layout.
	 */
	private void init() {
		mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		topView = getLayoutInflater().inflate(R.layout.chat_header, null);
		mParams = new WindowManager.LayoutParams();
		// FLAG_NOT_FOCUSABLE keeps this overlay from taking key focus away from the activity's
		// input field.
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mParams.width = WindowManager.LayoutParams.FILL_PARENT;
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.gravity = Gravity.TOP;
		mWm.addView(topView, mParams);
		ImageView iv_home = (ImageView) topView.findViewById(R.id.iv_home);
		// The home button is shown only when activityCount is at least 3 or equals -1.
		if (activityCount >= 3 || activityCount == -1)
			iv_home.setVisibility(View.VISIBLE);
		iv_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				screenManager.backMainActivity();
			}
		});
		iv_back1 = (ImageView) topView.findViewById(R.id.iv_back1);
		iv_back1.setVisibility(View.VISIBLE);
		iv_back1.setOnClickListener(this);
		tv_title1 = (TextView) topView.findViewById(R.id.tv_title1);
		tv_title1.setVisibility(View.VISIBLE);
		tv_title1.setText("聊天详情");
		bt_right1 = (Button) topView.findViewById(R.id.bt_right1);
		bt_right1.setOnClickListener(this);
		tv_chat_header_top = (EllipsizeTextView) topView.findViewById(R.id.tv_chat_header_top);
		tv_chat_header_top.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The overlay was added straight to the WindowManager, so it must be removed here or it
		// would outlive the activity's window.
		mWm.removeView(topView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(ChatActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
		// flag 3 and the current msgid go to the service with each resume; the service is bound
		// again each time because onPause unbinds it.
		Intent intent = new Intent(mContext, ChatService.class);
		intent.putExtra("msgid", msgId);
		intent.putExtra("flag", 3);
		startService(intent);
		bindService(intent, conn, BIND_AUTO_CREATE);
		// jumpFlag 1 forces the question and replies to be reloaded even when info is already
		// held.
		if (info == null || jumpFlag == 1) {
			getQuestionData();
		}
	}

	private boolean isBind;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ChatActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		// Drops the service callback first so pushes stop reaching the handler while paused.
		if (chatBinder != null) {
			chatBinder.removeCallback();
		}
		unbindService(conn);
	}

	/**
	 * Chooses the header button and the input bar from the question's state: when it is open the
	 * input bar shows and the button offers closing; when it is closed and not rated, the button
	 * offers rating if a doctor or group id is known.
	 */
	private void closeAndComment(AskDoctorMessageInfo info) {
		if ("false".equalsIgnoreCase(info.closed)) {
			// 未关闭
			ll_chat.setVisibility(View.VISIBLE);
			bt_right1.setVisibility(View.VISIBLE);
			bt_right1.setText(msg_close_value);
		} else {
			// 已关闭
			ll_chat.setVisibility(View.GONE);
			// 未评价
			if ("false".equalsIgnoreCase(info.rated)) {
				if (isGroup) {
					if (TextUtils.isEmpty(info.gid) && TextUtils.isEmpty(gid)) {
						bt_right1.setVisibility(View.GONE);
					} else {
						bt_right1.setVisibility(View.VISIBLE);
						bt_right1.setText(msg_appraise_value);
					}
				} else {
					if (TextUtils.isEmpty(info.did) && TextUtils.isEmpty(did)) {
						bt_right1.setVisibility(View.GONE);
					} else {
						bt_right1.setVisibility(View.VISIBLE);
						bt_right1.setText(msg_appraise_value);
					}
				}
			} else {
				// 已评价
				bt_right1.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only updates the fields; the reload based on them happens in the following onResume.
		msgId = intent.getStringExtra("msgId");
		jumpFlag = intent.getIntExtra("jumpFlag", 0);
		isGroup = intent.getBooleanExtra("isGroup", false);
	}

	private String msg_close_value = "关闭提问", msg_appraise_value = "评价";

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bt_send:
			sendMsg();
			break;
		case R.id.iv_back1:
			onBackPressed();
			break;
		case R.id.bt_right1:
			// The button's current label decides its action: close with a confirmation dialog, or
			// open CommentActivity for rating.
			if (msg_close_value.equals(bt_right1.getText().toString())) {
				closeMsgDialog();
			} else if (msg_appraise_value.equals(bt_right1.getText().toString())) {
				Intent intent = new Intent(mContext, CommentActivity.class);
				intent.putExtra("info", info);
				intent.putExtra("isGroup", isGroup);
				// Request code 1 is matched in onActivityResult, where result 100 hides the rate
				// button and the input bar.
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.tv_chat_header_top:
			Intent intent = new Intent();
			intent.setClass(ChatActivity.this, ChatProblemActivity.class);
			intent.putExtra("info", info);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Acts only on request code 1 with result code 100.
		if (arg0 == 1 && arg1 == 100) {
			bt_right1.setVisibility(View.GONE);
			ll_chat.setVisibility(View.GONE);
		}
	}

	// 获取提问信息
	public void getQuestionData() {
		// Shows a progress dialog that onHandleErrorMessage dismisses when the reply arrives.
		showDialogFragment("");
		Message msg = handler.obtainMessage();
		msg.what = doctor_message_data;
		String url = null;
		if (isGroup)
			url = message_group;
		else
			url = message;
		requestData(Request.Method.GET, url + uuid + "/" + msgId, null, msg);
	}

	public void getData() {
		if (!isFinishing()) {
			// Starts the refresh 300 ms later on a new main-thread handler, and only if the
			// activity was not already finishing when it was scheduled.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mPullRefreshListView.onRefreshingStart();
				}
			}, 300);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (info == null) {// 提问还没有取到：先取提问，取到后再取回复
			getQuestionData();
			return;
		}
		String url = null;
		if (isGroup)
			url = comments_group;
		else
			url = comments;
		// A jump here clears the held rows once and resets the flag, so the request below is a
		// full load.
		if (jumpFlag == 1) {
			list.clear();
			jumpFlag = 0;
			adapter.setData(list, isGroup, info);
		}
		// A row from sendMsg carries local 1 and a device timestamp, so when it heads the list the
		// whole thread is fetched again instead of paging before it.
		if (list.size() == 0 || list.get(0).local == 1) {
			Message msg = handler.obtainMessage();
			msg.what = request_data;
			requestData(Request.Method.GET, url + info.msgid, null, msg);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = refresh;
			// Otherwise the request asks for replies before the oldest row held, which the refresh
			// case puts in front.
			requestData(Request.Method.GET, url + info.msgid + "/" + list.get(0).createtime, null, msg);
		}
	}

	public void sendMsg() {
		String value = et_send.getText().toString().trim();
		if (TextUtils.isEmpty(value)) {
			ToastUtil.show(mContext, "发送内容不能为空", true);
		} else {
			// The row is shown before the server answers; the send_data case or an E0200012 error
			// removes it again as the last row.
			et_send.setText("");
			ChatInfo chatInfo = new ChatInfo();
			chatInfo.uid = info.uid;
			chatInfo.content = value;
			chatInfo.doctor = "0";
			chatInfo.msgid = info.msgid;
			// Device time in milliseconds as a string, used only for sorting and display of this
			// local row.
			chatInfo.createtime = System.currentTimeMillis() + "";
			chatInfo.local = 1;
			list.add(chatInfo);
			adapter.setData(list, isGroup, info);
			listview.setSelection(list.size());
			Message message = handler.obtainMessage();
			message.what = send_data;
			Map<String, String> map = new HashMap<String, String>();
			// The sender id comes from the stored login_uuid preference and defaults to an empty
			// string.
			map.put("uid", prefrences.getString("login_uuid", ""));
			map.put("msgid", info.msgid);
			map.put("c", value);
			String url = null;
			if (isGroup)
				url = send_chat_group;
			else
				url = send_chat;
			requestData(Request.Method.POST, url, map, message);
		}
	}

	// 获取医生信息
	public String getDoctorData(String id) {
		// Returns the cached photo, or an empty string when the activity is finishing, the id is
		// empty, the user is not logged in, or nothing is cached.
		if (isFinishing())
			return "";
		String photo = "";
		if (TextUtils.isEmpty(id))
			return photo;
		if (isLogin) {
			photo = sqliteManager.get_doctor_photo(id);
			// A network fetch happens only when no photo is cached for this id; its reply is
			// handled by the get_doctor_info case.
			if (TextUtils.isEmpty(photo)) {
				Message message = handler.obtainMessage();
				message.what = get_doctor_info;
				if (!isGroup)
					requestData(Request.Method.GET, "https://203.0.113.10/doctor/getinfo/" + id, null, message);
				else
					requestData(Request.Method.GET, "https://203.0.113.10/group/getinfo/" + id, null, message);
			}
		}
		return photo;
	}

	// 关闭问题
	public void close_msg() {
		// Called only from the confirm button of closeMsgDialog; the reply is handled by the
		// get_message_close case.
		showDialogFragment("");
		Message msg = handler.obtainMessage();
		msg.what = get_message_close;
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uuid);
		map.put("msgid", info.msgid);
		String url=null;
		if(isGroup) url=close_message_group;else url=close_message;
		requestData(Request.Method.POST,url, map, msg);
	}

	// 处理服务端返回的错误信息
	@Override
	public Object onHandleErrorMessage(Object object) {
		// Closes any progress dialog for every parsed reply, so callers need not dismiss it
		// themselves.
		dismissDialogFragment();
		if (object == null)
			return null;
		ErrorInfo errorInfo;
		if (object instanceof ErrorInfo) {
			errorInfo = (ErrorInfo) object;
			String code = errorInfo.code;
			// This code means the doctor closed the question while a message was being sent, so
			// the last row, the unsent one, is removed.
			if ("E0200012".equalsIgnoreCase(code)) {// 医生已经关闭该问题
				ToastUtil.show(mContext, "医生已经关闭该问题", true);
				list.remove(list.size() - 1);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(mContext, "获取数据错误", true);
			}
			// Server errors are reported by toast and turned into null, which every handler case
			// treats as no result.
			return null;
		}
		return object;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Runs on the UI thread because it changes views, and it clears both the dialog and the
		// refresh spinner just as a normal reply would.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissDialogFragment();
				mPullRefreshListView.onRefreshComplete();
				ToastUtil.show(mContext, "网络连接失败", true);
			}
		});
	}

	/**
	 * Asks for confirmation before closing; the second listener only dismisses the dialog.
	 */
	public void closeMsgDialog() {
		alertDialog = new CurstomAlertDiaLog(mContext, R.style.MyDialog, "是否关闭提问？", new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				close_msg();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Set once the service connects; onPause uses it to drop the callback.
	 */
	ChatService.ChatBinder chatBinder = null;// service中的绑定服务

	/** 管理绑定服务的一个内部类 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The bound IBinder is cast to ChatService.ChatBinder so a callback can be registered
			// on it.
			chatBinder = (ChatService.ChatBinder) service;
			chatBinder.addCallback(new ChatService.ICallbackResult() {
				@Override
				public void OnBackResult(Object s) {
					// The callback may run off the main thread, so the data is posted to the
					// handler rather than shown here; getTarget() is the handler because
					// obtainMessage sets it.
					Message msg = handler.obtainMessage();
					msg.what = get_chat_message;
					msg.obj = s;
					msg.getTarget().sendMessage(msg);
				}
			});
		}
	};
	CurstomAlertDiaLog dialog = null;
}

/*
 * Lists a group's expert doctors in a pull-to-refresh list and marks which of them are online.
 * Pull-down (flag 0) reloads the first page; pull-up (flag 1) requests the page after the last
 * loaded item's updatetime. Doctor-list and online-status replies both come back through one
 * handler, told apart by message.what. A timer, cancelled in onDestroy, asks for online status
 * every minute while the user is logged in. An empty or failed first load swaps the list for a
 * tappable no-data view that starts a new refresh.
 */
package com.pelbetia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbetia.adapter.AskDoctorExpertAdapter;
import com.pelbetia.info.AskDoctorExpertInfo;
import com.pelbetia.info.ErrorInfo;
import com.pelbetia.info.GroupExpertInfo;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zjtr.client.android.R;

public class GroupZhuanjiaDetailActivity extends BaseActivity implements
        OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout ll_public_no_data;
    private String title = "";
    private String gid = "";
    /**
     * Read from the intent but not used anywhere else in this class.
     */
    private String fromWhere;
    private AskDoctorExpertAdapter adapter;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * list feeds the adapter; list2 is filled in step with it and is used to pick the paging
     * cursor and to detect an empty result.
     */
    private List<AskDoctorExpertInfo> list = new ArrayList<AskDoctorExpertInfo>();
    private List<AskDoctorExpertInfo> list2 = new ArrayList<AskDoctorExpertInfo>();
    private ListView listview;
    private Timer timer = null;
    private GroupExpertInfo info;
    /**
     * Must be set before getquerygroupdoctor runs, because both the URL and whether the lists are
     * cleared depend on it.
     */
    private int flag = 0;// 标志 0 头部下拉 1尾部上拉

    private final static int online_flag = 1;// 在线状态
    private final static int request_flag = 2;// 结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        gid = getIntent().getStringExtra("gid");
        fromWhere = getIntent().getStringExtra("fromWhere");
        info = (GroupExpertInfo) getIntent().getSerializableExtra("info");

        setContentView(R.layout.activity_group_zhuanjia_detail);

        ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
        // The home icon is shown only when activityCount is at least 3 or exactly -1.
        if (activityCount >= 3 || activityCount == -1) {
            iv_home.setVisibility(View.VISIBLE);
        }
        iv_home.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                screenManager.backMainActivity();
            }
        });

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);

        ll_public_no_data = (LinearLayout) findViewById(R.id.ll_public_no_data);
        ll_public_no_data.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = mPullRefreshListView.getRefreshableView();
        adapter = new AskDoctorExpertAdapter(mContext, list,
                "");
        // info must be non-null here and later, since the adapter and both refresh callbacks read
        // its fields.
        adapter.setGroupName(info.orgnization);
        adapter.setFlag("GroupZhuanjiaDetailActivity");
        adapter.setTuijian(info.tuijian);
        adapter.setGid(gid);
        listview.setAdapter(adapter);

        mPullRefreshListView
                .setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

                    // Left empty; paging happens through onPullUpToRefresh instead.
                    @Override
                    public void onLastItemVisible() {
                    }
                });
        mPullRefreshListView.setOnRefreshListener(this);
        // 自动刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.onRefreshingStart();
            }
        }, 400);

        // 定时查询医生在线状态
        timer = new Timer();
        // First run after 1 s, then every 60 s; the TimerTask runs on a timer thread, so the
        // request is posted to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isLogin)
                            getOnlineDoctor();
                    }
                });
            }
        }, 1000, 60 * 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic online checks so none fire after the screen is gone.
        timer.cancel();
    }

    /**
     * 医生在线状态
     */
    public void getOnlineDoctor() {
        // The reply is routed to the online_flag case of the handler.
        Message message = handler.obtainMessage();
        message.what = online_flag;
        String url = "https://203.0.113.10/online/" + uuid;
        requestData(Request.Method.GET, url, null, message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:// 返回
                finish();
                break;
            case R.id.ll_public_no_data:// 点击重新获取
                mPullRefreshListView.setVisibility(View.VISIBLE);
                ll_public_no_data.setVisibility(View.GONE);
                // Re-triggers the same pull-down load as the initial refresh.
                mPullRefreshListView.onRefreshingStart();
                break;
            default:
                break;
        }
    }

    // 界面刷新的Handler
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                // Called for every reply, including the periodic online-status reply, so any
                // refresh animation still showing is ended either way.
                mPullRefreshListView.onRefreshComplete();
                String json = msg.obj.toString();
                LogUtils.log("专家医生信息", json);
                Object obj_group;
                switch (msg.what) {
                    case online_flag:// 判断是否在线
                        obj_group = onHandleErrorMessage(ParserManager
                                .getDoctorOnlineParser(msg.obj.toString()));
                        if (obj_group != null) {
                            List<String> online = (List<String>) obj_group;
                            GroupZhuanjiaDetailActivity.this.adapter.setStringData(online);
                        }
                        break;
                    case request_flag:// 请求结果
                        obj_group = onHandleErrorMessage(ParserManager
                                .getAskDoctorExpertParser(json));
                        if (obj_group != null) {
                            ll_public_no_data.setVisibility(View.GONE);
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                            List<AskDoctorExpertInfo> data = (List<AskDoctorExpertInfo>) obj_group;
                            // A pull-down replaces the lists; a pull-up appends to them.
                            if (flag == 0) {
                                list.clear();
                                list2.clear();
                            }
                            list.addAll(data);
                            list2.addAll(data);
                            // Checked after merging, so an empty pull-up page leaves the list in
                            // place, while an empty pull-down page shows the no-data view.
                            if (list2.size() == 0) {
                                ll_public_no_data.setVisibility(View.VISIBLE);
                                mPullRefreshListView.setVisibility(View.GONE);
                            }
                            adapter.setData(list, "");
                        } else {
                            // A failed or error reply hides the list even when earlier pages had
                            // loaded.
                            ll_public_no_data.setVisibility(View.VISIBLE);
                            mPullRefreshListView.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    };

    // 获取机构医生列表
    private void getquerygroupdoctor(String uuid, String updatetime) {
        // No request is made once the activity is finishing.
        if (!isFinishing()) {
            Message message = handler.obtainMessage();
            message.what = request_flag;
            // flag 0 fetches from the start; flag 1 adds updatetime as the paging cursor.
            if (flag == 0) {
                requestData(
                        Request.Method.GET,
                        "https://203.0.113.10/users/groupdoctors/"
                                + uuid, null, message);
            } else if (flag == 1) {
                requestData(
                        Request.Method.GET,
                        "https://203.0.113.10/users/groupdoctors/"
                                + uuid + "/" + updatetime, null, message);
            }
        }
    }

    /**
     * 处理错误信息
     */
    @Override
    public Object onHandleErrorMessage(Object object) {
        // Runs before the checks, so the dialog is dismissed on success and on error alike.
        dismissDialogFragment();
        if (object == null) {// 错误不需要进行下一步处理
            return null;
        } else if (object instanceof ErrorInfo) {
            ToastUtil.show(mContext, "获取数据错误", true);
            return null;
        } else {
            return object;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!isFinishing()) {
            // Ends the refresh animation before the base class handles the error.
            mPullRefreshListView.onRefreshComplete();// 坍塌动画
            super.onErrorResponse(error);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {// 下拉刷新
        flag = 0;
        getquerygroupdoctor(info.uuid, "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {// 上拉加载更多
        flag = 1;
        if (list2.size() != 0) {
            // The cursor is the updatetime of the last loaded item; e.g. if the last item's
            // updatetime is 500, the request ends with "/500".
            getquerygroupdoctor(info.uuid, list2.get(list2.size() - 1).updatetime
                    + "");// 分页获取
        } else {
            // With nothing loaded yet there is no cursor, so the pull is ended without a request.
            mPullRefreshListView.onRefreshComplete();// 坍塌动画
        }
    }

}

/*
 * Lists products for a category (type) and constitution (tizhi) in a pull-to-refresh list, loading
 * them from the server a page at a time. initView enters the refreshing state shortly after
 * start-up. A pull-down calls users_query_caselinks with no cursor, and a pull-up passes the ct of
 * the last loaded item. The response comes back as a Message on handler, which parses it and
 * either replaces or appends rows according to the shared flag field set by the pull direction.
 * Errors and empty results swap the list for a tappable no-data view that starts a new refresh.
 */
package com.pelbetia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.pelbetia.info.ConstitutionProductInfo;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.ImageLoaderUtils;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.OthersUtils;
import com.pelbetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import zjtr.client.android.R;

public class ConstitutionProductActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    private ImageView iv_back;

    private ListView listview;

    private TextView tv_title;

    private String type;

    private LinearLayout ll_public_no_data;

    private MyAdapter myAdapter;

    private PullToRefreshListView mPullRefreshListView;

    private List<ConstitutionProductInfo> cProductInfos = new ArrayList<ConstitutionProductInfo>();

    /**
     * 0 after a pull-down, 1 after a pull-up; handler and onErrorResponse read it to choose
     * between replacing and appending.
     */
    private int flag = 0;

    private String tizhi;

    /**
     * The Message what code that handler matches for the product query response.
     */
    private final int users_query_caselinks = 0x1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constitution_product);

        // type must be present, because initView calls equals on it to pick the title.
        type = getIntent().getStringExtra("type");

        tizhi = getIntent().getStringExtra("tizhi");

        initView();
    }

    private void initView() {
        ImageView iv_home = (ImageView) this.findViewById(R.id.iv_home);
        if (activityCount >= 3 || activityCount == -1) {
            iv_home.setVisibility(View.VISIBLE);
        }
        iv_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                screenManager.backMainActivity();
            }
        });

        ll_public_no_data = (LinearLayout) this.findViewById(R.id.ll_public_no_data);
        ll_public_no_data.setOnClickListener(this);

        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        // The two known types get a fixed mall title; any other type is shown unchanged.
        if (type.equals("饮食")) {
            tv_title.setText("饮食商城");
        } else if (type.equals("保健")) {
            tv_title.setText("保健商城");
        } else {
            tv_title.setText(type);
        }

        mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down for a fresh first page and pull-up for the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });

        mPullRefreshListView.setOnRefreshListener(this);
        myAdapter = new MyAdapter();
        listview.setAdapter(myAdapter);
        startpullDown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_public_no_data:
                // Tapping the no-data view reloads like a pull-down.
                ll_public_no_data.setVisibility(View.GONE);
                mPullRefreshListView.setVisibility(View.VISIBLE);
                mPullRefreshListView.onRefreshingStart();
                break;
            default:
                break;
        }
    }

    private void startpullDown() {
        // The Handler is created on the main thread, so the delayed start of the refreshing state
        // runs there 300 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullRefreshListView.onRefreshingStart();
            }
        }, 300);

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows instead of failing if the list reference is null.
            return cProductInfos != null ? cProductInfos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return cProductInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and their child views cached in a ViewHolder tag that
            // recycled rows reuse.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.constitution_product_list, null);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ConstitutionProductInfo info = cProductInfos.get(position);

            holder.tv_title.setText(info.title);

            ImageLoaderUtils.displayImage(info.img, holder.iv_img, ImageView.ScaleType.CENTER_INSIDE, R.drawable.pic_nomal);

            // A new listener is attached on every bind, replacing the previous one on recycled
            // rows; a tap only shows a toast.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToastUtil.show(mContext, "功能完善中", true);
                }
            });

            return convertView;
        }
    }

    class ViewHolder {

        TextView tv_title;

        ImageView iv_img;
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Responses that arrive once the activity is finishing are dropped, so no views are
            // touched.
            if (!isFinishing()) {
                dismissDialogFragment();
                String json = msg.obj.toString();
                LogUtils.log("json++", json);
                switch (msg.what) {
                    case users_query_caselinks:
                        Object object = onHandleErrorMessage(ParserManager.getConstitutionProductInfo(json));
                        // A null from onHandleErrorMessage means the parse failed or an error was
                        // reported. The refresh spinner is still stopped, so the user can pull again.
                        if (object == null) {
                            mPullRefreshListView.onRefreshComplete();
                            break;
                        }
                        List<ConstitutionProductInfo> datas = (List<ConstitutionProductInfo>) object;
                        // a pull-down refresh replaces the list, a pull-up appends to it
                        if (flag == 0) {
                            cProductInfos.clear();
                        }
                        cProductInfos.addAll(datas);

                        mPullRefreshListView.onRefreshComplete();
                        // The emptiness check runs on the merged list, so an empty pull-up page
                        // keeps the existing rows visible.
                        if (cProductInfos.size() == 0) {
                            ll_public_no_data.setVisibility(View.VISIBLE);
                            mPullRefreshListView.setVisibility(View.GONE);
                        } else {
                            ll_public_no_data.setVisibility(View.GONE);
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                        }

                        // Notifying after the list changes makes the adapter re-read
                        // cProductInfos.
                        myAdapter.notifyDataSetChanged();
                        break;
                }
            }

        }
    };

    /**
     * Builds the query URL from the encoded type and tizhi plus uuid, adding ct as a last path
     * segment only when it is non-empty. Example: ct "1500" gives .../type/tizhi/uuid/1500, while
     * an empty ct ends the path at uuid. The message carries the response code that handler
     * switches on.
     */
    private void users_query_caselinks(String ct) {
        Message msg = handler.obtainMessage();
        msg.what = users_query_caselinks;
        String url = "";
        if (!TextUtils.isEmpty(ct)) {
            url = "https://203.0.113.10/users/query/caselinks/" + OthersUtils.encodeParams(type) + "/"
                    + OthersUtils.encodeParams(tizhi) + "/" + uuid + "/" + ct;
        } else {
            url = "https://203.0.113.10/users/query/caselinks/" + OthersUtils.encodeParams(type) + "/"
                    + OthersUtils.encodeParams(tizhi) + "/" + uuid;
        }
        requestData(Request.Method.GET, url, null, msg);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // The spinner is stopped on every failure so the user can pull again.
        mPullRefreshListView.onRefreshComplete();
        // A failed pull-up keeps the rows already shown.
        if (flag == 0 || cProductInfos.size() == 0) {
            ll_public_no_data.setVisibility(View.VISIBLE);
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking start here and are paired with the end calls in onPause.
        MobclickAgent.onPageStart(ConstitutionProductActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ConstitutionProductActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set to replace mode before the request so handler clears the old rows when the response
        // arrives.
        flag = 0;
        users_query_caselinks("");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        flag = 1;
        // The cursor is the ct of the last item loaded. Pulling up while the list is empty asks for
        // the first page.
        String maxTime = cProductInfos.size() == 0 ? "" : String.valueOf(cProductInfos.get(cProductInfos.size() - 1).ct);
        users_query_caselinks(maxTime);
    }
}

/*
 * Two-column area picker shown under a TextView. The left list holds the keys of map, and the
 * right list holds the value list stored for the chosen key. map is empty until the first
 * showAsDropDown, which fetches the areas instead of showing. onResponse stores the parsed map,
 * builds both lists through initData and then opens the popup under textView. A choice writes a
 * label into textView, dismisses the popup and reports through the ExpertPopupWindow listener
 * type. Left entry 0 is treated as the whole country and needs no second-level choice.
 */
package com.pelbetia.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.pelbetia.activity.BaseActivity;
import com.pelbetia.application.RequestManager;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.SelectorUtils;
import com.pelbetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zjtr.client.android.R;

public class GroupPopupWindow2 extends PopupWindow implements Response.Listener<String> {

    private Context mContext;

    private TextView textView;

    private ListView lv_left,lv_right;

    /**
     * Index of the chosen left entry; it decides which map value feeds the right list.
     */
    private int selectedValue = 0;

    /**
     * Insertion order is kept, so the left column follows the order in which the parser put the
     * keys.
     */
    public Map<String,List<String>> map = new LinkedHashMap<String,List<String>>();

    private List<String> leftList = new ArrayList<String>();

    private List<String> rightList = new ArrayList<String>();

    private LeftAdapter leftAdapter;

    private RightAdapter rightAdapter;

    private ExpertPopupWindow.OnClickPopupWindowListener listener;

    public GroupPopupWindow2(Context context,TextView textView){

        mContext = context;
        this.textView = textView;

        View view = LayoutInflater.from(context).inflate(R.layout.popup_group, null);
        lv_left = (ListView)view.findViewById(R.id.lv_left);
        lv_right = (ListView)view.findViewById(R.id.lv_right);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);

        // map is still the freshly created empty map here, so the lists are built later by
        // onResponse.
        if(map.size() != 0){
            initData();
        }
    }

    public void setOnClickPopupWindowListener(ExpertPopupWindow.OnClickPopupWindowListener listener) {
        this.listener = listener;
    }

    private void initData(){

        // Keys are appended in map's iteration order.
        for(String key : map.keySet()){
            leftList.add(key);
        }

        if(map.size() != 0){
            // rightList becomes the map's own list object for the selected key, not a copy.
            rightList = map.get(leftList.get(selectedValue));
        }


        leftAdapter = new LeftAdapter();
        lv_left.setAdapter(leftAdapter);
        lv_left.setSelection(selectedValue);

        rightAdapter = new RightAdapter();
        lv_right.setAdapter(rightAdapter);

        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedValue = position;
                leftAdapter.notifyDataSetChanged();

                // Choosing left entry 0 finishes the pick at once: the popup closes and that entry
                // alone is reported, though the right list is still switched afterwards.
                if(selectedValue==0){
                    dismiss();
                    textView.setText(leftList.get(selectedValue));
                    if(listener != null){
                        listener.onClickPopupWindow(leftList.get(selectedValue));
                    }
                }

                // rightList now points at the new key's list, and the adapter redraws from it.
                rightList = map.get(leftList.get(selectedValue));
                rightAdapter.notifyDataSetChanged();
            }
        });

        lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                dismiss();

                // Under left entry 0 the right item is reported on its own.
                if(selectedValue == 0){
                    textView.setText(rightList.get(position));
                    if(listener != null){
                        listener.onClickPopupWindow(rightList.get(position));
                    }
                }else{
                    // Under any other key, an item containing 全部 labels the field with the key,
                    // while the listener always gets both joined by a hyphen, e.g. 浙江 and 杭州 give
                    // 浙江-杭州.
                    if(rightList.get(position).contains("全部")){
                        textView.setText(leftList.get(selectedValue));//省
                    }else{
                        textView.setText(rightList.get(position));//市
                    }
                    if(listener != null){
                        listener.onClickPopupWindow(leftList.get(selectedValue)+"-"+rightList.get(position));
                    }
                }
            }
        });
    }

    @Override
	public void showAsDropDown(View anchor) {
		// A loaded map is shown directly; otherwise the data is fetched and onResponse opens the
		// popup under textView instead of the given anchor.
		if(map.size() != 0){
            super.showAsDropDown(anchor);
        }else{
            getData();
        }
	}
    
    
    public void getData(){
        ((BaseActivity)mContext).showDialogFragment("");
        // This window is passed as the response listener, so the result arrives in onResponse.
        StringRequest request = ((BaseActivity)mContext).getStringRequest(Request.Method.GET, "https://203.0.113.10/query/doctorareas", this, null);
        RequestManager.addRequest(request);
    }
    
    @Override
    public void onResponse(String response) {

        // Ignores responses that arrive after the activity began finishing.
        if(((BaseActivity)mContext).isFinishing()){
            return;
        }
        ((BaseActivity)mContext).dismissDialogFragment();
        Object object = ((BaseActivity)mContext).onHandleErrorMessage(ParserManager.getDoctorAreas(response));

        if(object != null){
            // Clears the previous map object before the parsed map replaces the field.
            map.clear();
            map = (LinkedHashMap<String,List<String>>)object;
            initData();
            super.showAsDropDown(textView);
        }else{
            // A null result from onHandleErrorMessage shows a failure toast and leaves the popup
            // closed.
            ToastUtil.show(mContext, "获取数据失败", true);
        }
    }

    private class LeftAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return leftList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Views are recycled without a holder, so the child views are looked up on every call.
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_group_item, null);
            }

            TextView tv_content = (TextView)convertView.findViewById(R.id.tv_content);
            View v_divider = convertView.findViewById(R.id.v_divider);

            tv_content.setText(leftList.get(position));

            // The chosen row gets a flat background and no divider; the others use the selector
            // and keep the divider.
            if(selectedValue == position){
                tv_content.setBackgroundColor(Color.parseColor("#f7f7f7"));
                v_divider.setVisibility(View.GONE);
            }else{
                tv_content.setBackgroundDrawable(SelectorUtils.setSelectorDrawable(new ColorDrawable(Color.WHITE), new ColorDrawable(Color.parseColor("#f7f7f7"))));
                v_divider.setVisibility(View.VISIBLE);
            }

            return convertView;

        }
    }

    private class RightAdapter extends BaseAdapter{

        @Override
        public int getCount() {

            return rightList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_group_item, null);
            }

            TextView tv_content = (TextView)convertView.findViewById(R.id.tv_content);

            // Row 0 shows a generated label instead of its stored text: 全部地区 under left entry 0,
            // otherwise the key followed by 全部, e.g. 浙江全部. A click on it still reports rightList's
            // stored item 0.
            if(position == 0){
                if (selectedValue == 0) {// 表示是全国
					tv_content.setText("全部地区");
				}else{
					tv_content.setText(leftList.get(selectedValue) + "全部");
				}
            }else{
                tv_content.setText(rightList.get(position));
            }

            tv_content.setGravity(Gravity.CENTER);
            tv_content.setBackgroundColor(Color.parseColor("#f7f7f7"));

            return convertView;
        }
    }
}

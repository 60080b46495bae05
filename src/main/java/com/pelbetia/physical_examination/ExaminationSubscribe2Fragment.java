/*
 * Form for booking a physical examination. onCreateView inflates the layout and binds the fields,
 * and tapping the date field opens a date picker that writes an eight-digit year-month-day string
 * both into the field and into the date member. submit must be called by the host after the view
 * exists. It reports the first missing or invalid field in a toast, otherwise it passes every
 * value to the hosting ExaminationSubscribeActivity.
 */
package com.pelbetia.physical_examination;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.pelbetia.fragment.BaseFragment;
import com.pelbetia.utils.OthersUtils;
import com.pelbetia.utils.ToastUtil;

import java.util.Calendar;

import zjtr.client.android.R;

public class ExaminationSubscribe2Fragment extends BaseFragment {
    private EditText et_city;
    private EditText et_company_name;
    private EditText et_contact_person;
    private EditText et_phone;
    private EditText et_qq_number;
    private EditText et_examination_count;
    private EditText et_date;
    private EditText et_remark;
    private View view;
    /**
     * Set only by the date picker callback. submit checks this value, not the text in et_date, so
     * a date counts only after one has been picked.
     */
    private String date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root are not resolved
        // against container.
        view = inflater.inflate(R.layout.fragment_examinationsubscribe2, null);
        initView();
        return view;
    }

    private void initView() {
        et_city = (EditText) view.findViewById(R.id.et_city);
        et_company_name = (EditText) view.findViewById(R.id.et_company_name);
        et_contact_person = (EditText) view.findViewById(R.id.et_contact_person);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_qq_number = (EditText) view.findViewById(R.id.et_qq_number);
        et_examination_count = (EditText) view.findViewById(R.id.et_examination_count);
        et_date = (EditText) view.findViewById(R.id.et_date);
        et_remark = (EditText) view.findViewById(R.id.et_remark);
        // The picker opens on today's year, month and day, taken from Calendar.
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // 呈现当前的时间
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    // The picker gives a zero-based month, hence the +1 below.
                    public void onDateSet(DatePicker dp, int year, int month, int day) {
                        /*
						 * 更新日期
                         */
                        StringBuilder launchDate = new StringBuilder();
                        launchDate.append(new StringBuilder().append(year)
                                .toString());// 拼上了年
                        // Month and day are padded to two digits, so month index 2 and day 5
                        // append "03" then "05" after the year.
                        if (month + 1 > 9) {
                            launchDate.append(new StringBuilder().append(month + 1).toString());
                        } else {
                            launchDate.append("0"
                                    + new StringBuilder().append(month + 1));
                        }

                        if (day > 9) {
                            launchDate.append(new StringBuilder().append(day).toString());
                        } else {
                            launchDate.append("0"
                                    + new StringBuilder().append(day));
                        }

                        // Kept in the member as well as shown, because submit reads the member.
                        date = launchDate.toString();
                        et_date.setText(date);
                    }
                }, c.get(Calendar.YEAR), // 传入年份
                        c.get(Calendar.MONTH), // 传入月份
                        c.get(Calendar.DAY_OF_MONTH) // 传入天数
                ).show();


            }
        });
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted: city, company, phone,
     * contact, count, date, then phone format. QQ number and remark are optional. The final call
     * casts getActivity(), so the fragment must be hosted by ExaminationSubscribeActivity, or a
     * ClassCastException is thrown.
     */
    public void submit() {
        String city = et_city.getText().toString();
        String company_name = et_company_name.getText().toString();
        String contact_person = et_contact_person.getText().toString();
        String qq_number = et_qq_number.getText().toString();
        String phone = et_phone.getText().toString();
        String number = et_examination_count.getText().toString();
        String remark = et_remark.getText().toString();

        if (TextUtils.isEmpty(city)) {
            ToastUtil.show(getActivity(), "请填写城市", true);
        } else if (TextUtils.isEmpty(company_name)) {
            ToastUtil.show(getActivity(), "请填写单位名称", true);
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getActivity(), "请填写手机", true);
        } else if (TextUtils.isEmpty(contact_person)) {
            ToastUtil.show(getActivity(), "请填写联系人", true);
        } else if (TextUtils.isEmpty(number)) {
            ToastUtil.show(getActivity(), "请填写体检人数", true);
        } else if (TextUtils.isEmpty(date)) {
            ToastUtil.show(getActivity(), "请填写体检时间", true);
        } else if (!OthersUtils.isMobileNO(phone)) {//校验手机号码
            ToastUtil.show(getActivity(), "手机号码不正确", true);
        } else if (TextUtils.isEmpty(date)) {
            ToastUtil.show(getActivity(), "请选择日期", true);
        } else {
            ((ExaminationSubscribeActivity) getActivity()).user_add_tjqy(contact_person, phone, company_name, city, date, number, qq_number, remark);
        }
    }
}

package com.pelbetia.activity;

/**
 * 支付：只是跳转目标，它的界面不在本代码里
 */
public class PaymentListActivity extends BaseActivity {
}

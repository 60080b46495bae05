package com.pelbetia.activity;

/**
 * 我的消息详情：只是跳转目标，它的界面不在本代码里
 */
public class MyMessageDetailActivity extends BaseActivity {
}

package com.pelbetia.activity;

/**
 * 服务包详情：只是跳转目标，它的界面不在本代码里
 */
public class ServicePackageDetailActivity extends BaseActivity {
}

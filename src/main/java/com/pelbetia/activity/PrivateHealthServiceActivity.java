package com.pelbetia.activity;

/**
 * 私人健康服务：只是跳转目标，它的界面不在本代码里
 */
public class PrivateHealthServiceActivity extends BaseActivity {
}

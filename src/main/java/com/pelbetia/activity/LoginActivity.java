package com.pelbetia.activity;

/**
 * 登录：只是跳转目标，它的界面不在本代码里
 */
public class LoginActivity extends BaseActivity {
}

package com.pelbetia.physical_examination;

import com.pelbetia.activity.BaseActivity;

/**
 * 申请解读：只是跳转目标，它的界面不在本代码里
 */
public class ApplyForAnalyzeActivity extends BaseActivity {
}

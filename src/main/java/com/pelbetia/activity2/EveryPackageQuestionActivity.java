package com.pelbetia.activity2;

import com.pelbetia.activity.BaseActivity;

/**
 * 服务包的问题：只是跳转目标，它的界面不在本代码里
 */
public class EveryPackageQuestionActivity extends BaseActivity {
}

package com.pelbetia.activity;

/**
 * 热点（如茶饮保健）：只是跳转目标，它的界面不在本代码里
 */
public class HotspotActivity extends BaseActivity {
}

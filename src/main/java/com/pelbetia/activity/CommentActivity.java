package com.pelbetia.activity;

/**
 * 评价：只是跳转目标，它的界面不在本代码里
 */
public class CommentActivity extends BaseActivity {
}

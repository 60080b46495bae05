package com.pelbetia.activity;

/**
 * 问答详情（只看，不能发送）：只是跳转目标，它的界面不在本代码里
 */
public class ChatNoSendActivity extends BaseActivity {
}

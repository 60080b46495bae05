package com.pelbetia.info;

/**
 * 服务包问题回复
 */
public class QuestionReplyInfo {
}

package com.pelbetia.info;

import java.io.Serializable;

/**
 * 服务包问题
 */
public class AskPagersInfo implements Serializable {
	/** 问题 **/
	public String question;
}

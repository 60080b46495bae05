package com.pelbetia.info;

/**
 * 服务端返回的错误信息 {"error": {"code", "msg"}}
 */
public class ErrorInfo {
	/** 错误码，如 E0200012 **/
	public String code;

	/** 错误说明 **/
	public String msg;
}

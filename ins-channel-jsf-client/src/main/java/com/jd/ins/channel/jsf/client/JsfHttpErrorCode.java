/*
 * String error codes carried by JsfHttpException.getCode. Codes 1000 and 5000 to 5400 cover call
 * and transport failures; 4000 and 4001 cover business errors.
 */
package com.jd.ins.channel.jsf.client;

public interface JsfHttpErrorCode {

	//----系统级别错误码----

	/**
	 * 调用异常
	 */
	public static final String ERR_HTTP = "1000";

	/**
	 * 状态码返回异常
	 */
	public static final String ERR_HTTP_STATUS = "5000";

	/**
	 * 代理客户端内部异常
	 */
	public static final String ERR_PROXY_CLIENT_INNR = "5001";

	/**
	 * 存在响应错误,如json解析错误,参数错误,
	 */
	public static final String ERR_RESP_ERROR = "5400";


	//----业务相关错误码----

	/**
	 * 期望返回类型不正确
	 */
	public static final String ERR_EXPECT_RESP_TYPE = "4000";

	/**
	 * 非法方法
	 */
	public static final String ERR_METHOD = "4001";


}

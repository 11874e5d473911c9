package com.cyrezo.ralbero.apis.constants;

/***反馈描述接口*/
public interface ErrorCode {
	/***返回码*/
	public String getKey();
	/***反馈描述*/
	public String getValue();
}

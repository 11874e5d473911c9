/*
 * Holds shared string keys for results and basic API inputs, plus fixed result and separator
 * values, all static final.
 */
package com.jd.jrdp.exts.common.api;

public class Constants {
	/**result**/
	public static final String result = "result";
	public static final String code = "code";
	public static final String msg = "msg";
	public static final String data = "data";
	public static final String token = "token";
	/** api基本入参 **/
	public static final String opt_type = "opt_type";
	public static final String start_time = "start_time";
	public static final String end_time = "end_time";
	/** 常量 */
	public static final String RESULT_SUCCESS = "1";
	public static final String RESULT_FAIL = "0";
	public static final String EMPTY_STR = "";
	/**
	 * Escaped for regular expressions, so String.split with it splits on literal dots rather than
	 * matching every character.
	 */
	public static final String SPLIT = "\\.";
}

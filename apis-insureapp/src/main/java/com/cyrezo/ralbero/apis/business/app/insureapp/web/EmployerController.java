/*
 * Exposes three employer-liability HTTP endpoints: underwriting query, image upload and policy
 * issuance. Each hands the request to ApisBusinessService.execute under a fixed operation name and
 * wraps the StanderResponse in a WebResponse. The issuance endpoint first asks DataCompletionUtil
 * whether the request repeats an earlier one, calls the service only when no earlier result
 * exists, then writes the original userCode back onto the header and calls unLock. Error responses
 * copy businessKey and bussinessType from the request header so the caller can match them to its
 * request.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.web;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each endpoint passes the request to ApisBusinessService under an operation name and returns
 * failures as a WebResponse with success false instead of throwing.
 */
@RestController
public class EmployerController {

	private static final Logger logger = LoggerFactory.getLogger(EmployerController.class);

	/**
	 * Shared dispatcher; the string passed to execute selects which business operation runs for
	 * the request.
	 */
	@Autowired
	ApisBusinessService apisBusinessService;

	/**
	 * Used only by employeeQuotePrice, for the repeat-request check and for unLock.
	 */
	@Autowired
	DataCompletionUtil dataCompletionUtil;


	/**
	 * 查询雇主责任险核保结果
	 */
	@RequestMapping("/insure/underWriteQuery")
	public WebResponse underWriteQuery(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// The operation name must match what ApisBusinessService expects, so renaming it here
			// breaks the routing.
			resp = apisBusinessService.execute("underWriteQuery", request);
			// A success response carries the fixed code "200" and no businessKey or bussinessType,
			// which only the error responses fill in.
			return WebResponse.builder().success(true).result(resp).message("成功").code("200").build();
		} catch (ApisBusinessException e) {
			// Only the message is logged, without the stack trace.
			logger.error(e.getMessage());
			// A business error with a null message or code falls back to ERR_C10006, and a null
			// header yields empty businessKey and bussinessType.
			return WebResponse.builder().success(false).result(null)
					.message(e.getMessage() == null ? ChannelErrorCodeEnum.ERR_C10006.getValue() : e.getMessage())
					.code(e.getErrorCode() == null ? ChannelErrorCodeEnum.ERR_C10006.getKey() : e.getErrorCode())
					.businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType()).build();
		} catch (Exception e) {
			// The placeholder receives only the exception message, so the stack trace is not
			// logged.
			logger.error("雇主责任险核保结果查询报错{}", e.getMessage());
			// Any non-business error is reported as ERR_C10006, so the caller never sees the
			// underlying message.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue())
					.code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType()).build();
		}
	}


	/**
	 * 雇主责任险影像上传
	 */
	@RequestMapping("/insure/imageUpload")
	public WebResponse imageUpload(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Routed the same way as underWriteQuery, with the "imageUpload" operation name.
			resp = apisBusinessService.execute("imageUpload", request);
			return WebResponse.builder().success(true).result(resp).message("成功").code("200").build();
		} catch (ApisBusinessException e) {
			logger.error(e.getMessage());
			// The error mapping is identical to underWriteQuery's.
			return WebResponse.builder().success(false).result(null)
					.message(e.getMessage() == null ? ChannelErrorCodeEnum.ERR_C10006.getValue() : e.getMessage())
					.code(e.getErrorCode() == null ? ChannelErrorCodeEnum.ERR_C10006.getKey() : e.getErrorCode())
					.businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType()).build();
		} catch (Exception e) {
			logger.error("雇主责任险影像上传报错{}", e.getMessage());
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue())
					.code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType()).build();
		}
	}



	/**
	 * 雇主责任险出单
	 */
	@RequestMapping("/insure/employeeQuotePrice")
	public WebResponse employeeQuotePrice(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		//保留原始userCode，释放锁前还原
		String userCode = request.getHeader().getUserCode();
		// userCode is read from the header before the try, so a request without a header fails
		// before any of the handlers below run. Every exit path writes this saved value back,
		// which undoes any change judgeIsRepeatRequest or the service call may have made to it.
		try {
			// Used only to log how long the repeat-request check takes.
			Date startDate = new Date();
			// 判断是否重复请求
			QuotePriceServiceResponse priceServiceResponse = dataCompletionUtil.judgeIsRepeatRequest(request, false);
			// The elapsed time is in milliseconds, for example 1,700,000,000,350 minus
			// 1,700,000,000,000 logs 350.
			logger.warn("幂等性校验，用时 :{}",System.currentTimeMillis()-startDate.getTime());
			// A non-empty earlier result is returned without calling the service, but the lock is
			// still released below.
			if (ObjectUtil.isNotEmpty(priceServiceResponse)) {
				//已有出单结果，直接返回，不再调用出单服务
				resp = StanderResponse.builder().header(request.getHeader())
						.quotePriceServiceResponse(priceServiceResponse).build();
			}
			else {
				// Times only the service call, so the repeat-request check is not counted here.
				Date issueStartDate = new Date();
				resp = apisBusinessService.execute("employeeQuotePrice", request);
				logger.warn("出单总用时, {}", System.currentTimeMillis()-issueStartDate.getTime());
			}
			//还原userCode
			request.getHeader().setUserCode(userCode);
			// unLock takes the whole request, so userCode has to be restored first for it to see
			// the original value.
			dataCompletionUtil.unLock(request);

			// The full response is serialized with fastjson at warn level, including a result that
			// was reused from an earlier request.
			logger.warn("出单接口响应报文：{}", JSON.toJSONString(resp));
			// The success response uses ERR_C10002 for both message and code, unlike the other two
			// endpoints.
			return WebResponse.builder().success(true).result(resp).message(ChannelErrorCodeEnum.ERR_C10002.getValue())
					.code(ChannelErrorCodeEnum.ERR_C10002.getKey()).build();
		} catch (ApisBusinessException e) {
			// 错误码不为ERR_C10007时才释放锁
			if(!ChannelErrorCodeEnum.ERR_C10007.getKey().equals(e.getErrorCode())) {
				// The same restore-then-unlock order as the success path.
				request.getHeader().setUserCode(userCode);
				// 手动释放锁
				dataCompletionUtil.unLock(request);
			}
			// Logged at warn level, and the same null fallback as the response message is applied.
			logger.warn(e.getMessage() == null ? ChannelErrorCodeEnum.ERR_C10006.getValue() : e.getMessage());
			return WebResponse.builder().success(false).result(null)
					.message(e.getMessage() == null ? ChannelErrorCodeEnum.ERR_C10006.getValue() : e.getMessage())
					.code(e.getErrorCode() == null ? ChannelErrorCodeEnum.ERR_C10006.getKey() : e.getErrorCode())
					.businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType()).build();
		} catch (Exception e) {
			// Any unexpected error always releases the lock, unlike the ERR_C10007 business error.
			logger.error("调用出单接口出错,", e);
			// The header is restored before unLock, as on the other paths; if unLock on the
			// success path threw, it is called a second time here.
			request.getHeader().setUserCode(userCode);
			// 手动释放锁
			dataCompletionUtil.unLock(request);
			// The caller gets the generic ERR_C10006 message, and the real cause appears only in
			// the log entry above.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue())
					.code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType()).build();
		}
	}

	

}

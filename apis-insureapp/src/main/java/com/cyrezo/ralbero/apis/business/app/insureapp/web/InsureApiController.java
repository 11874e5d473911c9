/*
 * Exposes the /insure HTTP endpoints. Most of them pass the whole StanderRequest to
 * ApisBusinessService.execute under a fixed operation key and wrap the returned StanderResponse in
 * a WebResponse. Failures split into two kinds: an ApisBusinessException passes its own code and
 * message through, while any other caught exception is logged and mapped to ERR_C10006. Error
 * WebResponses echo the header's businessKey and bussinessType, or empty strings when the header
 * is null. Issuing endpoints first ask DataCompletionUtil for an already available quote and
 * release the request's lock through unLock afterwards. Group activation chooses a flow from
 * stored correction logs, and the voucher endpoint can queue an asynchronous notify task.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.web;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.SaveInstallmentPayRecordAndPushUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.TaskUtil;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientCheckNotifyServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AppliClientCheckServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CorrectQuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PayerInfoChangeResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectReqMsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectReqMsgLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.PfpMessageService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.common.utils.SpringContextHolder;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 承保接口
 **/
@Api(tags ="承保接口")
@RestController
public class InsureApiController {
	private static final Logger logger = LoggerFactory.getLogger(InsureApiController.class);
	/**
	 * Dispatcher for the business flows: each endpoint names its flow with a string key, and the
	 * service returns a StanderResponse or throws ApisBusinessException carrying a channel error
	 * code and message.
	 */
	@Autowired
	ApisBusinessService apisBusinessService;
	/**
	 * Supplies the pre-issue checks that may return a stored QuotePriceServiceResponse, the unLock
	 * and unLockExaminat releases, default-data filling and the correction-order record written by
	 * policyCorrect.
	 */
	@Autowired
	DataCompletionUtil dataCompletionUtil;
	/**
	 * Read only by groupPolicyActivate, which lists correction log rows by policy_no to decide
	 * between the first-issue and the endorsement activation flows.
	 */
	@Autowired
	ApisBusiCorrectReqMsgLogService apisBusiCorrectReqMsgLogService;

	/**
	 * Used only to release the installment-push lock when saveInstallmentPayRecordAndPush fails;
	 * the success path does not call it.
	 */
	@Autowired
	private SaveInstallmentPayRecordAndPushUtil saveInstallmentPayRecordAndPushUtil;
	/**
	 * Stores the notify task that declarationVoucherAndGroupCorrect queues before it asks taskUtil
	 * to deliver it.
	 */
	@Autowired
	private ApisBusiTaskLogService apisBusiTaskLogService;
	/**
	 * Starts asynchronous delivery of a task already stored through apisBusiTaskLogService, looked
	 * up by business key and task type.
	 */
	@Autowired
	private TaskUtil taskUtil;
	/**
	 * 描述: 出单接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@ApiOperation(value = "出单接口@(v1.0.0)", notes = "出单接口")
	@ApiImplicitParams({
			// Documents the body parameter for the Swagger UI only; request binding comes from
			// @RequestBody on the method parameter.
			@ApiImplicitParam(paramType="body",dataType="StanderRequest",name = "request", value = "请求对象参数", required = true)
	})
	@RequestMapping(value = "/insure/quotePrice",produces = {"application/json;charset=UTF-8"},consumes = "application/json")
	public WebResponse quotePrice(@RequestBody StanderRequest request) {
		// Stays null when a stored quote is found, until the builder below fills it; the catch
		// blocks never read it.
		StanderResponse resp = null;
		// Captured before any processing and written back onto the header before each unLock call.
		// unLock therefore sees the user code the request arrived with, even if the business flow
		// replaced it on the shared header object.
		String userCode = request.getHeader().getUserCode();
		try{
			// Start time used only for the elapsed-millisecond warning below.
			Date startDate = new Date();
			// The false flag selects the synchronous variant; asyncQuotePrice passes true. A
			// non-empty result is treated as a quote that already exists: it is returned under the
			// current header and execute is skipped.
			QuotePriceServiceResponse priceServiceResponse = dataCompletionUtil.judgeIsRepeatRequest(request, false);
			// Logged at warn level so timing shows up even when info logging is off; the value is
			// milliseconds since startDate.
			logger.warn("幂等性校验，用时 :{}", System.currentTimeMillis()-startDate.getTime());
			// ObjectUtil.isNotEmpty is false for null, so a missing stored quote falls through to
			// a full issue through execute.
			if(ObjectUtil.isNotEmpty(priceServiceResponse)){
				resp = StanderResponse.builder().header(request.getHeader()).quotePriceServiceResponse(priceServiceResponse).build();
			}else {
				Date issueStartDate = new Date();
				// Runs the full issue flow; an ApisBusinessException or any other exception thrown
				// here goes to the catch blocks, which decide whether to unlock.
				resp = apisBusinessService.execute("quotePrice",request);
				// Measures only the execute call, separately from the check time logged above.
				logger.warn("出单总用时, {}", System.currentTimeMillis()-issueStartDate.getTime());
			}
			// Restores the captured user code before unLock, because execute may have changed the
			// header it shares with this request object.
			request.getHeader().setUserCode(userCode);
			// Lock release on the success path. It is not in a finally block, so each catch below
			// handles release itself under its own rules.
			dataCompletionUtil.unLock(request);
			// Serializes the whole response with fastjson just for logging, so large responses add
			// both cost and log volume to every successful call.
			logger.warn("出单接口响应报文：{}", JSON.toJSONString(resp));
			// Success on this endpoint reports the ERR_C10002 key and value, not the plain "0" and
			// fixed text that the query endpoints use.
			return WebResponse.builder().success(true).result(resp).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).build();

		}catch (ApisBusinessException e){
			// When the exception carries the ERR_C10007 code, the lock is left in place; any other
			// business error restores the user code and releases it as on success.
			if (!ChannelErrorCodeEnum.ERR_C10007.getKey().equals(e.getErrorCode())){
				request.getHeader().setUserCode(userCode);
				dataCompletionUtil.unLock(request);
			}
			// Falls back to the ERR_C10006 text when the exception has no message, so the log line
			// is never the string "null".
			logger.warn( e.getMessage()==null? ChannelErrorCodeEnum.ERR_C10006.getValue(): e.getMessage());
			// Message and code fall back separately: an exception with a code but no message
			// returns its own code with the ERR_C10006 text.
			return WebResponse.builder()
					.success(false).result(null)
					.message(e.getMessage()==null?ChannelErrorCodeEnum.ERR_C10006.getValue():e.getMessage()).code(e.getErrorCode()==null?ChannelErrorCodeEnum.ERR_C10006.getKey():e.getErrorCode())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.build();
		}
		catch (Exception e){
			// Unexpected failures are logged with the stack trace. The caller only gets the
			// generic ERR_C10006 code and text, with no detail from the exception.
			logger.error("调用出单接口出错: ", e);
			// Unlike the business-error branch, this branch releases the lock with no exception
			// code check, after the same user-code restore.
			request.getHeader().setUserCode(userCode);
			dataCompletionUtil.unLock(request);
			return WebResponse.builder()
					.success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.build();
		}
	}


    /**
     * 描述: 保单查询列表接口
     *
     * @param request
     * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
     */
    @RequestMapping("/insure/policyList")
    @ApiOperation(value = "保单列表查询@(v1.0.1)", notes = "保单列表查询")
    public WebResponse queryPolicy(@RequestBody StanderRequest request) {
        // Not read after the try block; kept as a local only for the success return.
        StanderResponse resp = null;
        try {
            // Plain pass-through: no lock, no repeat check and no extra header handling around the
            // policyList flow.
            resp = apisBusinessService.execute("policyList", request);
            return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
        }catch (ApisBusinessException e){
            // The exception's code is returned unchanged, even when null. A null or empty message
            // is replaced with a fixed fallback text. This branch does not log.
            return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
        }
        catch (Exception e){
            // Only unexpected exceptions are logged here; business errors from this endpoint leave
            // no log line in this controller.
            logger.error("调用保单列表查询接口出错,",e);
            // Same fallback shape as the other query endpoints: ERR_C10006 key and value, with the
            // header's business fields or empty strings.
            return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
        }
    }

	/**
	 * 描述: 保单详情查询
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/policyDetail")
	public WebResponse policyDetail(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Routes to the policyDetail flow with the request unchanged; success returns code
			// "0".
			resp = apisBusinessService.execute("policyDetail", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Business errors keep their own code; only an empty message is defaulted to the fixed
			// fallback text.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").result(null).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
		catch (Exception e){
			// Stack trace logged; the caller gets ERR_C10006.
			logger.error("调用保单详情查询接口出错,",e);
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 可续保查询
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/renewalQuery")
	public WebResponse renewalQuery(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Delegates to the renewalQuery flow; the success and error shapes match policyDetail.
			resp = apisBusinessService.execute("renewalQuery", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Not logged; the code and message come from the exception, and an empty message gets
			// the fallback text.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").result(null).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
		catch (Exception e){
			// Unexpected failure mapped to ERR_C10006 after logging.
			logger.error("调用可续保查询接口出错,",e);
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * Same structure as renewalQuery but routed to the renewalQueryRapid flow; it logs the same
	 * error text as renewalQuery on unexpected failures.
	 */
	@RequestMapping("/insure/renewalQueryRapid")
	public WebResponse renewalQueryRapid(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Only the flow key differs from renewalQuery; request and response handling are
			// identical.
			resp = apisBusinessService.execute("renewalQueryRapid", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Business error passthrough with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").result(null).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
		catch (Exception e){
			// Shares its log text with renewalQuery, so the stack trace is what tells the two
			// endpoints apart in the logs.
			logger.error("调用可续保查询接口出错,",e);
			// Generic failure response with ERR_C10006.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 续保查询接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/renewalPolicyQuery")
	public WebResponse renewaPolicylQuery(@RequestBody StanderRequest request) {
		// Spring dispatches by the mapped path /insure/renewalPolicyQuery, so the Java method name
		// plays no part in routing.
		StanderResponse resp = null;
		try {
			// Flow key renewalPolicyQuery; success code "0".
			resp = apisBusinessService.execute("renewalPolicyQuery", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Business error passthrough with the fallback message for empty text.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").result(null).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
		catch (Exception e){
			// Unexpected failure logged with its stack trace.
			logger.error("调用续保查询接口出错,",e);
			// Returns ERR_C10006 with the header's business fields.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 可续保清单查询接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/renewablePolicyListQuery")
	public WebResponse renewablePolicyListQuery(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Delegates to the renewablePolicyListQuery flow with no pre-processing.
			resp = apisBusinessService.execute("renewablePolicyListQuery", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Exception code unchanged; an empty message replaced by the fallback text.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").result(null).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
		catch (Exception e){
			// Logs only unexpected failures.
			logger.error("调用可续保清单查询接口出错,",e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 核保接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping({"/insure/underwrit","/insure/riskUnderwrit"})
	public WebResponse underwriting(@RequestBody StanderRequest request) {
		// Both mapped paths land here and run the same underwriting flow, so the caller cannot
		// tell them apart in the response.
		StanderResponse resp = null;
		try {
			// The flow key is underwriting whichever of the two paths was called.
			resp = apisBusinessService.execute("underwriting", request);
			// Success reports the ERR_C10002 key and value, like the issue endpoints, not "0".
			return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(resp).build();
		}catch (ApisBusinessException e){
			// Unlike the query endpoints, the exception message is passed as is, null included,
			// with no fallback text.
			return WebResponse.builder().success(false)
					.code(e.getErrorCode()).message(e.getMessage()).result(null)
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.build();
		}
		catch (Exception e){
			// Stack trace logged; no lock is involved here.
			logger.error("核保接口出错：",e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 保费试算接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/calculate")
	public WebResponse policyCalculate(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Uses calculateExecute, not execute, so the trial calculation goes through the
			// service's separate calculate entry point.
			resp = apisBusinessService.calculateExecute("calculate", request);
			// The business fields are read from the response header, not the request header. If
			// resp or its header is null, the NullPointerException lands in the generic catch and
			// the caller gets ERR_C10006.
			return WebResponse.builder().success(true).result(resp).message("成功").code("0").businessKey(resp.getHeader().getBusinessKey()).bussinessType(resp.getHeader().getBussinessType()).build();
		}catch (ApisBusinessException e){
			// The business-error branch reads the request header instead, falling back to empty
			// strings when it is null.
			return WebResponse.builder()
					.success(false).result(null)
					.code(e.getErrorCode()).message(e.getMessage())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.build();
		}
		catch (Exception e){
			// Logged with its stack trace before mapping to ERR_C10006.
			logger.error("保费试算接口出错：",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 保单激活
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/policyActivate")
	public WebResponse policyActivate(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Runs the single-policy activation flow; group policies use groupPolicyActivate.
			resp = apisBusinessService.execute("policyActivate", request);
			// Success uses the ERR_C10002 key and value.
			return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(resp).build();
		}catch (ApisBusinessException e){
			// Unlike most endpoints, business errors are logged here at error level with a stack
			// trace.
			logger.error("error: ", e);
			// Code and message are passed through as is, with no fallback for an empty message.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).result(null)
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
		catch (Exception e){
			// Unexpected failure logged, then mapped to ERR_C10006.
			logger.error("保单激活接口出错：",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * Set as the activation businessType when the policy has correction log rows, alongside
	 * applyNo and adjustmentPremium.
	 */
	private static String BUSINESS_TYPE_CORRECT = "E";  //批改
	/**
	 * Set as the activation businessType when the policy has no correction log rows at all.
	 */
	private static String BUSINESS_TYPE_POLICY = "P";  //正常保单
	@Autowired
	PfpMessageService pfpMessageService;
	/**
	 * Used only by testMqSync to trigger a manual retry of stored messages.
	 */
	@Autowired
	ApisMsgMqlogsService apisMsgMqlogsService;
	/**
	 * 描述: 团险保单激活
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/groupPolicyActivate")
	public WebResponse groupPolicyActivate(@RequestBody StanderRequest request) {
		// Not read after the try block; it only carries the flow's result to the success return.
		StanderResponse resp = null;
		// Only ApisBusinessException is caught in this method; any other exception leaves the
		// method and is handled outside this controller.
		try {
			// The policy number comes from the activation request's businessNo and drives both
			// lookups below.
			String policyNo = request.getPolicyActivateServiceRequest().getRequestBody().getBusinessNo();
			QueryWrapper<ApisBusiCorrectReqMsgLog> queryWrapper = new QueryWrapper<>();
			// Matches on the policy_no column exactly, with no ordering, so the list comes back in
			// whatever order the database returns.
			queryWrapper.eq("policy_no",policyNo);
			// Every correction log row for the policy is loaded; the branch below depends on
			// whether any exist and which ones are still in validFlag "0".
			List<ApisBusiCorrectReqMsgLog> list = apisBusiCorrectReqMsgLogService.list(queryWrapper);

			QueryWrapper<ApisBusiChannelOrder> apisBusiChannelOrderQueryWrapper = new QueryWrapper<>();
			apisBusiChannelOrderQueryWrapper.eq("policy_no",policyNo);
			// Looked up from the Spring context at call time rather than injected as a field; the
			// same bean is returned on each call.
			ApisBusiChannelOrderService apisBusiChannelOrderService = SpringContextHolder.getApplicationContext().getBean(ApisBusiChannelOrderService.class);
			// With MyBatis-Plus, getOne with only a wrapper throws when more than one row matches,
			// so at most one channel order per policy number is expected.
			ApisBusiChannelOrder order = apisBusiChannelOrderService.getOne(apisBusiChannelOrderQueryWrapper);
			// A missing channel order is a business error (ERR_C10162), so both flows below can
			// rely on order.getPremium().
			if (BeanUtil.isEmpty(order)) {
				throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10162.getValue(),ChannelErrorCodeEnum.ERR_C10162.getKey());
			}

			// No correction log rows means the policy has never been corrected, so the first-issue
			// activation flow runs with businessType P.
			if (list.size()==0){
				// 初投团单走原逻辑
				request.getPolicyActivateServiceRequest().getRequestBody().setBusinessType(BUSINESS_TYPE_POLICY);
				// The order's premium becomes the total premium in both branches.
				request.getPolicyActivateServiceRequest().getRequestBody().setTotalPremium(order.getPremium());
				resp = apisBusinessService.execute("groupPolicyActivate", request);
			}else{
				// Only rows whose validFlag is the string "0" qualify; a null flag is excluded
				// because the comparison is called on the literal.
				List<ApisBusiCorrectReqMsgLog> applyList = list.stream().filter(item->"0".equals(item.getValidFlag())).collect(Collectors.toList());
				// If logs exist but none has validFlag "0", activation stops with ERR_C10281
				// instead of falling back to the first-issue flow.
				if (applyList.size()==0){
					throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10281.getValue(),ChannelErrorCodeEnum.ERR_C10281.getKey());
				}
				// The first qualifying row is used. With no ORDER BY, which row that is among
				// several depends on database order.
				String applyNo = applyList.get(0).getApplyNo();
				// The stored log content is expected to be the JSON of a correction quote
				// response, parsed below.
				String requestContent = applyList.get(0).getLogContent();
				CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = null;
				try {
					// Any parse failure is turned into ERR_C10201 so the caller gets a business
					// error, not a raw JSON exception.
					correctQuotePriceServiceResponse = JSON.parseObject(requestContent, CorrectQuotePriceServiceResponse.class);
				}catch(Exception e){
					throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10201.getValue(),ChannelErrorCodeEnum.ERR_C10201.getKey());
				}
				// Reads the endorsement's sumPremium from the parsed response's endorseApply main
				// section.
				Double sumAmount = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getSumPremium();
				// BigDecimal.valueOf goes through Double.toString, so a sumPremium of 120.5
				// becomes 120.5 exactly rather than the double's full binary expansion.
				BigDecimal adjustmentPremium = BigDecimal.valueOf(sumAmount);
				// Marks the request as an endorsement activation (E) and carries the apply number
				// and adjustment premium into the groupCorrectActivate flow.
				request.getPolicyActivateServiceRequest().getRequestBody().setBusinessType(BUSINESS_TYPE_CORRECT);
				request.getPolicyActivateServiceRequest().getRequestBody().setApplyNo(applyNo);
				request.getPolicyActivateServiceRequest().getRequestBody().setAdjustmentPremium(adjustmentPremium);
				// The total premium still comes from the channel order, while the adjustment comes
				// from the correction log; the two flows share the same total source.
				request.getPolicyActivateServiceRequest().getRequestBody().setTotalPremium(order.getPremium());
				// 团单批单
				resp = apisBusinessService.execute("groupCorrectActivate", request);
			}

			// Both branches share this success response with the ERR_C10002 key and value.
			return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(resp).build();
		}catch (ApisBusinessException e){
			// Business errors are logged with a stack trace before the response is built.
			logger.error("error: ", e);
			// Code and message passed through unchanged.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).result(null)
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 被保人清单查询
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/insuredListQuery")
	public WebResponse insuredIdvListQuery(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// The mapped path is insuredListQuery, while the flow key is insuredIdvListQuery.
			resp = apisBusinessService.execute("insuredIdvListQuery", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// The exception message is not defaulted here, so a null message reaches the caller as
			// null.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
		}
		catch (Exception e){
			// Unexpected failure logged with its stack trace.
			logger.error("调用被保人、雇员清单查询接口出错,",e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 授权计划查询
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/authorizePlanQuery")
	public WebResponse authorizePlanQuery(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Pass-through to the authorizePlanQuery flow.
			resp = apisBusinessService.execute("authorizePlanQuery", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Business error passthrough with no message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
		}
		catch (Exception e){
			// Logged, then mapped to ERR_C10006.
			logger.error("调用授权计划查询接口出错,",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 扣款通知
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/debitNote")
	public WebResponse debitNote(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Runs the debitNote flow; success reports ERR_C10002 rather than "0".
			resp = apisBusinessService.execute("debitNote", request);
			return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(resp).build();
		}catch (ApisBusinessException e){
			// Code and message from the exception, unchanged.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
		}
		catch (Exception e){
			// Logged with its stack trace.
			logger.error("扣款通知接口出错：",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 计划明细查询
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/planDetailQuery")
	public WebResponse planDetailQuery(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Pass-through to the planDetailQuery flow with success code "0".
			resp = apisBusinessService.execute("planDetailQuery", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Exception code and message unchanged.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
		}
		catch (Exception e){
			// Unexpected failure logged.
			logger.error("调用计划明细查询接口出错,",e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 计划报价查询
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/planQuotationQuery")
	public WebResponse planQuotationQuery(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Runs planQuotationQuery; this query returns the ERR_C10002 success code, unlike
			// planDetailQuery.
			resp = apisBusinessService.execute("planQuotationQuery", request);
			return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(resp).build();
		}catch (ApisBusinessException e){
			// Business error passthrough.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
		}
		catch (Exception e){
			// Logged with its stack trace.
			logger.error("调用计划报价查询接口出错,",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 退保保费计算接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/refundCalculate")
	public WebResponse calculationQuery(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// The mapped path is refundCalculate, and so is the flow key; only the Java method
			// name differs.
			resp = apisBusinessService.execute("refundCalculate", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Business error passthrough with no message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
		}
		catch (Exception e){
			// Logged, then mapped to ERR_C10006.
			logger.error("退保保费计算接口出错：",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 保单批改
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/policyCorrect")
	public WebResponse policyCorrect(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		// Outcome flag passed to insertCorrectOrder2: it stays "0" unless execute returns
		// normally, when it becomes "1".
		String status = "0";
		// Stays null on success; each catch fills it with the text that is also returned to the
		// caller.
		String errMsg = null;
		try {
			EndorsePriceServiceRequest endorsePriceServiceRequest = request.getEndorsePriceServiceRequest();
			// Picks the flow from the request shape. When main has both startDate and endDate, the
			// validity-period flow runs; for example, a request with only startDate set goes to
			// generalCorrect.
			if(ObjectUtil.isNotEmpty(endorsePriceServiceRequest)&&
					ObjectUtil.isNotEmpty(endorsePriceServiceRequest.getRequestBody())&&
					ObjectUtil.isNotEmpty(endorsePriceServiceRequest.getRequestBody().getMain())&&
					ObjectUtil.isNotEmpty(endorsePriceServiceRequest.getRequestBody().getMain().getStartDate())&&
					ObjectUtil.isNotEmpty(endorsePriceServiceRequest.getRequestBody().getMain().getEndDate())){
				// Flow key policyValidityCorrect, used only when both dates are present.
				resp = apisBusinessService.execute("policyValidityCorrect", request);
			}else {
				// Fallback flow, also used when the endorsement request or any level above the
				// dates is missing.
				resp = apisBusinessService.execute("generalCorrect", request);

			}
			// Set only after execute returns, so the record below shows "1" only for a correction
			// that completed without an exception.
			status = "1";
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// The raw exception message is recorded, null included, matching what the caller
			// receives.
			errMsg = e.getMessage();
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
		}
		catch (Exception e){
			// The generic ERR_C10006 text is recorded instead of the exception detail, so the
			// stored record matches the response.
			errMsg = ChannelErrorCodeEnum.ERR_C10006.getValue();
			logger.error("保单批改接口出错：",e);
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}finally {
			// Runs after the return value of whichever branch was built, on all three paths. resp
			// is null on both failure paths. If this call throws, that exception replaces the
			// response being returned.
			dataCompletionUtil.insertCorrectOrder2(request,resp,status,errMsg);
		}
	}

	/**
	 * 描述: 普通批改接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/generalCorrect")
	public WebResponse generalCorrect(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Runs generalCorrect directly. Unlike policyCorrect, it does not choose a flow from
			// the dates and writes no correction-order record.
			resp = apisBusinessService.execute("generalCorrect", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Business error passthrough.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
		}
		catch (Exception e){
			// Logged with its stack trace.
			logger.error("普通批改接口出错：",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 批改加减保费试算
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/generalCorrectCalculate")
	public WebResponse generalCorrectCalculate(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Flow key generalCorrectCalculate; the response has the same shape as generalCorrect.
			resp = apisBusinessService.execute("generalCorrectCalculate", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Exception code and message unchanged.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
		}
		catch (Exception e){
			// Uses the same log text as generalCorrect, so the stack trace tells them apart.
			logger.error("普通批改接口出错：",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 团单批单核保接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/groupCorrectUnderWrite")
	public WebResponse groupCorrectUnderWrite(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Runs groupCorrectUnderWrite; success reports ERR_C10002.
			resp = apisBusinessService.execute("groupCorrectUnderWrite", request);
			return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(resp).build();
		}catch (ApisBusinessException e){
			// Business error passthrough without a message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).result(null)
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.build();
		}
		catch (Exception e){
			// Logged with its stack trace.
			logger.error("团单批单核保接口出错：",e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 暂收款账户充值
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/rechargePoa")
	public WebResponse rechargePoa(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Pass-through to the rechargePoa flow.
			resp = apisBusinessService.execute("rechargePoa", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// An empty message is replaced by the fallback text; the code is unchanged.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").result(null).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
		catch (Exception e){
			// Logged, then mapped to ERR_C10006.
			logger.error("调用暂收款充值接口出错,",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 甲状腺测评接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/thyroidAddress")
	public WebResponse thyroidAddress(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Pass-through to the thyroidAddress flow with success code "0".
			resp = apisBusinessService.execute("thyroidAddress", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Business error with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").result(null).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
		catch (Exception e){
			// Logged with its stack trace.
			logger.error("调用甲状腺测评接口出错,",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 甲状腺测评结果回调通知
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/thyroidNotice")
	public WebResponse thyroidNotice(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Callback handler routed to the thyroidNotice flow.
			resp = apisBusinessService.execute("thyroidNotice", request);
			// This is the only endpoint here that reports success as "0000"; callers of this
			// callback may expect that exact value.
			return WebResponse.builder().success(true).code("0000").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Business error passthrough with the fallback text for an empty message.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").result(null).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
		catch (Exception e){
			// Logged with its stack trace.
			logger.error("调用甲状腺测评结果回调通知接口出错,",e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 异步出单接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/asyncQuotePrice")
	public WebResponse asyncQuotePrice(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try{
			// One timer serves both log lines: intervalRestart returns the elapsed milliseconds
			// and resets, so the second reading covers only execute.
			TimeInterval timer = DateUtil.timer();
			// The true flag selects the asynchronous variant of the same check quotePrice uses.
			QuotePriceServiceResponse priceServiceResponse = dataCompletionUtil.judgeIsRepeatRequest(request, true);
			logger.warn("幂等性校验，总用时 :{}", timer.intervalRestart());
			// A stored quote is returned under the current header and execute is skipped.
			if(ObjectUtil.isNotEmpty(priceServiceResponse)){
				resp = StanderResponse.builder().header(request.getHeader()).quotePriceServiceResponse(priceServiceResponse).build();
			}else {
				// Async issue flow; only runs when no stored quote was returned.
				resp = apisBusinessService.execute("asyncQuotePrice",request);
				logger.warn("异步出单，用时 :{}", timer.intervalRestart());
			}

			// Success uses the ERR_C10002 key and value.
			return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(resp).build();

		}catch (ApisBusinessException e){
			// Business error passthrough without a message fallback or log line.
			return WebResponse.builder()
					.success(false)
					.code(e.getErrorCode()).message(e.getMessage()).result(null)
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.build();
		}
		catch (Exception e){
			// Logged with its stack trace.
			logger.error("异步出单接口出错：",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}finally {
			// Release happens in finally, so it runs on every path, including ERR_C10007 errors,
			// and without the user-code restore that quotePrice does.
			dataCompletionUtil.unLock(request);
		}
	}
	
	/**
	 * 描述: 手动重试消息
	 *
	 * @param
	 * @return
	 */
	@RequestMapping("/insure/retryRationMessages")
	public WebResponse testMqSync() {
		// Takes no body and triggers the retry directly. Any exception from the retry is not
		// caught here.
		apisMsgMqlogsService.retryRationMessages();
		// Returns success with no code, message or result once the retry call returns.
		return WebResponse.builder().success(true).build();
	}
	
	/**
	 * 描述: 电子凭证下载地址查询
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/printQueryVoucherImgURL")
	public WebResponse printQueryVoucherImgUrl(@RequestBody StanderRequest request){
		StanderResponse resp = null;
		try {
			// Pass-through to the printQueryVoucherImgURL flow.
			resp = apisBusinessService.execute("printQueryVoucherImgURL", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Business error with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
		}
		catch (Exception e){
			// Logged with its stack trace.
			logger.error("电子凭证下载地址查询接口出错：",e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}


	/**
	 * 描述: 分期付款信息查询接口
	 * @param request
	 */
	@RequestMapping("/insure/installmentList")
	public WebResponse installmentList(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Pass-through to the installmentList flow.
			resp = apisBusinessService.execute("installmentList", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Exception code unchanged; an empty message is defaulted.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
		}
		catch (Exception e){
			// Logged, then mapped to ERR_C10006.
			logger.error("分期付款信息查询接口出错：",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
    }

	/**
	 * 描述: 异步团险出单
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/asyncGroupQuotePrice")
	public WebResponse asyncGroupQuotePrice(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try{
			// The timer is started before the group check, but only the execute duration is
			// logged, because no reading is taken after the check.
			TimeInterval timer = DateUtil.timer();

			// Group-policy counterpart of judgeIsRepeatRequest: a non-empty result is returned as
			// the issue response without running the flow.
			QuotePriceServiceResponse priceServiceResponse = dataCompletionUtil.syncGroupPolicyProcess(request);
			if(ObjectUtil.isNotEmpty(priceServiceResponse)){
				resp = StanderResponse.builder().header(request.getHeader()).quotePriceServiceResponse(priceServiceResponse).build();
			}else {
				// Async group issue flow, run only when no stored quote came back.
				resp = apisBusinessService.execute("asyncGroupQuotePrice",request);
				logger.warn("异步出单，用时 :{}", timer.intervalRestart());
			}

			// Success uses the ERR_C10002 key and value.
			return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(resp).build();

		}catch (ApisBusinessException e){
			// Business error passthrough without logging.
			return WebResponse.builder()
					.success(false)
					.code(e.getErrorCode()).message(e.getMessage()).result(null)
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.build();
		}
		catch (Exception e){
			// Shares its log text with asyncQuotePrice.
			logger.error("异步出单接口出错：",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}finally {
			// Unconditional release in finally, as in asyncQuotePrice.
			dataCompletionUtil.unLock(request);
		}
	}

	/**
	 * 描述: 客户审核接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/appliCheck")
	public WebResponse appliCheck(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try{
			// Runs the appliCheck flow; success reports ERR_C10002.
			resp = apisBusinessService.execute("appliCheck",request);
			return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(resp).build();

		}catch (ApisBusinessException e){
			// Code and message from the exception, unchanged.
			return WebResponse.builder()
					.success(false)
					.code(e.getErrorCode()).message(e.getMessage()).result(null)
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.build();
		}
		catch (Exception e){
			// Logged with its stack trace.
			logger.error("客户审核接口出错：",e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * Callback endpoint that takes the bare notify request instead of a StanderRequest and returns
	 * the flow's check response directly, not a WebResponse.
	 */
	@RequestMapping("/insure/appliCheckNotify")
	public AppliClientCheckServiceResponse appliCheckNotify(@RequestBody AppliClientCheckNotifyServiceRequest appliClientCheckNotifyServiceRequest) {
		StanderResponse resp = null;
		// Wraps the callback body in a StanderRequest with no header, so the flow must not rely on
		// header fields for this call.
		StanderRequest request = StanderRequest.builder().appliClientCheckNotifyServiceRequest(appliClientCheckNotifyServiceRequest).build();
		try{
			TimeInterval timer = DateUtil.timer();
			// Timed like the other logged endpoints; the warning below reports milliseconds for
			// execute only.
			resp = apisBusinessService.execute("appliCheckNotify",request);
			logger.warn("客户审核接口通知，用时 :{}", timer.intervalRestart());
			// Only the check response is returned; other parts of the StanderResponse are dropped.
			return resp.getAppliClientCheckServiceResponse();
		}catch (ApisBusinessException e){
			// Both catch blocks log and fall through to the null return, so the caller gets an
			// empty body with no error code.
			logger.error("客户审核接口通知出错：",e);
		}
		catch (Exception e){
			logger.error("客户审核接口通知出错：",e);
		}
		// Reached only after an exception; a normal run returns inside the try block.
		return null;
	}

	/**
	 * 描述: 缴费人信息变更
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PayerInfoChangeResponse
	 */
	@RequestMapping("/insure/payerInfoChange")
	public PayerInfoChangeResponse payerInfoChange(@RequestBody StanderRequest request) {
		// Returns the flow's PayerInfoChangeResponse directly instead of wrapping it in a
		// WebResponse.
		StanderResponse resp = null;
		try{
			// Only ApisBusinessException is caught; other exceptions leave the method.
			resp = apisBusinessService.execute("payerInfoChange",request);
		}catch (ApisBusinessException e){
			logger.error("缴费人信息变更接口出错：",e);
			// A business error yields a null body; the error detail goes only to the log.
			return null;
		}
		// Reached only when execute returned, which yields its payer-change part.
		return resp.getPayerInfoChangeResponse();
	}

	/**
	 * 描述: 承运人平台出单
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/freightHYQuotePrice")
	public WebResponse freightHyQuotePrice(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try{
			Date startDate = new Date();
			// Freight counterpart of the repeat check: a non-empty result is returned as the issue
			// response and the flow is skipped.
			QuotePriceServiceResponse priceServiceResponse = dataCompletionUtil.syncProcessFreight(request);
			// Check time in milliseconds, logged at warn.
			logger.warn("幂等性校验，用时 :{}", System.currentTimeMillis()-startDate.getTime());
			if(ObjectUtil.isNotEmpty(priceServiceResponse)){
				resp = StanderResponse.builder().header(request.getHeader()).quotePriceServiceResponse(priceServiceResponse).build();
			}else {
				Date issueStartDate = new Date();
				// Freight issue flow, run only when no stored quote came back.
				resp = apisBusinessService.execute("freightHYQuotePrice",request);
				// Duration of the issue flow alone.
				logger.warn("出单总用时, {}", System.currentTimeMillis()-issueStartDate.getTime());
			}
			// Released on success before the response is built. Unlike quotePrice, there is no
			// user-code restore before unLock.
			dataCompletionUtil.unLock(request);
			// Full response serialized for the log on each success.
			logger.warn("出单接口响应报文：{}", JSON.toJSONString(resp));
			// Success uses the ERR_C10002 key and value.
			return WebResponse.builder().success(true).result(resp).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).build();

		}catch (ApisBusinessException e){
			// Same lock rule as quotePrice: a business error with the ERR_C10007 code leaves the
			// lock held, and any other code releases it.
			if (!ChannelErrorCodeEnum.ERR_C10007.getKey().equals(e.getErrorCode())){
				dataCompletionUtil.unLock(request);
			}
			// Falls back to the ERR_C10006 text when the message is null.
			logger.warn( e.getMessage()==null? ChannelErrorCodeEnum.ERR_C10006.getValue(): e.getMessage());
			// Message and code each fall back to ERR_C10006 independently when null.
			return WebResponse.builder()
					.success(false).result(null)
					.message(e.getMessage()==null?ChannelErrorCodeEnum.ERR_C10006.getValue():e.getMessage()).code(e.getErrorCode()==null?ChannelErrorCodeEnum.ERR_C10006.getKey():e.getErrorCode())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.build();
		}
		catch (Exception e){
			// Unexpected failures are logged and always release the lock.
			logger.error("调用出单接口出错,", e);
			// No code check here, unlike the business-error branch.
			dataCompletionUtil.unLock(request);
			// Generic ERR_C10006 response.
			return WebResponse.builder()
					.success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.build();
		}
	}

	/**
	 * 描述: 货运承运平台出单
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/freightPolicySubmit")
	public WebResponse freightPolicySubmit(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try{
				// No repeat check and no unLock on success; the flow result is returned directly.
				resp = apisBusinessService.execute("freightPolicySubmit",request);
			// Full response serialized for the log.
			logger.warn("出单接口响应报文：{}", JSON.toJSONString(resp));
			// Success uses the ERR_C10002 key and value.
			return WebResponse.builder().success(true).result(resp).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).build();

		}catch (ApisBusinessException e){
			// Releases the lock on business errors except ERR_C10007, the same rule as the other
			// issue endpoints.
			if (!ChannelErrorCodeEnum.ERR_C10007.getKey().equals(e.getErrorCode())){
				dataCompletionUtil.unLock(request);
			}
			// Null messages fall back to the ERR_C10006 text in the log.
			logger.warn( e.getMessage()==null? ChannelErrorCodeEnum.ERR_C10006.getValue(): e.getMessage());
			// Message and code each default to ERR_C10006 when null.
			return WebResponse.builder()
					.success(false).result(null)
					.message(e.getMessage()==null?ChannelErrorCodeEnum.ERR_C10006.getValue():e.getMessage()).code(e.getErrorCode()==null?ChannelErrorCodeEnum.ERR_C10006.getKey():e.getErrorCode())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.build();
		}
		catch (Exception e){
			// Unexpected failure logged, then the lock is released without a code check.
			logger.error("调用出单接口出错,", e);
			// Release on the generic failure path.
			dataCompletionUtil.unLock(request);
			// Generic failure response.
			return WebResponse.builder()
					.success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.build();
		}
	}
	/**
	 * 描述: 体检信息查询接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/examinatInformation")
	public WebResponse examinatInformation(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Pass-through to examinatInformation; only ApisBusinessException is caught, so other
			// exceptions leave the method after the finally block runs.
			resp = apisBusinessService.execute("examinatInformation", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Business error with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();

		}finally {
			// Released in finally, so the examination lock is freed on success and on any failure.
			dataCompletionUtil.unLockExaminat(request);
		}
	}

	/**
	 * 描述: 健康信息查询接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/healthInformation")
	public WebResponse healthInformation(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Runs the healthInformation flow; it releases the same examination lock as
			// examinatInformation.
			resp = apisBusinessService.execute("healthInformation", request);
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Business error with the fallback message.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();

		}finally {
			// Unconditional release in finally.
			dataCompletionUtil.unLockExaminat(request);
		}
	}

	/**
	 * 描述: 保存分期付款记录并推送
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/saveInstallmentPayRecordAndPush")
	public WebResponse saveInstallmentPayRecordAndPush(@RequestBody StanderRequest request){
		// Built in exactly one of the three branches and returned at the end, instead of returning
		// from inside each branch.
		WebResponse webResponse = null;
		try {
			// The flow's StanderResponse is discarded; success carries no result, only the code
			// and the header's business fields.
			apisBusinessService.execute("saveInstallmentPayRecordAndPush", request);
			// Success echoes businessKey and bussinessType, which most other endpoints add only on
			// errors.
			webResponse = WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}catch (ApisBusinessException e){
			// Business errors are logged with their stack trace before the lock is released.
			logger.error("saveInstallmentPayRecordAndPush error: ", e);
			// The lock is released only on failure; on success it is left to whatever the flow
			// itself does.
			saveInstallmentPayRecordAndPushUtil.unLock(request);
			// Code and message from the exception, unchanged.
			webResponse = WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
		catch (Exception e){
			// Same logging and release for unexpected failures.
			logger.error("saveInstallmentPayRecordAndPush error: ", e);
			// Release on the generic failure path.
			saveInstallmentPayRecordAndPushUtil.unLock(request);
			// ERR_C10006 with the header's business fields; no result is set.
			webResponse = WebResponse.builder().success(false).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
		// Single exit for all three branches.
		return webResponse;
	}

	/**
	 * 描述: 线上凭证查询
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/queryVoucherInfomation")
	public WebResponse queryVoucherInfomation(@RequestBody StanderRequest request){
		try {
			// The timer reading is logged only on success.
			TimeInterval timer = DateUtil.timer();
			// Pass-through to the queryVoucherInfomation flow.
			StanderResponse resp = apisBusinessService.execute("queryVoucherInfomation", request);
			logger.warn("线上凭证查询接口，用时 :{}", timer.intervalRestart());
			// Success code "0".
			return WebResponse.builder().success(true).code("0").message("成功").result(resp).build();
		}catch (ApisBusinessException e){
			// Business errors are logged with their stack trace here.
			logger.error("queryVoucherInfomation error: ", e);
			// Exception code unchanged; an empty message is defaulted.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
		}
		catch (Exception e){
			// Unexpected failure logged.
			logger.error("queryVoucherInfomation error: ", e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
	}

	/**
	 * 描述: 线上申报凭证
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/declarationVoucher")
	public WebResponse declarationVoucher(@RequestBody StanderRequest request){
		try {
			TimeInterval timer = DateUtil.timer();
			// Pass-through to the declarationVoucher flow; the elapsed time is logged only on
			// success.
			StanderResponse standerResponse = apisBusinessService.execute("declarationVoucher", request);
			logger.warn("线上申报凭证接口，用时 :{}", timer.intervalRestart());
			// Success code "0" with the flow's response.
			return WebResponse.builder().success(true).code("0").message("成功").result(standerResponse).build();
		}catch (ApisBusinessException e){
			// Logged with its stack trace.
			logger.error("declarationVoucher error: ", e);
			// Business error with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试")
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
		catch (Exception e){
			// Unexpected failure logged.
			logger.error("declarationVoucher error: ", e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
	}

    /**
     * 描述: 团单批单保单出单并异步推送申报凭证接口
     *
     * @param request
     * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
     */
    @RequestMapping("/insure/declarationVoucherAndGroupCorrect")
    public WebResponse declarationVoucherAndGroupCorrect(@RequestBody StanderRequest request){
        // Read before the try block so both catch branches can still queue a notification when the
        // flow fails.
        String pushUrl = null;
        // Each level is null-checked, so a request without a voucher body simply skips
        // notification instead of failing here.
        if(ObjectUtil.isNotEmpty(request)
                && ObjectUtil.isNotEmpty(request.getDeclarationVoucherRequest())
                && ObjectUtil.isNotEmpty(request.getDeclarationVoucherRequest().getRequestBody())){
            pushUrl = request.getDeclarationVoucherRequest().getRequestBody().getNotifyUrl();
        }
        try {
            TimeInterval timer = DateUtil.timer();
            StanderResponse standerResponse
                    = apisBusinessService.execute("huaweiDeclarationVoucher", request);
            logger.warn("线上申报凭证接口，用时 :{}", timer.intervalRestart());
            // A blank or missing notify URL skips the task entirely, and the caller still gets the
            // synchronous response.
            if(StrUtil.isNotBlank(pushUrl)){
                // The task key is the header's businessKey with a "VOU-" prefix, so businessKey
                // "B1" becomes "VOU-B1". The header is dereferenced without a null check on this
                // path.
                String businessKey = "VOU-"+request.getHeader().getBusinessKey();
                // The task is stored before asyncNotice is called, so the notifier can find it by
                // key and type; the payload is the serialized StanderResponse.
                apisBusiTaskLogService.insertTaskInfo(ApisAutoTaskConstantsEnum.DECLARATION_VOUCHER_NOTIFY.getValue(),
                        businessKey, pushUrl, JSONObject.toJSONString(standerResponse));
                // Triggers delivery of the task just stored; this controller does not wait for the
                // push outcome.
                taskUtil.asyncNotice(businessKey, ApisAutoTaskConstantsEnum.DECLARATION_VOUCHER_NOTIFY.getValue());
            }
            // Success echoes the header's business fields along with the result.
            return WebResponse.builder().success(true).code("0").message("成功")
                    .businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
                    .result(standerResponse).build();
        }catch (ApisBusinessException e){
            logger.error("declarationVoucher error: ", e);
            // The error response is built first because it is both returned and stored as the
            // notify payload.
            WebResponse res = WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试")
                    .businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
                    .result(null).build();
            // Failures also notify the callback URL, so the receiver learns the outcome either
            // way.
            if(StrUtil.isNotBlank(pushUrl)){
                // Without a usable businessKey, a random key is used: a 36-character UUID with its
                // four dashes removed gives 32 characters, so the key is "VOU-" plus those 32.
                String businessKey = request.getHeader()==null || StrUtil.isBlank(request.getHeader().getBusinessKey()) ?
                        "VOU-"+ UUID.fastUUID().toString().replaceAll("-","") : "VOU-"+request.getHeader().getBusinessKey();
                // Stores the serialized WebResponse, not a StanderResponse, as the payload on this
                // path.
                apisBusiTaskLogService.insertTaskInfo(ApisAutoTaskConstantsEnum.DECLARATION_VOUCHER_NOTIFY.getValue(),
                        businessKey, pushUrl, JSONObject.toJSONString(res));
                // Delivers the failure notification asynchronously.
                taskUtil.asyncNotice(businessKey, ApisAutoTaskConstantsEnum.DECLARATION_VOUCHER_NOTIFY.getValue());
            }
            // Same response that was queued for notification.
            return res;
        }
        catch (Exception e){
            // Unexpected failures follow the same notify-then-return pattern with ERR_C10006.
            logger.error("declarationVoucher error: ", e);
            // Built before queueing so the stored payload matches the returned body.
            WebResponse res = WebResponse.builder().success(false)
                    .message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
                    .result(null).build();
            // Notification is skipped when no URL was supplied.
            if(StrUtil.isNotBlank(pushUrl)){
                // Same key rule as the business-error branch: the header's businessKey, or a
                // dashless UUID when it is missing or blank.
                String businessKey = request.getHeader()==null || StrUtil.isBlank(request.getHeader().getBusinessKey()) ?
                        "VOU-"+ UUID.fastUUID().toString().replaceAll("-","") : "VOU-"+request.getHeader().getBusinessKey();
                // Stores the ERR_C10006 response as the payload.
                apisBusiTaskLogService.insertTaskInfo(ApisAutoTaskConstantsEnum.DECLARATION_VOUCHER_NOTIFY.getValue(),
                        businessKey, pushUrl, JSONObject.toJSONString(res));
                // Delivers the failure notification asynchronously.
                taskUtil.asyncNotice(businessKey, ApisAutoTaskConstantsEnum.DECLARATION_VOUCHER_NOTIFY.getValue());
            }
            // Returns the response that was also queued.
            return res;
        }
    }

	/**
	 *  @discription 支付申请接口
	 *
	 */
	@RequestMapping("/insure/paymentApply")
	public WebResponse paymentApply(@RequestBody StanderRequest request){
		try {
			// Timer for the success-only duration log.
			TimeInterval timer = DateUtil.timer();
			// Pass-through to the paymentApply flow.
			StanderResponse standerResponse = apisBusinessService.execute("paymentApply", request);
			logger.warn("支付申请接口，用时 :{}", timer.intervalRestart());
			// Success code "0".
			return WebResponse.builder().success(true).code("0").message("成功").result(standerResponse).build();
		}catch (ApisBusinessException e){
			// Logged with its stack trace under a shared declarationVoucher label.
			logger.error("declarationVoucher error: ", e);
			// Business error with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试")
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
		catch (Exception e){
			// Unexpected failure logged.
			logger.error("declarationVoucher error: ", e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
	}

	/**
	 *  @discription 代扣签约接口
	 *
	 */
	@RequestMapping("/insure/withholdingContract")
	public WebResponse withholdingContract(@RequestBody StanderRequest request){
		try {
			TimeInterval timer = DateUtil.timer();
			// Logs the whole request through its toString at warn level before running the flow.
			logger.warn("代扣签约接口，请求参数 :{}", request);
			// Pass-through to the withholdingContract flow.
			StanderResponse standerResponse = apisBusinessService.execute("withholdingContract", request);
			logger.warn("代扣签约接口，用时 :{}", timer.intervalRestart());
			// Success code "0".
			return WebResponse.builder().success(true).code("0").message("成功").result(standerResponse).build();
		}catch (ApisBusinessException e){
			// Logged with its stack trace.
			logger.error("declarationVoucher error: ", e);
			// Business error with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试")
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
		catch (Exception e){
			// Unexpected failure logged.
			logger.error("declarationVoucher error: ", e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
	}

	/**
	 *  @discription 退款查询确认接口
	 *
	 */
	@RequestMapping("/insure/refundQuery")
	public WebResponse refundQuery(@RequestBody StanderRequest request){
		try {
			TimeInterval timer = DateUtil.timer();
			// Logs the full request at warn before the flow runs.
			logger.warn("原路退款查询确认接口，请求参数 :{}", request);
			// Pass-through to the refundQuery flow.
			StanderResponse standerResponse = apisBusinessService.execute("refundQuery", request);
			logger.warn("原路退款查询确认接口，用时 :{}", timer.intervalRestart());
			// Success code "0".
			return WebResponse.builder().success(true).code("0").message("成功").result(standerResponse).build();
		}catch (ApisBusinessException e){
			// Logged with its stack trace.
			logger.error("originalRefundQuerytRequest error: ", e);
			// Business error with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试")
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
		catch (Exception e){
			// Unexpected failure logged.
			logger.error("originalRefundQuerytRequest error: ", e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
	}

	/**
	 *  @discription 收付发补签约短信接口
	 *
	 */
	@RequestMapping("/insure/payContractSendMsg")
	public WebResponse payContractSendMsg(@RequestBody StanderRequest request){
		try {
			TimeInterval timer = DateUtil.timer();
			// The mapped path ends in SendMsg, but the flow key is payContractSendSms.
			StanderResponse standerResponse = apisBusinessService.execute("payContractSendSms", request);
			logger.warn("收付发补签约短信接口，用时 :{}", timer.intervalRestart());
			// Success code "0".
			return WebResponse.builder().success(true).code("0").message("成功").result(standerResponse).build();
		}catch (ApisBusinessException e){
			// Logged with its stack trace.
			logger.error("payContractSendMsg error: ", e);
			// Business error with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试")
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
		catch (Exception e){
			// Unexpected failure logged.
			logger.error("payContractSendMsg error: ", e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
	}

	/**
	 *  @discription 账户查询接口
	 *
	 */
	@RequestMapping("/insure/accountQuery")
	public WebResponse accountQuery(@RequestBody StanderRequest request){
		try {
			// Pass-through to the accountQuery flow, without timing.
			StanderResponse standerResponse = apisBusinessService.execute("accountQuery", request);
			// Success code "0".
			return WebResponse.builder().success(true).code("0").message("成功").result(standerResponse).build();
		}catch (ApisBusinessException e){
			// Logged with its stack trace.
			logger.error("accountQueryMsg error: ", e);
			// Business error with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试")
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
		catch (Exception e){
			// Unexpected failure logged.
			logger.error("accountQueryMsg error: ", e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
	}

	/**
	 *  @discription 获取续保短连接
	 *
	 */
	@RequestMapping("/insure/renewalShortLike")
	public WebResponse renewalShortLike(@RequestBody StanderRequest request){
		try {
			TimeInterval timer = DateUtil.timer();
			// Flow key renewalShortLike; the elapsed time is logged on success.
			StanderResponse standerResponse = apisBusinessService.execute("renewalShortLike", request);
			logger.warn("获取续保短连接（保司自助平台续保）接口，用时 :{}", timer.intervalRestart());
			// Success code "0".
			return WebResponse.builder().success(true).code("0").message("成功").result(standerResponse).build();
		}catch (ApisBusinessException e){
			// Logged with its stack trace.
			logger.error("renewalShortLikeMsg error: ", e);
			// Business error with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试")
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
		catch (Exception e){
			// Unexpected failure logged.
			logger.error("renewalShortLikeMsg error: ", e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
	}

	/**
	 * 描述: cfDrugs出单接口
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/cfDrugsQuotePrice")
	public WebResponse cfDrugsQuotePrice(@RequestBody StanderRequest request) {

		try{
			// Covers default filling and the repeat check in one logged duration.
			Date startDate = new Date();
			// Declared inside the try block because no catch branch uses it.
			StanderResponse resp = null;
			//先补全默认信息，再做幂等性校验
			dataCompletionUtil.completionNoStanderDefaultInfo(request, "cfDrugsQuotePrice");
			// Same synchronous check as quotePrice (false flag). It runs on the request after the
			// default filling above has changed it.
			QuotePriceServiceResponse priceServiceResponse = dataCompletionUtil.judgeIsRepeatRequest(request, false);
			logger.warn("幂等性校验，用时 :{}", System.currentTimeMillis()-startDate.getTime());
			// A stored quote is returned under the current header and the flow is skipped.
			if(ObjectUtil.isNotEmpty(priceServiceResponse)){
				resp = StanderResponse.builder().header(request.getHeader()).quotePriceServiceResponse(priceServiceResponse).build();
			}else {
				// The issue flow runs only when no stored quote came back; no separate duration is
				// logged for it.
				resp = apisBusinessService.execute("cfDrugsQuotePrice",request);
			}
			// Released on success without the user-code restore that quotePrice performs.
			dataCompletionUtil.unLock(request);
			// Success uses the ERR_C10002 key and value.
			return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(resp).build();

		}catch (ApisBusinessException e){
			// Business errors are logged with their stack trace.
			logger.error("cfDrugsQuotePrice error: ", e);
			// Same lock rule as the other issue endpoints: ERR_C10007 leaves the lock held.
			if (!ChannelErrorCodeEnum.ERR_C10007.getKey().equals(e.getErrorCode())){
				dataCompletionUtil.unLock(request);
			}
			// Exception code unchanged; an empty message is defaulted.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试")
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
		catch (Exception e){
			// Unexpected failure logged.
			logger.error("cfDrugsQuotePrice error: ", e);
			// Released with no code check.
			dataCompletionUtil.unLock(request);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType())
					.result(null).build();
		}
	}

	/**
	 * 描述: 被保险人基础保单信息修改接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/basicsPolicyModify")
	public WebResponse basicsPolicyModify(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Runs the basicsPolicyModify flow; success reports ERR_C10002.
			resp = apisBusinessService.execute("basicsPolicyModify", request);
			return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(resp).build();
		}catch (ApisBusinessException e){
			// Business error with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").result(null).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
		catch (Exception e){
			// Logged with its stack trace.
			logger.error("调用被保险人基础保单信息修改接口出错,",e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述: 被保险人基础保单信息查询接口
	 *
	 * @param request
	 * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
	 */
	@RequestMapping("/insure/basicsPolicyQuery")
	public WebResponse basicsPolicyQuery(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Query flow that still reports ERR_C10002 on success, like its modify counterpart.
			resp = apisBusinessService.execute("basicsPolicyQuery", request);
			return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(resp).build();
		}catch (ApisBusinessException e){
			// Business error with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").result(null).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
		catch (Exception e){
			// Logged with its stack trace.
			logger.error("调用被保险人基础保单信息查询接口出错,",e);
			// Generic failure response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

	/**
	 * 描述:续保签约确认接口
	 *
	 * @param request
	 * @return
	 */
	@RequestMapping("/insure/renewalContract")
	public WebResponse renewalContract(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// Runs the renewalContract flow; success reports ERR_C10002.
			resp = apisBusinessService.execute("renewalContract", request);
			return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey()).message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(resp).build();
		}catch (ApisBusinessException e){
			// Business error with the empty-message fallback.
			return WebResponse.builder().success(false).code(e.getErrorCode()).message(StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"系统错误，请稍后再试").businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).result(null).build();
		}
		catch (Exception e){
			// Logged with its stack trace.
			logger.error("调用DDA续保签约接口接口出错,",e);
			// Generic ERR_C10006 response.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue()).code(ChannelErrorCodeEnum.ERR_C10006.getKey()).businessKey(request.getHeader()==null?"":request.getHeader().getBusinessKey()).bussinessType(request.getHeader()==null?"":request.getHeader().getBussinessType()).build();
		}
	}

}

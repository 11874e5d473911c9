/*
 * Consumes policy status-change messages from RocketMQ and copies each policy's status result,
 * time and comment onto stored insured-voucher and sum-insured-order rows for the message's
 * contract. onMessage parses and checks the request, updates virtual policies by policy number and
 * ordinary ones by matching loaded rows. When any of these paths has something to update, it saves
 * a task log and hands it to MxInsureOrderPushService for an asynchronous callback to the
 * configured URL. Every message, processed or failed, ends with a row in the MQ log table.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.mq;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.analysisapp.push.core.MxInsureOrderPushService;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubInsuredVoucher;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubSuminsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxSubInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxSubSuminsuredOrderService;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.MxCallbackPolicyInfo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.MxCallbackPolicyStatusRequest;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
@RocketMQMessageListener(topic = "PG_SubEndorStatus",
							selectorExpression = "",
							consumerGroup = "PG_SubEndorStatusConsumerGroup")
public class StatusChgResultTopicsListener implements RocketMQListener<String> {

	private static final Logger log = LoggerFactory.getLogger(StatusChgResultTopicsListener.class);

	@Autowired
	private ApisMsgMqlogsService apisMsgMqlogsService;

	@Autowired
	private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

	@Autowired
	private ApisBusiMxSubInsuredVoucherService apisBusiMxSubInsuredVoucherService;

	@Autowired
	private ApisBusiMxSubSuminsuredOrderService apisBusiMxSubSuminsuredOrderService;

	@Autowired
	private MxInsureOrderPushService mxInsureOrderPushService;

	/**
	 * Callback address stored on each task log as its push target.
	 */
	@Value("${coreapi.thirdp.mxStatusChgCallback.url}")
	private String mxStatusChgCallbackUrl;


	@Override
	public void onMessage(String message) {
		log.warn("received PG_SubEndorStatus:PG_SubEndorStatus message: {}", message);
		Date startDate = new Date();
		// Error flag for the log row; an exception anywhere in the try, including a null request
		// rejected by verifyData, is caught, sets it to "1" and does not leave onMessage.
		String flag = "0";
		try {
			// Becomes true when the virtual-policy update changes at least one row or when either
			// list of stored rows is non-empty, and decides whether a callback task is created.
			boolean isAddTask = false;
			MxCallbackPolicyStatusRequest request = JSON.parseObject(message, MxCallbackPolicyStatusRequest.class);
			verifyData(request);
			List<MxCallbackPolicyInfo> insureInfoList = request.getPolicyList();
			// Null entries are skipped by both filters below. Because StrUtil.equals treats two
			// nulls as equal, an entry with neither mxPolicyNo nor orderNo also counts as virtual.
			if (ObjectUtil.isNotEmpty(insureInfoList)) {
				// 取orderNo有值的订单号
				List<String> orderNoList = insureInfoList.stream()
						.filter(ins -> ObjectUtil.isNotEmpty(ins) && StrUtil.isNotBlank(ins.getOrderNo()))
						.map(ins -> ins.getOrderNo())
						.collect(Collectors.toList());
				// mxPolicyNo与orderNo相同，则为虚拟保单
				List<MxCallbackPolicyInfo> virtualPolicyInfoList = insureInfoList.stream()
						.filter(ins -> ObjectUtil.isNotEmpty(ins) && StrUtil.equals(ins.getMxPolicyNo(), ins.getOrderNo()))
						.collect(Collectors.toList());
				List<ApisBusiMxSubInsuredVoucher> subInsuredVoucherList = null;
				List<ApisBusiMxSubSuminsuredOrder> subSuminsuredOrderList = null;
				// Stored rows are loaded only when some order number is present; otherwise both
				// lists stay null and their update blocks are skipped.
				if (ObjectUtil.isNotEmpty(orderNoList)) {
					subInsuredVoucherList = apisBusiMxSubInsuredVoucherService.listByOrderNos(orderNoList, request.getContractNo(), "YKF", true);
					subSuminsuredOrderList = apisBusiMxSubSuminsuredOrderService.listByOrderNos(orderNoList, request.getContractNo(), "YKF", true);
				}
				if (ObjectUtil.isNotEmpty(virtualPolicyInfoList)) {
					// Each virtual policy becomes a new voucher holding only keys and status
					// fields, passed to updateStatusChgByPolicyNo; the count it returns decides
					// whether a task is added.
					List<ApisBusiMxSubInsuredVoucher> virtualInsuredVoucherList = new ArrayList<>();
					virtualPolicyInfoList.forEach(pol -> {
						ApisBusiMxSubInsuredVoucher voucher = new ApisBusiMxSubInsuredVoucher();
						// The status result is converted to text only when present, so a missing
						// result leaves the field null.
						if (ObjectUtil.isNotEmpty(pol.getStatusChgResult())){
							voucher.setStatusChgResult(pol.getStatusChgResult().toString());
						}
						voucher.setStatusChgTime(pol.getStatusTime());
						voucher.setStatusChgComment(pol.getStatusComment());
						voucher.setContractNo(request.getContractNo());
						voucher.setMxPolicyNo(pol.getMxPolicyNo());
						voucher.setPolicyNo(pol.getPolicyNo());
						virtualInsuredVoucherList.add(voucher);
					});
					int updCount = apisBusiMxSubInsuredVoucherService.updateStatusChgByPolicyNo(virtualInsuredVoucherList, true);
					if (updCount>0){
						isAddTask = true;
					}
				}
				if (ObjectUtil.isNotEmpty(subInsuredVoucherList)) {
					// Set as soon as rows were found, even if no callback entry matches any of
					// them.
					isAddTask = true;
					subInsuredVoucherList.forEach(voucher -> {
						// A row matches an entry when order number, mxPolicyNo and policyNo are
						// equal and the row's contract number equals the request's; when several
						// entries match, only the first is applied.
						List<MxCallbackPolicyInfo> callbackPolicyInfoList = insureInfoList.stream()
								.filter(ins -> StrUtil.equals(voucher.getOrderNo(), ins.getOrderNo())
										&& StrUtil.equals(voucher.getMxPolicyNo(), ins.getMxPolicyNo())
										&& StrUtil.equals(voucher.getContractNo(), request.getContractNo())
										&& StrUtil.equals(voucher.getPolicyNo(), ins.getPolicyNo()))
								.collect(Collectors.toList());
						if (ObjectUtil.isNotEmpty(callbackPolicyInfoList)) {
							if (ObjectUtil.isNotEmpty(callbackPolicyInfoList.get(0).getStatusChgResult())){
								voucher.setStatusChgResult(callbackPolicyInfoList.get(0).getStatusChgResult().toString());
							}
							voucher.setStatusChgTime(callbackPolicyInfoList.get(0).getStatusTime());
							voucher.setStatusChgComment(callbackPolicyInfoList.get(0).getStatusComment());
						}
					});
					// Every loaded row is passed on, including rows with no matching entry, which
					// keep their loaded status values.
					apisBusiMxSubInsuredVoucherService.updateStatusChgByIds(subInsuredVoucherList);
				}
				if (ObjectUtil.isNotEmpty(subSuminsuredOrderList)) {
					isAddTask = true;
					// Same matching and copying as for vouchers, applied to sum-insured order
					// rows.
					subSuminsuredOrderList.forEach(voucher -> {
						List<MxCallbackPolicyInfo> callbackPolicyInfoList = insureInfoList.stream()
								.filter(ins -> StrUtil.equals(voucher.getOrderNo(), ins.getOrderNo())
										&& StrUtil.equals(voucher.getMxPolicyNo(), ins.getMxPolicyNo())
										&& StrUtil.equals(voucher.getContractNo(), request.getContractNo())
										&& StrUtil.equals(voucher.getPolicyNo(), ins.getPolicyNo()))
								.collect(Collectors.toList());
						if (ObjectUtil.isNotEmpty(callbackPolicyInfoList)) {
							if (ObjectUtil.isNotEmpty(callbackPolicyInfoList.get(0).getStatusChgResult())){
								voucher.setStatusChgResult(callbackPolicyInfoList.get(0).getStatusChgResult().toString());
							}
							voucher.setStatusChgTime(callbackPolicyInfoList.get(0).getStatusTime());
							voucher.setStatusChgComment(callbackPolicyInfoList.get(0).getStatusComment());
						}
					});
					apisBusiMxSubSuminsuredOrderService.updateStatusChgByIds(subSuminsuredOrderList);
				}
			}
			if (isAddTask){
				// The task stores the whole request as JSON, starts with status "2" and step 0,
				// and is saved before being handed to the asynchronous callback.
				ApisBusiAnalysisTaskLog task = new ApisBusiAnalysisTaskLog();
				task.setBusinessKey(request.getContractNo());
				task.setPushType(ApisAutoTaskConstantsEnum.MX_SUB_STATUS_CHG_CALLBACK.getValue());
				task.setPushContent(JSON.toJSONString(request));
				task.setPushStatus("2");
				task.setPushStep(0);
				task.setPushTargetUrl(mxStatusChgCallbackUrl);
				apisBusiAnalysisTaskLogService.save(task);
				// 异步回调
				mxInsureOrderPushService.asyncMxStatusChgcallback(task);
			}
		} catch (Exception e) {
			flag = "1";
			log.error("StatusChgResultTopicsListener 异常: ", e);
		} finally {
			//入库
			ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
			apisMsgMqlogs.setCreateTime(startDate);
			apisMsgMqlogs.setMessage(message);
			// Recorded as the topic followed by a colon and an empty tag.
			apisMsgMqlogs.setTopic("PG_SubEndorStatus:");
			apisMsgMqlogs.setConsumerGroup("PG_SubEndorStatusConsumerGroup");
			apisMsgMqlogs.setErrorFlag(flag);
			apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
			apisMsgMqlogsService.save(apisMsgMqlogs);
		}
	}


	/**
	 * Rejects a request that parsed to null by throwing ApisBusinessException with the C10008 key
	 * and its message template, whose "##" placeholder is filled with a label for the incoming
	 * message; onMessage catches it and logs the message as failed.
	 */
	private void verifyData(MxCallbackPolicyStatusRequest request)
			throws ApisBusinessException {
		if (ObjectUtils.isEmpty(request)) {
			log.error("Mq传入对象不能为空");
			throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "传入消息"),
					ChannelErrorCodeEnum.ERR_C10008.getKey());
		}
	}



}

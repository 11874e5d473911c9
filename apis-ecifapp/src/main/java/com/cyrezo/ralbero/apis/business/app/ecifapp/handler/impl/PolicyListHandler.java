/*
 * Handles a policy-list request in three steps. dataCompletion rejects requests that lack the
 * request, its header or its policy service request. execute sends the request fields to the core
 * policy-list API. beforeReturn turns the core result into EcifPolicySearchResponse items and, for
 * all-digit customer ids, appends CIF records fetched through QueryCifService. execute and
 * beforeReturn read the header and policy service request without null checks, so they rely on
 * dataCompletion having passed first.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.ecifapp.consts.EcifEorrorCode;
import com.cyrezo.ralbero.apis.business.app.ecifapp.service.QueryCifService;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.EcifHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core.QueryPolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.EcifPolicySearchResponse;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.PolicyInfoVo;
import com.cyrezo.ralbero.coreapi.ecif.CoreEcifPolicyListApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @Description:保单列表接口
 */
@Service
public class PolicyListHandler implements EcifHandler {

	/**
	 * Source system code, injected from the system.source property and sent with every core query.
	 */
	@Value("${system.source}")
	private String systemSource;

	@Autowired
	private CoreEcifPolicyListApi coreEcifPolicyListApi;

	@Autowired
	private QueryCifService queryCifService;

	private static Logger log = LoggerFactory.getLogger(PolicyListHandler.class);

	/**
	 * Status labels keyed by code; beforeReturn picks 01, 4 or 1 from the policy dates, and 02
	 * when the core status is empty.
	 */
	public static Map<String, String> policyStatusMap = new HashMap<String, String>() {
		{
			put("01", "即将生效");
			put("4", "保单已过期");
			put("1", "生效当中");
			put("02", "失效");
		}
	};

	@Override
	public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {
		// Fails with the NOT_NULL error code when any required part is empty; otherwise the
		// request passes through unchanged.
		if (checkRequest(request)) {
			throw ApisDataCompletionException.builder().errorCode(EcifEorrorCode.NOT_NULL.getCode())
				.message(EcifEorrorCode.NOT_NULL.getMessage()).build();
		}
		return request;
	}

	@Override
	public EcifResponse execute(StanderRequest request) throws ApisBusinessException {
		QueryPolicyDTO queryPolicyDTO =
			QueryPolicyDTO.builder()
				.systemSource(systemSource)
				.policyNo(request.getEcifCustomerPolicyServiceRequest().getPolicyRef())
				.custTpy(request.getEcifCustomerPolicyServiceRequest().getCustomerType())
				.insuredName(request.getEcifCustomerPolicyServiceRequest().getInsuredName())
				.custNo(request.getEcifCustomerPolicyServiceRequest().getCustomerId())
				.build();
		return coreEcifPolicyListApi.queryPolicyList(queryPolicyDTO);
	}

	@Override
	public WebResponse beforeReturn(StanderRequest request, EcifResponse response) {

		List<EcifPolicySearchResponse> cifQuery = new ArrayList<>();
		// 如果没有数字类型的不查询cif保单信息
		try {
			// Only a non-empty id made of ASCII digits triggers the CIF lookup: "12345" qualifies,
			// while "C12345" skips it and cifQuery stays an empty list.
			if (StringUtils.isNotEmpty(request.getEcifCustomerPolicyServiceRequest().getCustomerId())
				&& request.getEcifCustomerPolicyServiceRequest().getCustomerId().matches("[0-9]+")) {
				log.warn("客户id为数字类型：{},查询cif车险数据", request.getEcifCustomerPolicyServiceRequest().getCustomerId());
				cifQuery = queryCifService.getCif(request.getEcifCustomerPolicyServiceRequest().getCustomerId());

				if (ObjectUtil.isNotEmpty(cifQuery) && cifQuery.size() > 0) {
					for (EcifPolicySearchResponse ecifPolicySearchResponse : cifQuery) {
						// Every CIF record gets customer source "3"; core records keep the source
						// the core API supplied.
						ecifPolicySearchResponse.setCustSource("3");
					}
				}

			}
		} catch (Exception e) {
			// A failed CIF lookup is logged and swallowed, so the response still carries the core
			// policies.
			log.error("ecif查询旧客户号失败", e);
		}

		List<EcifPolicySearchResponse> ecifPolicySearchResponses = new ArrayList<>();
		// Core data is read as a list of PolicyInfoVo; when it is null or empty the result holds
		// only CIF records.
		List<PolicyInfoVo> policyInfoVoList = (List) response.getData();
		if (ObjectUtil.isNotEmpty(policyInfoVoList)) {
			ecifPolicySearchResponses = policyInfoVoList.stream().map(policyInfoVo -> {
				// A non-empty core status is replaced by one derived from the dates; if the start
				// date, or the end date a rule needs, is null, the raw core status is kept.
				String policyStatus = policyInfoVo.getPolicySts();
				if (StringUtils.isNotEmpty(policyStatus)) {
					Date nowDate = new Date();
					// With now at noon, a start date tomorrow gives label 01; a past start and an
					// end yesterday give 4; a start last month and an end next month give 1. A
					// start exactly equal to now with a future end matches no branch and keeps the
					// raw status.
					if (null != policyInfoVo.getPolicyStartDate()) {
						if (policyInfoVo.getPolicyStartDate().after(nowDate)) {
							policyStatus = policyStatusMap.get("01");
						} else if (null != policyInfoVo.getPolicyEndDate() && policyInfoVo.getPolicyEndDate().before(nowDate)) {
							policyStatus = policyStatusMap.get("4");
						} else if (null != policyInfoVo.getPolicyEndDate() && policyInfoVo.getPolicyStartDate().before(nowDate) && policyInfoVo.getPolicyEndDate().after(nowDate)) {
							policyStatus = policyStatusMap.get("1");
						}
					}
				} else {
					// An empty core status always yields label 02, whatever the dates.
					policyStatus = policyStatusMap.get("02");
				}
				return EcifPolicySearchResponse.builder()
					.policyNo(policyInfoVo.getPolicyNo())
					.policySts(policyStatus)
					.policyStartDate(policyInfoVo.getPolicyStartDate())
					.policyEndDate(policyInfoVo.getPolicyEndDate())
					.insuredName(policyInfoVo.getInsuredName())
					.productLine(policyInfoVo.getRiskCode())
					.productName(policyInfoVo.getRiskName())
					.appName(policyInfoVo.getAppName())
					.sumPremiums(policyInfoVo.getSumPremiums())
					.policyGenerationDate(policyInfoVo.getPolicyGenerationDate())
					.contractId(policyInfoVo.getContractId())
					.identifyNumber(policyInfoVo.getIdentifyNumber())
					.identifyType(policyInfoVo.getIdentifyType())
					.blnChn(policyInfoVo.getBlnChn())
					.custSource(policyInfoVo.getCustSource())
					.build();
			}).collect(Collectors.toList());
		}
		// CIF records go after the core records, so core policies come first.
		ecifPolicySearchResponses.addAll(cifQuery);
		return WebResponse.builder().success(true).code(response.getCode()).message(response.getMessage())
			.result(ecifPolicySearchResponses instanceof Serializable ? (Serializable)ecifPolicySearchResponses : null)
			.businessKey(request.getHeader().getBusinessKey()).bussinessType(request.getHeader().getBussinessType())
			.build();
	}

	private boolean checkRequest(StanderRequest request) {
		// True means reject: the request, header or policy service request is empty in
		// ObjectUtil's sense.
		return ObjectUtil.isEmpty(request) || ObjectUtil.isEmpty(request.getHeader())
			|| ObjectUtil.isEmpty(request.getEcifCustomerPolicyServiceRequest());
	}
}

/*
 * Supports one channel's insurance flow: it checks an MD5 signature on a quote, reads the policy
 * query URL from channel config, fetches an e-policy download link, and uploads a policy material
 * file in the background. The upload path validates the request, downloads the first listed file
 * as Base64, hands it to MediaUploadUtil for batch upload, and then, in a finally block, records
 * the outcome as an upload-attachment row and as a task-log row. The status flag and the task log
 * are filled in across the try block, so whichever stage fails, both records are still written
 * with the state reached so far.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.EPolicyDownServiceImpl;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.EPolicyDownRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.EPolicyDownServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUploadAttachment;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUploadAttachmentService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class CfDrugsUtil
{
	private static final Logger log = LoggerFactory.getLogger(CfDrugsUtil.class);
	@Autowired
	ApisChannelConfigsService apisChannelConfigsService;
	@Autowired
	EPolicyDownServiceImpl ePolicyDownService;
	@Autowired
	QuotePriceValidate quotePriceValidate;
	@Autowired
	ApisBusiUploadAttachmentService apisBusiUploadAttachmentService;
	@Autowired
	MediaUploadUtil mediaUploadUtil;
	@Autowired
	ApisBusiChannelOrderService apisBusiChannelOrderService;
	@Autowired
	ApisBusiTaskLogService apisBusiTaskLogService;

	/**
	 * Shared secret appended last to the MD5 input; a sender's field10 only matches if it was
	 * computed with the same secret.
	 */
	@Value("${cfDrugs.secretKey}")
	String secretKey;

	/**
	 * Recomputes the signature from the header business key and the main sum premium, then
	 * compares it with field10 of the quote's main section. A mismatch, including a missing
	 * field10, throws ERR_C10710. The premium passes through double and is rounded half-up to two
	 * decimals, so the signer must format it the same way.
	 */
	public void verifyMd5Value(StanderRequest request) throws ApisBusinessException
	{
		MainDTO main = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
		String paramMd5Value = main.getField10();
		String md5Value = getMd5Value(request.getHeader().getBusinessKey(),new BigDecimal(main.getSumPremium().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));
		if (!md5Value.equals(paramMd5Value))
		{
			throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10710.getValue(), ChannelErrorCodeEnum.ERR_C10710.getKey());

		}
	}

	/**
	 * Concatenates the key, the premium text and the secret with no separators before hashing. For
	 * example, key B1 with premium 100.5 gives the input B1100.50 followed by the secret, because
	 * setScale(2) makes toString print 100.50.
	 */
	private String getMd5Value(String businessKey,BigDecimal sumPremium)
	{
		return SecureUtil.md5(businessKey+sumPremium.toString()+secretKey);
	}

	/**
	 * Looks up the channel config with code policy_query_url and returns its value. It returns an
	 * empty string when no config or an empty value is found, so callers never receive null.
	 */
	public String getPolicyQueryUrl()
	{
		ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
		apisChannelConfigs.setConfigCode("policy_query_url");
		apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
		if (ObjectUtil.isNotEmpty(apisChannelConfigs) && StringUtils.isNotEmpty(apisChannelConfigs.getConfigValue()))
		{
			return apisChannelConfigs.getConfigValue();
		}
		return "";
	}

	/***
	 * 调用电子保单下载接口获取保单下载地址
	 */
	public String getPolicyDownUrl(StanderRequest request,String policyNo)
	{
		// Wraps the policy number as the business number of an e-policy download request and
		// stores it on the passed request before calling down(). The caller's request keeps this
		// sub-request afterwards.
		EPolicyDownRequestDTO ePolicyDownRequestDTO = EPolicyDownRequestDTO.builder().businessNo(policyNo).build();
		EPolicyDownServiceRequest ePolicyDownServiceRequest = EPolicyDownServiceRequest.builder().requestBody(ePolicyDownRequestDTO).build();
		request.setEPolicyDownServiceRequest(ePolicyDownServiceRequest);
		WebResponse response = ePolicyDownService.down(request, null, null);
		// Only a HashMap result is read; any other result type, an empty response or a missing url
		// entry yields null.
		if (ObjectUtil.isNotEmpty(response) && ObjectUtil.isNotEmpty(response.getResult()) && response.getResult() instanceof HashMap)
		{
			HashMap<String,String> result = (HashMap<String,String>) response.getResult();
			return result.get("url");
		}
		return null;
	}

	/**
	 * Runs on the imgBatchUploadExecutor pool when invoked through the Spring proxy, so the caller
	 * does not wait and exceptions from here do not reach it. Outcomes show only in the two saved
	 * records and the logs.
	 */
	@Async("imgBatchUploadExecutor")
	public void syncUploadCfDrugs(StanderRequest request) throws ApisBusinessException
	{
		CfDrugsUtil.log.warn("异步上传药联投保资料");
		// Status written to the attachment row; it starts as 3 and is switched to 4 on each
		// failure path below.
		String flag = "3";
		ClaimMediaCommitResult response = ClaimMediaCommitResult.builder().build();
		ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
		// Push status stays 0 if the request is invalid, the download comes back empty or an
		// exception occurs; it becomes 1 or 4 only once an upload was attempted.
		apisBusiTaskLog.setPushStatus("0");
		apisBusiTaskLog.setPushStep(1);
		apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.INSURE_ATTACHMENTS_UPLOAD_YAO_LIAN.getKey());
		try
		{
			BaseApisParamUtil.verificationRequest(request, "imgBatchUploadServiceRequest");
			ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = request.getImgBatchUploadServiceRequest();
			// A missing body, link number or order number raises ERR_N50001, which the catch below
			// turns into flag 4.
			if (ObjectUtil.isEmpty(imgBatchUploadServiceRequest.getRequestBody()) || ObjectUtil.isEmpty(imgBatchUploadServiceRequest.getRequestBody().getLinkNo()) || ObjectUtil.isEmpty(imgBatchUploadServiceRequest.getRequestBody().getOrderNo()))
			{
				CfDrugsUtil.log.error("异步上传药联投保资料异常-》参数异常");
				throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N50001.getValue(),ErrorNullValueCodeEnum.ERR_N50001.getKey());
			}
			// Set only after validation, so a rejected request produces a task log without a
			// business key.
			apisBusiTaskLog.setBusinessKey(imgBatchUploadServiceRequest.getRequestBody().getLinkNo());
			// Only the first image entry is processed; an empty list throws here and ends up as
			// flag 4 through the catch.
			ImgMetaDTO imgMetaDto = imgBatchUploadServiceRequest.getRequestBody().getImgList().get(0);
			String base64Str = OkHttpUtils.getBase64EncodeByUrl(imgMetaDto.getFileUrl());
			if (StringUtils.isEmpty(base64Str))
			{
				CfDrugsUtil.log.error("下载药联投保资料失败,url:" + imgMetaDto.getFileUrl());
				flag = "4";
			}
			else
			{
				imgMetaDto.setFileContentWithBase64Encode(base64Str);
				// A random UUID plus the current millis gives a distinct stored name per attempt;
				// the name always ends in .csv whatever the URL serves.
				imgMetaDto.setFileOrgName(UUID.randomUUID().toString() + System.currentTimeMillis() + ".csv");
				response = mediaUploadUtil.imgBatchUpload(request);
				// Success means a non-empty response whose header status equals
				// ModelConstants.INT_VALUE_NO; any other result sets push status 4 and flag 4.
				if (ObjectUtil.isNotEmpty(response) && ModelConstants.INT_VALUE_NO.intValue() == response.getHeadDto().getStatus())
				{
					apisBusiTaskLog.setPushStatus("1");
				}
				else
				{
					apisBusiTaskLog.setPushStatus("4");
					flag = "4";
				}
				// The whole upload response is serialized into the error message field, even on
				// success.
				apisBusiTaskLog.setErrMsg(JSON.toJSONString(response));
				apisBusiTaskLog.setLastPushTime(LocalDateTime.now());
			}
		}
		catch (Exception e)
		{
			flag = "4";
			CfDrugsUtil.log.error("下载药联投保资料失败: ", e);
		}
		finally
		{
			// The attachment save is wrapped on its own so that its failure, for example from the
			// same empty image list, still lets the task log be saved.
			try
			{
				saveCfDrugsMaterial(request, flag, response);
			}
			catch (Exception ex)
			{
				CfDrugsUtil.log.error("保存药联投保资料失败: ", ex);
			}
			apisBusiTaskLogService.saveOrUpdate(apisBusiTaskLog);
		}
	}

	/**
	 * Upserts one attachment row of business type I, keyed by the link number. The first existing
	 * row for that number is reused, otherwise a new one is created, so a repeated upload updates
	 * the row found first.
	 */
	private void saveCfDrugsMaterial(StanderRequest request, String flag, ClaimMediaCommitResult response)
	{
		ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = request.getImgBatchUploadServiceRequest();
		String businessNo = imgBatchUploadServiceRequest.getRequestBody().getLinkNo();
		List<ApisBusiUploadAttachment> apisBusiUploadAttachments = apisBusiUploadAttachmentService.getByBusinessNo(businessNo, "I");
		ImgMetaDTO imgMetaDto = imgBatchUploadServiceRequest.getRequestBody().getImgList().get(0);
		ApisBusiUploadAttachment apisBusiUploadAttachment = new ApisBusiUploadAttachment();

		if (ObjectUtil.isNotEmpty(apisBusiUploadAttachments)){
			apisBusiUploadAttachment = apisBusiUploadAttachments.get(0);
		}
		apisBusiUploadAttachment.setBusinessNo(imgBatchUploadServiceRequest.getRequestBody().getLinkNo());
		apisBusiUploadAttachment.setBusinessType("I");
		// The file name is set only in the successful-download branch, so after a failed download
		// it holds whatever the request already carried.
		apisBusiUploadAttachment.setAttaName(imgMetaDto.getFileOrgName());
		apisBusiUploadAttachment.setAttaThirdPath(imgMetaDto.getFileUrl());
		if (ObjectUtil.isNotEmpty(response) && ObjectUtil.isNotEmpty(response.getImgNodes()))
		{
			apisBusiUploadAttachment.setAttaImgPath(response.getImgNodes().get(0).getImgUrl());
		}
		apisBusiUploadAttachment.setStatus(flag);
		// Size stays 0 when no Base64 content was downloaded; otherwise the float from imageSize
		// is truncated, so 12.7 becomes 12.
		float imageSize = 0.0F;
		if (StringUtils.isNotEmpty(imgMetaDto.getFileContentWithBase64Encode()))
		{
			imageSize = quotePriceValidate.imageSize(imgMetaDto.getFileContentWithBase64Encode());
		}
		apisBusiUploadAttachment.setAttaSize((int)imageSize);
		apisBusiUploadAttachmentService.saveOrUpdate(apisBusiUploadAttachment);
	}
}

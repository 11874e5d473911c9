/*
 * Handles a claim report request from an eco channel in three steps that pass data only through
 * the request and response objects. dataCompletion validates and fills the request, and execute
 * forwards it to the core claims API. When the core reply has no error code, execute also stores
 * the attachment upload records together with a task. beforeReturn then turns a successful core
 * reply into the channel's response, or throws an error carrying the core message. Both execute
 * and beforeReturn read the head of the core response, so they expect it to be present.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.EcoErrorCodeEnum;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.EcoRegistDataCompletion;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.EcoExtendInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillEcoResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.EcoClaimInfoReturn;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.EcoGeneralInfoReturn;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUploadAttachment;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUploadAttachmentService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimOpenBillApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 生态理赔报案操作
 *
 */
@Slf4j
public class EcoClaimsOpenBillHandler implements BusinessHandler {

    @Autowired
    EcoRegistDataCompletion ecoRegistDataCompletion;

    @Autowired
    CoreClaimOpenBillApi coreClaimsApi;

    @Autowired
    ApisBusiUploadAttachmentService apisBusiUploadAttachmentService;

    /**
     * Runs the structural check before checkData, because checkData reads the eco request body
     * taken from the same request. Filling happens only after both checks pass. The method returns
     * the same request instance it received.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        //报文检测
        ecoRegistDataCompletion.checkRequest(request);
        //报文内数据检测
        ecoRegistDataCompletion.checkData(request.getClaimOpenBillEcoRequest());
        //报文内数据补全
        ecoRegistDataCompletion.completion(request);
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // Forwards the prepared request to the core open-bill API. Its reply is what beforeReturn
        // later reads for the error code, the error message and the registration number.
        StanderResponse standerResponse =  coreClaimsApi.claimsOpenBill(request);
        // Hutool's isEmpty treats null as empty, so a missing core reply is reported as ERROR_C01
        // instead of failing further down.
        if (ObjectUtil.isEmpty(standerResponse)) {
            throw new ApisBusinessException(EcoErrorCodeEnum.ERROR_C01.getValue(),EcoErrorCodeEnum.ERROR_C01.getKey());
        }
        // A null, empty or whitespace-only error code counts as success. Only then are attachments
        // recorded, so a rejected report stores nothing. The records are saved before beforeReturn
        // builds the reply, so an exception from saving ends execute.
        if (StringUtils.isBlank(standerResponse.getClaimOpenBillServiceResponse().getHead().getErrorCode())){
            //异步多媒体上传
            asyncUploadMedia(request ,standerResponse);
        }
        return standerResponse;
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // Uses the same blank-error-code test as execute, so the attachment saving and the success
        // reply follow the same condition.
        if (StringUtils.isBlank(response.getClaimOpenBillServiceResponse().getHead().getErrorCode())){
            EcoGeneralInfoReturn generalInfoReturn = EcoGeneralInfoReturn.builder()
                    .uuid(request.getClaimOpenBillEcoRequest().getGeneralInfo().getUuid())
                    .errorCode(EcoErrorCodeEnum.SUCCESS_C00.getKey())
                    .errorMessage(EcoErrorCodeEnum.SUCCESS_C00.getValue()).build();

            // saveTimes is the time this reply is built, formatted with second precision. registNo
            // is copied from the core response body.
            EcoClaimInfoReturn claimInfoReturn = EcoClaimInfoReturn.builder()
                    .saveResult(EcoErrorCodeEnum.SUCCESS_C00.getKey())
                    .saveMessage(EcoErrorCodeEnum.SUCCESS_C00.getValue())
                    .saveTimes(DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss"))
                    .registNo(response.getClaimOpenBillServiceResponse().getBody().getRegistNo())
                    .damageFlag(request.getClaimOpenBillEcoRequest().getClaimOpenBillEco().getDamageFlag())
                    .build();

            ClaimOpenBillEcoResponse ecoResponse = ClaimOpenBillEcoResponse.builder()
                    .generalInfoReturn(generalInfoReturn)
                    .claimInfoReturn(claimInfoReturn).build();

            response.setClaimOpenBillEcoResponse(ecoResponse);
            // Echoes the caller's request header back on the response.
            response.setHeader(request.getHeader());
            return response;
        }else {
            // Passes the core system's error message through, paired with the ERROR_C01 key.
            throw new ApisBusinessException(response.getClaimOpenBillServiceResponse().getHead().getErrorMessage(),EcoErrorCodeEnum.ERROR_C01.getKey());
        }
    }

    /**
     * 异步多媒体上传
     */
    public void asyncUploadMedia(StanderRequest request ,StanderResponse response){
        // The list can be empty when no URLs were sent. It is still handed to saveWithTask
        // together with the task log.
        List<ApisBusiUploadAttachment> attachments = convertAttachment(request,response);
        ApisBusiTaskLog taskLog = new ApisBusiTaskLog();
        // Only the push type is set on the task log here. It marks the task as a claim attachment
        // upload.
        taskLog.setPushType(ApisAutoTaskConstantsEnum.CLAIM_ATTACHMENTS_UPLOAD_YAO_LIAN.getValue());
        apisBusiUploadAttachmentService.saveWithTask(attachments,taskLog);
    }

    /**
     * 数据转换多媒体上传所需数据
     */
    private  List<ApisBusiUploadAttachment> convertAttachment(StanderRequest request, StanderResponse response){
        List<ApisBusiUploadAttachment> list = new ArrayList<>();

        // Each of the three fixed documents is added only when its URL is non-blank. The list
        // order is business licence, ID front, ID back, then the extended entries.
        String businessLicenseUrl = request.getClaimOpenBillEcoRequest().getClaimOpenBillEco().getBusinessLicense();
        if (StringUtils.isNotBlank(businessLicenseUrl)){
            ApisBusiUploadAttachment businessLicense = new ApisBusiUploadAttachment();
            businessLicense.setCreator(request.getHeader().getUserCode());//操作人
            businessLicense.setBusinessNo(response.getClaimOpenBillServiceResponse().getBody().getRegistNo());//关联业务编号
            businessLicense.setAttaThirdPath(businessLicenseUrl);//自定义第三方系统url
            // Every record built in this method shares this business type "C", status "1", the
            // header's user code as creator and the core registration number as business number.
            businessLicense.setBusinessType("C");//业务类型
            businessLicense.setStatus("1");//上传状态
            businessLicense.setAttaName("营业执照");
            list.add(businessLicense);
        }

        String payeeIdNoFrontUrl = request.getClaimOpenBillEcoRequest().getClaimOpenBillEco().getPayeeIdNoFront();
        if (StringUtils.isNotBlank(payeeIdNoFrontUrl)){
            ApisBusiUploadAttachment payeeIdNoFront = new ApisBusiUploadAttachment();
            payeeIdNoFront.setCreator(request.getHeader().getUserCode());
            payeeIdNoFront.setBusinessNo(response.getClaimOpenBillServiceResponse().getBody().getRegistNo());
            payeeIdNoFront.setAttaThirdPath(payeeIdNoFrontUrl);
            payeeIdNoFront.setBusinessType("C");
            payeeIdNoFront.setStatus("1");
            payeeIdNoFront.setAttaName("身份证正面");
            list.add(payeeIdNoFront);
        }
        String payeeIdNoBackUrl = request.getClaimOpenBillEcoRequest().getClaimOpenBillEco().getPayeeIdNoBack();
        if (StringUtils.isNotBlank(payeeIdNoBackUrl)){
            ApisBusiUploadAttachment payeeIdNoBack = new ApisBusiUploadAttachment();
            payeeIdNoBack.setCreator(request.getHeader().getUserCode());
            payeeIdNoBack.setBusinessNo(response.getClaimOpenBillServiceResponse().getBody().getRegistNo());
            payeeIdNoBack.setAttaThirdPath(payeeIdNoBackUrl);
            payeeIdNoBack.setBusinessType("C");
            payeeIdNoBack.setStatus("1");
            payeeIdNoBack.setAttaName("身份证反面");
            list.add(payeeIdNoBack);
        }
        List<EcoExtendInfoDTO> extendInfos = request.getClaimOpenBillEcoRequest().getExtendInfos();
        // Each extended entry yields one record built from its url, with no blank check on that
        // url. The file name uses the zero-based index, so two entries become 理赔所需文件-0.csv and
        // 理赔所需文件-1.csv.
        if (ObjectUtils.isNotEmpty(extendInfos)){
            for (int i = 0; i < extendInfos.size(); i++) {
                EcoExtendInfoDTO ecoExtendInfoDTO = extendInfos.get(i);
                ApisBusiUploadAttachment extend = new ApisBusiUploadAttachment();
                extend.setCreator(request.getHeader().getUserCode());
                extend.setBusinessNo(response.getClaimOpenBillServiceResponse().getBody().getRegistNo());
                extend.setAttaThirdPath(ecoExtendInfoDTO.getUrl());
                extend.setBusinessType("C");
                extend.setStatus("1");
                extend.setAttaName("理赔所需文件-"+i+".csv");
                list.add(extend);
            }
        }
        return list;
    }
}

/*
 * Builds third-party claim-registration requests from stored claim records, posts them to a
 * configured endpoint, and records each attempt in an analysis task log. Two entry paths, one per
 * project code "YKF" and one per "YQ", share convertMain for the claim header. They differ in how
 * the payee and anti-money-laundering blocks are filled, and both hand off to
 * pushThirdpClaimRegist, which sends the request and inserts or updates the task log. Compensation
 * runs in two stages: compensateThirdpClaimRegistTask inserts status "0" logs for registrations
 * not yet pushed, and pushThirdpClaimRegistTask then either rebuilds the request from the database
 * or replays the JSON saved in pushContent. When the endpoint rejects a claim, pushEndCaseToMx
 * sends a rejection end-case notice with a zero payment.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.push.core;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.cyrezo.ralbero.apis.business.app.analysisapp.push.agent.MxClaimEndCasePushService;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYkfClaimEndCaseClaim;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYkfClaimEndCaseRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYqClaimEndCasePaymentInfo;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYqClaimEndCaseRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistBody;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistClaimMain;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistImageData;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistPayee;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistPayeeAml;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistPayeeAmlCom;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRequestHead;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpCustomerBeneficiaryInfo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpCustomerCertifyInfo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.resp.ThirdpClaimResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.ChannelUserConfigUtil;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.ClaimMediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.AnalysisConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMediaService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimRegistService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @Description 理赔报案信息推送
 */
@Service
public class ThirdpClaimRegistPushService {

    /**
     * Used with the warn level to record full request and response bodies, and with the error
     * level for failures.
     */
    private static final Logger log = LoggerFactory.getLogger(ThirdpClaimRegistPushService.class);

    /**
     * Persists task logs: updateById for logs that already have an id, saveTaskInfo for new ones,
     * saveBatch for compensation.
     */
    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    /**
     * Looks up insured details, product code and policy effective time, with separate lookups for
     * the YKF and YQ projects.
     */
    @Autowired
    ApisBusiMxAddInsuredVoucherService apisBusiMxAddInsuredVoucherService;

    @Autowired
    ApisBusiMxClaimRegistService apisBusiMxClaimRegistService;

    @Autowired
    ApisBusiMxClaimMediaService apisBusiMxClaimMediaService;

    /**
     * Source of nearly every fixed field in the payloads; each value is read by key at the point
     * of use rather than cached in this class.
     */
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Maps channel values to codes: bank code by bank name, sex, and certificate type.
     */
    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    HttpRequestService httpRequestService;

    /**
     * Uploads media for YKF pushes and returns the list whose media URLs are then sent.
     */
    @Autowired
    ClaimMediaUploadUtil claimMediaUploadUtil;

    /**
     * Receives the rejection end-case requests built in pushEndCaseToMx.
     */
    @Autowired
    MxClaimEndCasePushService mxClaimEndCasePushService;

    @Autowired
    ChannelUserConfigUtil channelUserConfigUtil;

    /**
     * Endpoint for every push; when it is blank, pushThirdpClaimRegist skips sending and marks a
     * supplied task log with status "5".
     */
    @Value("${coreapi.thirdp.claimRegist.url}")
    String thirdpClaimRegistUrl;

    /**
     * Bound at startup; no default is given, so the property must be present for this bean to be
     * created.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    /**
     * Number of decimal places every stored amount is shifted left before sending:
     * movePointLeft(2) turns 12345 into 123.45.
     */
    private static final Integer POINT = 2;

    /**
     * 转换数据并推送--药康付
     * @param regist 立案信息
     * @param mediaList 影像信息
     * @param taskLog 任务日志--没有是传null
     */
    public void convertYkfAndPush(ApisBusiMxClaimRegist regist, List<ApisBusiMxClaimMedia> mediaList, ApisBusiAnalysisTaskLog taskLog){
        // Exceptions raised by pushThirdpClaimRegist are caught inside it, so the handlers here
        // see only upload and conversion failures. A business exception, such as the one
        // convertMain raises for a missing registration, marks the task log with status "4" and
        // its message; any other exception is only logged and leaves the log unchanged.
        try {
            //将影像上传并转换url
            mediaList = claimMediaUploadUtil.asyncUploadMxClaimMedia(regist, mediaList);
            //数据转换
            ThirdpClaimRegistClaimMain main = convertMain(regist);
            // The YKF payee is built almost entirely from configuration; only the amounts come
            // from the registration.
            List<ThirdpClaimRegistPayee> payees = convertYkfPayee(regist);
            // Yields null when there are no media, so the YKF body may carry a null image list.
            List<ThirdpClaimRegistImageData> imageDatas = convertImageData(mediaList);
            ThirdpClaimRegistBody body = ThirdpClaimRegistBody.builder().claimMain(main).payees(payees).imageDatas(imageDatas).build();
            // Every fresh build gets a new random consumerSeqNo and the current transaction date,
            // whereas a replay from pushContent resends the stored head unchanged.
            ThirdpClaimRequestHead head = ThirdpClaimRequestHead.builder()
                    .consumerSeqNo(UUID.randomUUID().toString())
                    .consumerID(apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_CONSUMER_ID"))
                    .transactionDate(new Date())
                    .build();
            ThirdpClaimRequest thirdpClaimRequest = ThirdpClaimRequest.builder().head(head).body(body).build();

            // Also persists the task log; when taskLog is null, a new log is created and inserted
            // there.
            pushThirdpClaimRegist(thirdpClaimRequest, taskLog);
        } catch (ApisBusinessException e) {
            log.error("药康付-理赔报案信息上传碎管异常，claimApplyId:{}", regist.getClaimApplyId(), e);
            taskLog.setPushStatus("4");
            taskLog.setErrMsg(e.getMessage());
            apisBusiAnalysisTaskLogService.updateById(taskLog);
        } catch (Exception e) {
            log.error("药康付-理赔报案信息上传碎管异常，claimApplyId:{}", regist.getClaimApplyId(), e);
        }
    }

    /**
     * 药企-理赔报案信息上传碎管接口
     */
    public void convertYqAndPush(ApisBusiMxClaimRegist regist, ApisBusiAnalysisTaskLog taskLog){
        // The YQ path sends no images and does no upload; a conversion failure marks a supplied
        // log with status "4".
        try {
            //数据转换
            ThirdpClaimRegistClaimMain main = convertMain(regist);
            // May return the YKF-style company payee; see the name check in convertYqPayee.
            List<ThirdpClaimRegistPayee> payees = convertYqPayee(regist);
            // Sends an empty image list rather than null, unlike the YKF path when it has no
            // media.
            ThirdpClaimRegistBody body = ThirdpClaimRegistBody.builder().claimMain(main).payees(payees).imageDatas(Lists.newArrayList()).build();
            ThirdpClaimRequestHead head = ThirdpClaimRequestHead.builder()
                    .consumerSeqNo(UUID.randomUUID().toString())
                    .consumerID(apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_CONSUMER_ID"))
                    .transactionDate(new Date())
                    .build();
            ThirdpClaimRequest thirdpClaimRequest = ThirdpClaimRequest.builder().head(head).body(body).build();

            pushThirdpClaimRegist(thirdpClaimRequest, taskLog);
        } catch (Exception e) {
            log.error("药企-理赔报案信息上传碎管异常:", e);
            // Without this guard a direct call with no log would fail inside the handler.
            if(ObjectUtil.isNotEmpty(taskLog)){
                taskLog.setPushStatus("4");
                // StringUtils.substring returns null for a null message and the whole string when
                // it is shorter than PUSH_ERR_MSG_LIMIT, so the stored text never exceeds the
                // limit.
                taskLog.setErrMsg(StringUtils.substring(e.getMessage(), 0, ModelConstants.PUSH_ERR_MSG_LIMIT));
                apisBusiAnalysisTaskLogService.updateById(taskLog);
            }
        }
    }

    /**
     * Maps each media record to one image entry; a null or empty list yields null rather than an
     * empty list.
     */
    private List<ThirdpClaimRegistImageData> convertImageData(List<ApisBusiMxClaimMedia> mediaList){
        if(ObjectUtils.isEmpty(mediaList)){
            return null;
        }
        return mediaList.stream().map(media -> {
            ThirdpClaimRegistImageData imageData = new ThirdpClaimRegistImageData();
            // The data type is one configured value, identical for every image and read again for
            // each item.
            imageData.setDataType(apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_DATA_TYPE"));
            // In the YKF path this URL is the one set by the upload step, because the media list
            // was replaced by the upload result before conversion.
            imageData.setDataUrl(media.getMediaUrl());
            // The file name joins media number and suffix: "M001" with "jpg" gives "M001.jpg".
            imageData.setDataName(media.getMediaNo() + "." + media.getFileSuffix());
            return imageData;
        }).collect(Collectors.toList());
    }

    /**
     * 药康付-负责人、领款人填充
     */
    private List<ThirdpClaimRegistPayee> convertYkfPayee(ApisBusiMxClaimRegist regist){
        // Always exactly one payee in the returned list.
        List<ThirdpClaimRegistPayee> payees = new ArrayList<>();
        ThirdpClaimRegistPayee payee = new ThirdpClaimRegistPayee();
        payee.setCompensateType(apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_COMPENSATE_TYPE"));
        payee.setPayeeName(apisChannelConfigsService.getConfigValue("MX_YKF_PAYEE_NAME"));
        payee.setPayeeAccount(apisChannelConfigsService.getConfigValue("MX_YKF_PAYEE_ACCOUNT"));
        payee.setPayeeAmlType(apisChannelConfigsService.getConfigValue("MX_YKF_PAYEE_AML_TYPE"));
        payee.setBankCode(apisChannelConfigsService.getConfigValue("MX_YKF_BANK_CODE"));
        payee.setBankName(apisChannelConfigsService.getConfigValue("MX_YKF_BANK_NAME"));
        payee.setPaymentMethod(apisChannelConfigsService.getConfigValue("MX_YKF_PAYMENT_METHOD"));
        payee.setPaymentType(apisChannelConfigsService.getConfigValue("MX_YKF_PAYMENT_TYPE"));
        // Claim and loss amounts are the same scaled value in string form, for example 500000
        // becomes "5000.00".
        payee.setClaimAmount(regist.getAppClaimAmount().movePointLeft(POINT).toString());
        payee.setLossAmount(regist.getAppClaimAmount().movePointLeft(POINT).toString());
        // 金额达到反洗钱阈值时包含以下信息
        if (ObjectUtils.isNotEmpty(regist.getAppClaimAmount())
                && regist.getAppClaimAmount().movePointLeft(POINT).compareTo(AnalysisConstants.THIRDP_NEED_FXQ_MAX) > -1) {
            // The check is inclusive: compareTo(...) > -1 means the scaled amount is at least
            // THIRDP_NEED_FXQ_MAX. Above that, the payee carries one insured AML record and one
            // company AML record.
            ThirdpClaimRegistPayeeAml payeeAml = fillInsuredFxq(regist);
            List<ThirdpClaimRegistPayeeAml> payeeAmlList = new ArrayList<>();
            payeeAmlList.add(payeeAml);
            payee.setPayeeAmlList(payeeAmlList);

            // The company AML block is filled wholly from configuration, independent of the
            // registration.
            ThirdpClaimRegistPayeeAmlCom payeeAmlCom = fillPayeeComFxq();
            List<ThirdpClaimRegistPayeeAmlCom> payeeAmlComList = new ArrayList<>();
            payeeAmlComList.add(payeeAmlCom);
            payee.setPayeeAmlComList(payeeAmlComList);
        }
        // Below the threshold the payee goes out with no AML lists set.
        payees.add(payee);
        return payees;
    }

    /**
     * 药企--负责人、领款人填充
     */
    private List<ThirdpClaimRegistPayee> convertYqPayee(ApisBusiMxClaimRegist regist){
        // An account name equal to the configured company name is treated as the configured
        // company payee, so the YKF builder is reused, including its company AML block. A blank or
        // different name falls through to a payee built from the registration's bank details.
        if(StringUtils.isNotBlank(regist.getPayeeBankAccountName())
                && regist.getPayeeBankAccountName().equals(apisChannelConfigsService.getConfigValue("PAYEE_AML_TYPE_COMPANY_NAME"))){
            return convertYkfPayee(regist);
        }
        List<ThirdpClaimRegistPayee> payees = new ArrayList<>();
        ThirdpClaimRegistPayee payee = new ThirdpClaimRegistPayee();
        // The bank code is looked up under the code type "PRPDBANK" by the registration's bank
        // name, and the bank name itself is sent as given.
        payee.setBankCode(apisChannelCodeService.getValueByCode("PRPDBANK", regist.getPayeeBankName()));
        payee.setBankName(regist.getPayeeBankName());
        payee.setPaymentMethod(apisChannelConfigsService.getConfigValue("MX_YKF_PAYMENT_METHOD"));
        payee.setPaymentType(apisChannelConfigsService.getConfigValue("MX_YKF_PAYMENT_TYPE"));
        payee.setClaimAmount(regist.getAppClaimAmount().movePointLeft(POINT).toString());
        payee.setLossAmount(regist.getAppClaimAmount().movePointLeft(POINT).toString());
        payee.setCompensateType(apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_COMPENSATE_TYPE"));
        // Name and account come from the registration here, instead of from configuration as on
        // the YKF path.
        payee.setPayeeName(regist.getPayeeBankAccountName());
        payee.setPayeeAccount(regist.getAccountNo());
        // The AML type is fixed to "1" on this path, while the YKF path reads it from
        // configuration.
        payee.setPayeeAmlType("1");

        if (ObjectUtils.isNotEmpty(regist.getAppClaimAmount())
                && regist.getAppClaimAmount().movePointLeft(POINT).compareTo(AnalysisConstants.THIRDP_NEED_FXQ_MAX) > -1) {
            // Same inclusive threshold as the YKF path, but it adds two person records in order,
            // insured first and then payee, and no company block.
            List<ThirdpClaimRegistPayeeAml> payeeAmlList = new ArrayList<>();
            ThirdpClaimRegistPayeeAml insuredFxq = fillInsuredFxq(regist);
            ThirdpClaimRegistPayeeAml payeeFxq = fillPayeeFxq(regist);
            payeeAmlList.add(insuredFxq);
            payeeAmlList.add(payeeFxq);
            payee.setPayeeAmlList(payeeAmlList);
        }
        payees.add(payee);
        return payees;
    }

    /**
     * 领款公司反洗钱信息填充
     */
    private  ThirdpClaimRegistPayeeAmlCom fillPayeeComFxq() {
        // Every field comes from configuration. The capital amount must be a numeric string,
        // otherwise the BigDecimal constructor throws and the caller's catch abandons the whole
        // push.
        ThirdpClaimRegistPayeeAmlCom payeeAmlCom = new ThirdpClaimRegistPayeeAmlCom();
        payeeAmlCom.setInsureComName(apisChannelConfigsService.getConfigValue("MX_YKF_PAYEE_NAME"));
        payeeAmlCom.setInsureIndustry(apisChannelConfigsService.getConfigValue("MX_YKF_COM_INSURE_INDUSTRY"));
        payeeAmlCom.setRegistCapitalAmount(new BigDecimal(apisChannelConfigsService.getConfigValue("MX_YKF_COM_REGIST_CAPITAL_AMOUNT")));
        payeeAmlCom.setRegistCapitalCurrency(apisChannelConfigsService.getConfigValue("MX_YKF_COM_REGIST_CAPITAL_CURRENCY"));
        payeeAmlCom.setInsureComAddress(apisChannelConfigsService.getConfigValue("MX_YKF_COM_INSURE_COM_ADDRESS"));
        payeeAmlCom.setInsureComBussScope(apisChannelConfigsService.getConfigValue("MX_YKF_COM_INSURE_COM_BUSS_SCOPE"));
        payeeAmlCom.setInsureComBusinessCode(apisChannelConfigsService.getConfigValue("MX_YKF_COM_INSURE_COM_BUSINESS_CODE"));

        // Four certificate entries are added in a fixed order: three person entries (legal,
        // principal, business) and then the company entry.
        List<ThirdpCustomerCertifyInfo> ccustomerCertifyInfo = new ArrayList<>();
        String certifyOrPersonFlag = apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_PERSON_FLAG");
        String personValidDate = apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_PERSON_VALID_DATE");
        String certifyType = apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_PERSON_CERTIFY_TYPE");
        String certifName = apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_PERSON_CERTIF_NAME");
        String certifyNo = apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_PERSON_CERTIFY_NO");
        // The three person entries share flag, certificate type, name, number and valid date, and
        // differ only in the person-type key read for each.
        ThirdpCustomerCertifyInfo personInfoLegal = new ThirdpCustomerCertifyInfo();
        personInfoLegal.setCertifyOrPersonFlag(certifyOrPersonFlag);
        String certifyOrPersonTypeLegal = apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_PERSON_TYPE_LEGAL");
        personInfoLegal.setCertifyOrPersonType(certifyOrPersonTypeLegal);
        personInfoLegal.setCertifyType(certifyType);
        personInfoLegal.setCertifName(certifName);
        personInfoLegal.setCertifyNo(certifyNo);
        // Dates use the yyyy-MM-dd pattern with hutool DateUtil.parse; a value in any other format
        // fails to parse.
        personInfoLegal.setValidDate(DateUtil.parse(personValidDate, "yyyy-MM-dd"));
        ThirdpCustomerCertifyInfo personInfoPrincipal = new ThirdpCustomerCertifyInfo();
        personInfoPrincipal.setCertifyOrPersonFlag(certifyOrPersonFlag);
        String certifyOrPersonTypePrincipal = apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_PERSON_TYPE_PRINCIPAL");
        personInfoPrincipal.setCertifyOrPersonType(certifyOrPersonTypePrincipal);
        personInfoPrincipal.setCertifyType(certifyType);
        personInfoPrincipal.setCertifName(certifName);
        personInfoPrincipal.setCertifyNo(certifyNo);
        personInfoPrincipal.setValidDate(DateUtil.parse(personValidDate, "yyyy-MM-dd"));
        ThirdpCustomerCertifyInfo personInfoBusiness = new ThirdpCustomerCertifyInfo();
        personInfoBusiness.setCertifyOrPersonFlag(certifyOrPersonFlag);
        String certifyOrPersonTypeBusiness = apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_PERSON_TYPE_BUSINESS");
        personInfoBusiness.setCertifyOrPersonType(certifyOrPersonTypeBusiness);
        personInfoBusiness.setCertifyType(certifyType);
        personInfoBusiness.setCertifName(certifName);
        personInfoBusiness.setCertifyNo(certifyNo);
        personInfoBusiness.setValidDate(DateUtil.parse(personValidDate, "yyyy-MM-dd"));
        // The company entry uses its own set of configuration keys for every field, including its
        // valid date.
        ThirdpCustomerCertifyInfo certifyInfo = new ThirdpCustomerCertifyInfo();
        certifyInfo.setCertifyOrPersonFlag(apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_COMPANY_FLAG"));
        certifyInfo.setCertifyOrPersonType(apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_COMPANY_TYPE"));
        certifyInfo.setCertifyType(apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_COMPANY_CERTIFY_TYPE"));
        certifyInfo.setCertifName(apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_COMPANY_CERTIF_NAME"));
        certifyInfo.setCertifyNo(apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_COMPANY_CERTIFY_NO"));
        String validDate = apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_COMPANY_VALID_DATE");
        certifyInfo.setValidDate(DateUtil.parse(validDate, "yyyy-MM-dd"));

        ccustomerCertifyInfo.add(personInfoLegal);
        ccustomerCertifyInfo.add(personInfoPrincipal);
        ccustomerCertifyInfo.add(personInfoBusiness);
        ccustomerCertifyInfo.add(certifyInfo);
        payeeAmlCom.setCcustomerCertifyInfo(ccustomerCertifyInfo);

        // Exactly one beneficiary entry, also entirely from configuration.
        List<ThirdpCustomerBeneficiaryInfo> ccustomerBeneficiaryInfo = new ArrayList<>();
        ThirdpCustomerBeneficiaryInfo beneficiaryInfo = new ThirdpCustomerBeneficiaryInfo();
        beneficiaryInfo.setBeneficiaryName(apisChannelConfigsService.getConfigValue("MX_YKF_COM_BENEFICIARY_NAME"));
        beneficiaryInfo.setBeneficiaryNationality(apisChannelConfigsService.getConfigValue("MX_YKF_COM_BENEFICIARY_NATIONALITY"));
        beneficiaryInfo.setBeneficiaryOccupation(apisChannelConfigsService.getConfigValue("MX_YKF_COM_BENEFICIARY_OCCUPATION"));
        beneficiaryInfo.setBeneficiaryAddressType(apisChannelConfigsService.getConfigValue("MX_YKF_COM_BENEFICIARY_ADDRESS_TYPE"));
        beneficiaryInfo.setBeneficiaryAddress(apisChannelConfigsService.getConfigValue("MX_YKF_COM_BENEFICIARY_ADDRESS"));
        beneficiaryInfo.setBeneficiaryCertifyType(apisChannelConfigsService.getConfigValue("MX_YKF_COM_BBENEFICIARY_CERTIFY_TYPE"));
        beneficiaryInfo.setBeneficiaryCertifyNo(apisChannelConfigsService.getConfigValue("MX_YKF_COM_BENEFICIARY_CERTIFY_NO"));
        String beneficiaryCertifyValidDate = apisChannelConfigsService.getConfigValue("MX_YKF_COM_BENEFICIARY_CERTIFY_VALID_DATE");
        beneficiaryInfo.setBeneficiaryCertifyValidDate(DateUtil.parse(beneficiaryCertifyValidDate, "yyyy-MM-dd"));
        beneficiaryInfo.setInsuredRelationCode(apisChannelConfigsService.getConfigValue("MX_YKF_COM_INSURED_RELATION_CODE"));
        beneficiaryInfo.setInsuredRelationName(apisChannelConfigsService.getConfigValue("MX_YKF_COM_INSURED_RELATION_NAME"));
        beneficiaryInfo.setInsuredRelationDetail(apisChannelConfigsService.getConfigValue("MX_YKF_COM_INSURED_RELATION_DETAIL"));
        beneficiaryInfo.setPayeeRelationCode(apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_RELATION_CODE"));
        beneficiaryInfo.setPayeeRelationName(apisChannelConfigsService.getConfigValue("MX_YKF_COM_PAYEE_RELATION_NAME"));
        ccustomerBeneficiaryInfo.add(beneficiaryInfo);
        payeeAmlCom.setCcustomerBeneficiaryInfo(ccustomerBeneficiaryInfo);

        return payeeAmlCom;
    }

    //常量需要的被保人反洗钱属性
    private ThirdpClaimRegistPayeeAml fillInsuredFxq(ApisBusiMxClaimRegist regist){
        // The insured lookup depends on the project code. For any code other than "YKF" or "YQ"
        // the map stays null, and only the configured fields below get set.
        ThirdpClaimRegistPayeeAml payeeAml = new ThirdpClaimRegistPayeeAml();
        Map<String, String> insured = null;
        if ("YKF".equals(regist.getProjectCode())) {
            insured = apisBusiMxAddInsuredVoucherService.getInsuredInfo(regist.getContractNo(), regist.getMxPolicyNo(), regist.getOrderNo());
        } else if ("YQ".equals(regist.getProjectCode())) {
            insured = apisBusiMxAddInsuredVoucherService.getInsuredInfoToYq(regist.getContractNo(), regist.getPolicyNo(), regist.getMxPolicyNo());
        }

        log.warn("反洗钱-被保人信息：{}", JSON.toJSONString(insured));
        // Name, sex, certificate type, certificate number and mobile are set only when the lookup
        // returned data; otherwise they stay unset.
        if(ObjectUtils.isNotEmpty(insured)){
            payeeAml.setInsuredName(insured.get("insured_name"));
            // Sex falls back to a value derived from the looked-up credential number when gender
            // is blank or unmapped.
            String sex = getSexElseDefault(insured.get("gender"), insured.get("credential_no"));
            payeeAml.setInsuredSex(sex);
            // Certificate type is mapped through code type "mxClaimThirdpPayeeAmlCertifyType"; a
            // blank or unmapped value falls back to configuration key
            // THIRDP_INSURED_FXQ_CERTIFY_TYPE.
            String insuredCertifyType = getCodeValueElseDefault(insured.get("credential_type"), "mxClaimThirdpPayeeAmlCertifyType", "THIRDP_INSURED_FXQ_CERTIFY_TYPE");
            payeeAml.setInsuredCertifyType(insuredCertifyType);
            payeeAml.setInsuredCertifyNo(insured.get("credential_no"));
            payeeAml.setInsuredMobile(regist.getReportPhone());
        }

        // Nationality, occupation, address, valid date and relation fields are always taken from
        // the THIRDP_INSURED_FXQ_* configuration, whatever the lookup returned.
        payeeAml.setInsuredNationality(apisChannelConfigsService.getConfigValue("THIRDP_INSURED_FXQ_INSURED_NATIONALITY"));
        payeeAml.setInsuredOccupation(apisChannelConfigsService.getConfigValue("THIRDP_INSURED_FXQ_INSURED_OCCUPATION"));
        payeeAml.setInsuredAddressType(apisChannelConfigsService.getConfigValue("THIRDP_INSURED_FXQ_INSURED_ADDRESS_TYPE"));
        payeeAml.setInsuredAddress(apisChannelConfigsService.getConfigValue("THIRDP_INSURED_FXQ_INSURED_ADDRESS"));

        String insuredCertifyValidDate = apisChannelConfigsService.getConfigValue("THIRDP_INSURED_FXQ_CERTIFY_VALID_DATE");
        payeeAml.setInsuredCertifyValidDate(DateUtil.parse(insuredCertifyValidDate, "yyyy-MM-dd"));
        payeeAml.setInsuredRelationCode(apisChannelConfigsService.getConfigValue("THIRDP_INSURED_FXQ_INSURED_RELATION_CODE"));
        payeeAml.setInsuredRelationName(apisChannelConfigsService.getConfigValue("THIRDP_INSURED_FXQ_INSURED_RELATION_NAME"));
        payeeAml.setInsuredRelationDetail(apisChannelConfigsService.getConfigValue("THIRDP_INSURED_FXQ_INSURED_RELATION_DETAIL"));
        payeeAml.setPayeeRelationCode(apisChannelConfigsService.getConfigValue("THIRDP_INSURED_FXQ_PAYEE_RELATION_CODE"));
        payeeAml.setPayeeRelationName(apisChannelConfigsService.getConfigValue("THIRDP_INSURED_FXQ_PAYEE_RELATION_NAME"));

        return payeeAml;
    }

    //领款人反洗钱属性
    private ThirdpClaimRegistPayeeAml fillPayeeFxq(ApisBusiMxClaimRegist regist){
        // Repeats the insured lookup of fillInsuredFxq but takes only gender from it; name and
        // certificate data come from the registration itself.
        ThirdpClaimRegistPayeeAml payeeAml = new ThirdpClaimRegistPayeeAml();
        Map<String, String> insured = null;
        if ("YKF".equals(regist.getProjectCode())) {
            insured = apisBusiMxAddInsuredVoucherService.getInsuredInfo(regist.getContractNo(), regist.getMxPolicyNo(), regist.getOrderNo());
        } else if ("YQ".equals(regist.getProjectCode())) {
            insured = apisBusiMxAddInsuredVoucherService.getInsuredInfoToYq(regist.getContractNo(), regist.getPolicyNo(), regist.getMxPolicyNo());
        }

        log.warn("反洗钱-领款人信息：{}", JSON.toJSONString(insured));
        if(ObjectUtils.isNotEmpty(insured)){
            // The fallback ID number here is the registration's insured ID number, not the
            // looked-up credential number.
            String sex = getSexElseDefault(insured.get("gender"), regist.getInsuredIdNo());
            payeeAml.setInsuredSex(sex);
        }
        payeeAml.setInsuredName(regist.getInsuredName());
        payeeAml.setInsuredNationality(apisChannelConfigsService.getConfigValue("THIRDP_PAYEE_AML_FXQ_NATIONALITY"));
        payeeAml.setInsuredOccupation(apisChannelConfigsService.getConfigValue("THIRDP_PAYEE_AML_FXQ_OCCUPATION"));
        payeeAml.setInsuredAddressType(apisChannelConfigsService.getConfigValue("THIRDP_PAYEE_AML_FXQ_ADDRESS_TYPE"));
        payeeAml.setInsuredAddress(apisChannelConfigsService.getConfigValue("THIRDP_PAYEE_AML_FXQ_ADDRESS"));
        payeeAml.setInsuredMobile(regist.getReportPhone());
        // An unmapped ID type yields an empty string, with no configured default, unlike the
        // certificate type in fillInsuredFxq.
        ApisChannelCode channelCode = apisChannelCodeService.getByChannelValue("mxClaimThirdpPayeeAmlCertifyType", regist.getInsuredIdType());
        payeeAml.setInsuredCertifyType(ObjectUtils.isNotEmpty(channelCode) ? channelCode.getValue() : "");
        payeeAml.setInsuredCertifyNo(regist.getInsuredIdNo());
        // Uses the THIRDP_PAYEE_AML_FXQ_* configuration keys, a set separate from the insured
        // record's keys.
        String insuredCertifyValidDate = apisChannelConfigsService.getConfigValue("THIRDP_PAYEE_AML_FXQ_CERTIFY_VALID_DATE");
        payeeAml.setInsuredCertifyValidDate(DateUtil.parse(insuredCertifyValidDate, "yyyy-MM-dd"));
        payeeAml.setInsuredRelationCode(apisChannelConfigsService.getConfigValue("THIRDP_PAYEE_AML_FXQ_RELATION_CODE"));
        payeeAml.setInsuredRelationName(apisChannelConfigsService.getConfigValue("THIRDP_PAYEE_AML_FXQ_RELATION_NAME"));
        payeeAml.setInsuredRelationDetail(apisChannelConfigsService.getConfigValue("THIRDP_PAYEE_AML_FXQ_RELATION_DETAIL"));
        payeeAml.setPayeeRelationCode(apisChannelConfigsService.getConfigValue("THIRDP_PAYEE_AML_FXQ_PAYEE_RELATION_CODE"));
        payeeAml.setPayeeRelationName(apisChannelConfigsService.getConfigValue("THIRDP_PAYEE_AML_FXQ_PAYEE_RELATION_NAME"));

        return payeeAml;
    }

    /**
     * Returns the code mapped under "mxClaimThirdpPayeeAmlSex" when sexValue is non-blank and has
     * a mapping; in both other cases it derives the sex from the ID number.
     */
    private String getSexElseDefault(String sexValue, String insuredIdNo){
        if(StringUtils.isNotBlank(sexValue)){
            ApisChannelCode genderCode = apisChannelCodeService.getByChannelValue("mxClaimThirdpPayeeAmlSex", sexValue);
            if(ObjectUtils.isNotEmpty(genderCode)){
                return genderCode.getValue();
            }
            return getSexByCardNo(insuredIdNo);
        }else{
            return getSexByCardNo(insuredIdNo);
        }
    }

    /**
     * Reads the second-to-last character of the number, substring(length - 2, length - 1): for
     * "…0134" the digit 3 is odd and gives "1", for "…0142" the digit 4 is even and gives "2". A
     * blank number gives "9". A non-digit in that position throws NumberFormatException, and a
     * one-character number throws an index exception.
     */
    private String getSexByCardNo(String cardNo){
        int baseNum = 2;
        String sex;
        if(StringUtils.isNotBlank(cardNo)){
            if(Integer.parseInt(cardNo.substring(cardNo.length() - baseNum, cardNo.length() - 1)) % baseNum == 0){
                sex = "2";
            } else{
                sex = "1";
            }
        } else {
            sex = "9";
        }
        return sex;
    }

    /**
     * Maps channelValue under the given code type; a blank value or a missing mapping both return
     * the configured value of defaultConfigCode.
     */
    private String getCodeValueElseDefault(String channelValue, String code, String defaultConfigCode){
        if(StringUtils.isNotBlank(channelValue)){
            ApisChannelCode mappedCode = apisChannelCodeService.getByChannelValue(code, channelValue);
            if(ObjectUtils.isNotEmpty(mappedCode)){
                return mappedCode.getValue();
            }
            return apisChannelConfigsService.getConfigValue(defaultConfigCode);
        }else {
            return apisChannelConfigsService.getConfigValue(defaultConfigCode);
        }
    }

    /**
     * Builds the shared claim header and throws ApisBusinessException for a null registration.
     * Channel code, policy effective time and registrant are set only for the "YKF" and "YQ"
     * project codes.
     */
    private ThirdpClaimRegistClaimMain convertMain(ApisBusiMxClaimRegist regist) throws ApisBusinessException {
        if(ObjectUtils.isEmpty(regist)){
            throw new ApisBusinessException("上传碎管理赔报案对应的立案信息为空", ErrorBisCodeEnum.ERR_B00002.getKey());
        }

        ThirdpClaimRegistClaimMain main = new ThirdpClaimRegistClaimMain();
        // The claim apply id also becomes the task log's business key in pushThirdpClaimRegist,
        // and it is the key pushEndCaseToMx uses to reload the registration.
        main.setClaimApplyId(regist.getClaimApplyId());
        main.setRequestType(apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_REQUEST_TYPE"));
        main.setChannelOrder(regist.getOrderNo());
        main.setChannelPolicyNo(regist.getMxPolicyNo());
        // The proposal order carries the registration's pk.
        main.setProposalOrder(regist.getPk());
        // Applied, loss and claim amounts all hold the same amount scaled by POINT.
        main.setApplyClaimAmount(regist.getAppClaimAmount().movePointLeft(POINT));
        // Report time is a LocalDateTime converted at the system default zone; it fills claim
        // time, registration time and channel apply time.
        main.setClaimTime(Date.from(regist.getReportTime().atZone(ZoneId.systemDefault()).toInstant()));
        main.setRegistTime(Date.from(regist.getReportTime().atZone(ZoneId.systemDefault()).toInstant()));
        main.setRegistType(apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_REGIST_TYPE"));
        main.setRegistRemark(regist.getContext());
        // Damage time is converted the same way.
        main.setDamageTime(Date.from(regist.getDamageTime().atZone(ZoneId.systemDefault()).toInstant()));
        main.setDamageAddress(regist.getAccidentAddress());
        main.setLossType(apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_LOSS_TYPE"));
        main.setLossAmount(regist.getAppClaimAmount().movePointLeft(POINT));
        main.setCaseDescription(regist.getCaseDetils());
        main.setAuditStatus(apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_AUDIT_STATUS"));
        main.setClaimAmount(regist.getAppClaimAmount().movePointLeft(POINT));
        main.setChannelClaimApplyTime(Date.from(regist.getReportTime().atZone(ZoneId.systemDefault()).toInstant()));
        // Create time is passed through without zone conversion.
        main.setChannelClaimCreateTime(regist.getCreateTime());

        if ("YKF".equals(regist.getProjectCode())) {
            // For YKF the channel code is resolved through the product code found by order number.
            String mxProductCode = apisBusiMxAddInsuredVoucherService.getMxProductCodeByOrderNo(regist.getOrderNo(), "YKF");
            // 渠道编码从配置中取
            main.setChannelCode(channelUserConfigUtil.getChannelCode(mxProductCode));
            // Effective time is set only when the lookup finds one.
            LocalDateTime policyEffectiveTime = apisBusiMxAddInsuredVoucherService.getPolicyEffectiveTime(regist.getContractNo(), regist.getMxPolicyNo(), regist.getOrderNo());
            if (ObjectUtils.isNotEmpty(policyEffectiveTime)) {
                main.setPolicyEffectiveTime(Date.from(policyEffectiveTime.atZone(ZoneId.systemDefault()).toInstant()));
            }
            // 报案人姓名取被保人信息中的姓名
            Map<String, String> insuredNameAndPhone = apisBusiMxAddInsuredVoucherService.getInsuredInfo(regist.getContractNo(), regist.getMxPolicyNo(), regist.getOrderNo());
            // The registrant name comes from the insured lookup, or an empty string when nothing
            // is found; the phone is always the report phone.
            main.setRegistName(ObjectUtils.isNotEmpty(insuredNameAndPhone) ? insuredNameAndPhone.get("insured_name") : "");
            main.setRegistPhone(regist.getReportPhone());
        } else if ("YQ".equals(regist.getProjectCode())) {
            // 渠道编码从配置中取
            main.setChannelCode(channelUserConfigUtil.getYqChannelCode(regist.getContractNo()));
            // For YQ, channel code and effective time are resolved from contract and policy
            // numbers instead of the order number.
            LocalDateTime policyEffectiveTime = apisBusiMxAddInsuredVoucherService.getPolicyEffectiveTimeToYq(regist.getContractNo(), regist.getPolicyNo(), regist.getMxPolicyNo());
            if (ObjectUtils.isNotEmpty(policyEffectiveTime)) {
                main.setPolicyEffectiveTime(Date.from(policyEffectiveTime.atZone(ZoneId.systemDefault()).toInstant()));
            }
            // 药企的报案人信息取立案信息中的报案人
            main.setRegistName(regist.getReportName());
            // The registrant for YQ is the reporter recorded on the registration.
            main.setRegistPhone(regist.getReportPhone());
        }

        return main;
    }

    /**
     * Sends one request and returns the task log. Status codes set here: "5" for a missing URL,
     * "2" while sending, "1" for success or an accepted rejection, and "4" for any failure.
     */
    private ApisBusiAnalysisTaskLog pushThirdpClaimRegist(ThirdpClaimRequest thirdpClaimRequest, ApisBusiAnalysisTaskLog taskLog){
        try {
            // This early return still passes through the finally block: a supplied log with an id
            // is updated again there, and a null log only produces a warning.
            if(StringUtils.isBlank(thirdpClaimRegistUrl)){
                if(ObjectUtil.isNotEmpty(taskLog)){
                    taskLog.setPushStatus("5");
                    taskLog.setErrMsg("未配置碎管理赔立案推送url");
                    apisBusiAnalysisTaskLogService.updateById(taskLog);
                }
                return taskLog;
            }

            // A missing log is replaced by a new one at step 1; an existing log has its step
            // increased, so pushStep counts attempts.
            if(ObjectUtil.isEmpty(taskLog)){
                taskLog = new ApisBusiAnalysisTaskLog();
                taskLog.setPushType(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getValue());
                taskLog.setBusinessKey(thirdpClaimRequest.getBody().getClaimMain().getClaimApplyId());
                taskLog.setPushStep(1);
            }else {
                taskLog.setPushStep(taskLog.getPushStep() + 1);
            }
            // Marked in progress before sending; the outcome below overwrites it before the
            // finally block saves.
            taskLog.setPushStatus("2");
            taskLog.setLastPushTime(LocalDateTime.now());
            taskLog.setPushTargetUrl(thirdpClaimRegistUrl);
            // The full request JSON is stored so that pushThirdpClaimRegistTask can replay it
            // later without rebuilding.
            taskLog.setPushContent(JSON.toJSONString(thirdpClaimRequest));

            log.warn("碎管理赔立案推送request报文：{}", JSON.toJSONString(thirdpClaimRequest));
            ThirdpClaimResponse response = httpRequestService.convertAndSendForAgent(thirdpClaimRegistUrl, thirdpClaimRequest, ThirdpClaimResponse.class, ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getValue());
            log.warn("碎管理赔立案推送response报文：{}", JSON.toJSONString(response));
            // A response with no head or no status counts as a failure, with a fixed message.
            if(!ObjectUtils.isEmpty(response) && !ObjectUtils.isEmpty(response.getHead()) && !ObjectUtils.isEmpty(response.getHead().getStatus())){
                // In all three outcomes the full response JSON becomes errMsg, success included.
                if(AnalysisConstants.THIRDP_CLAIM_RESPONSE_STATUS.SUCCESS.equals(response.getHead().getStatus())){
                    taskLog.setPushStatus("1");
                }else if(AnalysisConstants.THIRDP_CLAIM_RESPONSE_ERR_TYPE.REJECT.equals(response.getHead().getErrType())){
                    // A rejection is recorded as handled, and the end-case notice is sent at once;
                    // if that call throws, the catch below turns the status into "4".
                    taskLog.setPushStatus("1");
                    // 拒赔时需推送理赔结案信息
                    pushEndCaseToMx(thirdpClaimRequest);
                }else {
                    taskLog.setPushStatus("4");
                }
                taskLog.setErrMsg(JSON.toJSONString(response));
            }else {
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("碎管理赔立案推送未返回内容");
            }
        }catch (Exception e){
            // Any exception from sending or from the end-case notice lands here.
            log.error("碎管理赔立案推送失败 error:", e);
            taskLog.setPushStatus("4");
            // Messages longer than PUSH_ERR_MSG_LIMIT are cut to the limit; null or shorter
            // messages are stored as is.
            if(StringUtils.isNotBlank(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT){
                taskLog.setErrMsg(e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT));
            }else {
                taskLog.setErrMsg(e.getMessage());
            }
        }finally {
            // The log is null only when the URL was blank and none was supplied. A log without an
            // id is inserted, otherwise it is updated.
            if(taskLog == null){
                log.warn("未配置碎管理赔立案推送url，且无任务日志");
            }else if(ObjectUtils.isEmpty(taskLog.getId())){
                apisBusiAnalysisTaskLogService.saveTaskInfo(taskLog);
            }else {
                apisBusiAnalysisTaskLogService.updateById(taskLog);
            }
        }

        return taskLog;
    }

    /**
     * 补偿任务推送碎管立案信息
     */
    public void pushThirdpClaimRegistTask(ApisBusiAnalysisTaskLog taskLog) {
        // Entry point for queued task logs; the branch depends on pushStatus.
        if(ObjectUtil.isEmpty(taskLog)){
            log.error("推送任务为空");
            return;
        }

        // Status "0" logs come from compensateThirdpClaimRegistTask; the request is rebuilt from
        // the database by the claim apply id in businessKey.
        if("0".equals(taskLog.getPushStatus())){ //第一次推送
            if(StringUtils.isBlank(taskLog.getBusinessKey())){
                log.error("推送业务键businessKey为空");
                return ;
            }
            ApisBusiMxClaimRegist regist = apisBusiMxClaimRegistService.getByClaimApplyId(taskLog.getBusinessKey());
            // Media are fetched by the registration's report number, although only the YKF path
            // uses them.
            List<ApisBusiMxClaimMedia> mediaList = apisBusiMxClaimMediaService.getByMxReportNo(regist.getMxReportNo());

            // For any other project code nothing is sent and the log stays at "0".
            if ("YKF".equals(regist.getProjectCode())) {
                convertYkfAndPush(regist, mediaList, taskLog);
            } else if ("YQ".equals(regist.getProjectCode())) {
                // 药企-理赔报案信息上传碎管接口
                convertYqAndPush(regist, taskLog);
            }
        }else { //第N次推送使用原信息
            // Every other status replays the stored request, including its original head and
            // consumerSeqNo.
            if(ObjectUtil.isEmpty(taskLog.getPushContent())){
                log.error("任务businessKey={}, 没有要推送的请求信息", taskLog.getBusinessKey());
                return;
            }
            ThirdpClaimRequest thirdpClaimRequest;
            try {
                // If parsing fails, the method logs and returns without touching the log.
                thirdpClaimRequest = JSON.parseObject(taskLog.getPushContent(), ThirdpClaimRequest.class);
            }catch (Exception e){
                log.error("推送日志推送内容序列化失败,", e);
                return;
            }
            // With remark "3", only the end-case notice is sent, and the log is saved with status
            // "4".
            if("3".equals(taskLog.getRemark())){ //拒付
                pushEndCaseToMx(thirdpClaimRequest);
                taskLog.setPushStatus("4");
                apisBusiAnalysisTaskLogService.updateById(taskLog);
            }else {
                // Otherwise the request is resent, which increases pushStep and saves the outcome.
                pushThirdpClaimRegist(thirdpClaimRequest, taskLog);
            }
        }
    }

    /**
     * Reloads the registration through the claim apply id carried in the request body and builds a
     * rejection end-case request for its project code; other codes send nothing.
     */
    public void pushEndCaseToMx(ThirdpClaimRequest thirdpClaimRequest){
        String claimApplyId = thirdpClaimRequest.getBody().getClaimMain().getClaimApplyId();
        ApisBusiMxClaimRegist regist = apisBusiMxClaimRegistService.getByClaimApplyId(claimApplyId);

        if ("YKF".equals(regist.getProjectCode())) {
            MxYkfClaimEndCaseRequest endCaseRequest = new MxYkfClaimEndCaseRequest();
            endCaseRequest.setContractNo(regist.getContractNo());
            // A YKF rejection reports a payment amount of zero with a single claim entry.
            endCaseRequest.setPaymentAmount(0);
            List<MxYkfClaimEndCaseClaim> claimList = new ArrayList<>();
            // BeanUtil.copyProperties fills the claim from registration properties that have
            // matching names.
            MxYkfClaimEndCaseClaim claim = BeanUtil.copyProperties(regist, MxYkfClaimEndCaseClaim.class);
            claim.setClaimType(AnalysisConstants.MX_YKF_CLAIM_TYPE.REJECT);
            claimList.add(claim);
            endCaseRequest.setClaimList(claimList);
            mxClaimEndCasePushService.pushYkfClaimEndCase(endCaseRequest, regist.getClaimApplyId(), null);
        } else if ("YQ".equals(regist.getProjectCode())) {
            // The YQ request starts as a property copy of the registration; the fields set after
            // it override what the copy put there.
            MxYqClaimEndCaseRequest endCaseRequest = BeanUtil.copyProperties(regist, MxYqClaimEndCaseRequest.class);
            endCaseRequest.setReportNo(regist.getRegistNo());
            endCaseRequest.setClaimStatus(AnalysisConstants.MX_YQ_CLAIM_STATUS.REJECT);
            endCaseRequest.setPaymentInfo(new MxYqClaimEndCasePaymentInfo());
            // Set after the copy, so the resolved project code is sent instead of the
            // registration's own.
            endCaseRequest.setProjectCode(channelUserConfigUtil.getClaimProjectCodeByContractNo(regist.getContractNo(), regist.getPolicyNo(), regist.getMxPolicyNo()));
            endCaseRequest.setContractNo(regist.getContractNo());
            mxClaimEndCasePushService.pushYqClaimEndCase(endCaseRequest, regist.getClaimApplyId(), regist, null);
        }
    }

    /**
     * 补偿任务-碎管理赔立案信息推送
     */
    public Boolean compensateThirdpClaimRegistTask(){
        //查询立案保存成功但是没有推送碎管的数据
        List<ApisBusiMxClaimRegist> registList = apisBusiMxClaimRegistService.listDiffNotPushThirdp();
        // An empty or null result counts as success, and nothing is saved.
        if(ObjectUtils.isEmpty(registList)){
            log.warn("没有立案保存成功但是没有推送碎管的数据");
            return true;
        }
        // Builds one queued log per registration, keyed by claim apply id.
        List<ApisBusiAnalysisTaskLog> taskLogs = new ArrayList<>();
        for(ApisBusiMxClaimRegist regist : registList){
            ApisBusiAnalysisTaskLog taskLog = new ApisBusiAnalysisTaskLog();
            taskLog.setPushType(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getValue());
            taskLog.setBusinessKey(regist.getClaimApplyId());
            // Status "0" with step 0 sends each log into the rebuild branch of
            // pushThirdpClaimRegistTask, which sets step 1 on its first attempt.
            taskLog.setPushStatus("0");
            taskLog.setPushStep(0);
            taskLogs.add(taskLog);
        }
        // Returns the batch save result, so true means the logs were queued, not that anything was
        // pushed.
        return apisBusiAnalysisTaskLogService.saveBatch(taskLogs);
    }

}

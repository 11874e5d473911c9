/*
 * Validates an incoming claim report and converts it into a claim-open-bill service request,
 * storing the result back on the same StanderRequest. checkRequest runs first and confirms the
 * nested request objects exist. checkSign and checkData then read generalInfo and claimOpenBillEco
 * without null checks of their own. After those pass, completion builds the body from
 * registration, compensation and document-collection sections, adds a head, and attaches both to
 * the request. Fixed values come partly from literals and partly from a JSON config that is read
 * through the channel config service and cached in a static field shared by all instances.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.EcoConstants;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.EcoErrorCodeEnum;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.config.EcoClaimConfigJsonVo;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CcustomerBeneficiaryInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CcustomerCertifyInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CcustomerInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.ClaimOpenBillEcoRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.ClaimOpenBillRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.ClaimOpenBillServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CollectInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CollectguideInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CompensateInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.LossPropInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.PayPersonInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RegistDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RegistDamageInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RegistInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class EcoRegistDataCompletion {

    private static final Logger log = LoggerFactory.getLogger(EcoRegistDataCompletion.class);

    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    /**
     * Used only by checkOrder, to confirm that the reported policy number exists before any
     * conversion happens.
     */
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    /**
     * Source of the ECO_CLAIM_JSON_CONFIG text that getEcoConfig parses into ECO_CONFIG.
     */
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Used by convertHead to look up the channel user named in the request header, so that user's
     * password can go into the outgoing head.
     */
    @Autowired
    ApisChannelUserService apisChannelUserService;

    /**
     * Secret injected from application configuration; EcoSignUtil.sign combines it with the uuid
     * and the loss amount to recompute the expected signature.
     */
    @Value("${yaopinbao.secretKey}")
    private String ecoSecret;

    /**
     * Lazily filled by getEcoConfig on first use and static, so every instance shares one parsed
     * config. Nothing in this class resets it, so once it is loaded, later changes to the stored
     * config are not seen.
     */
    private static EcoClaimConfigJsonVo ECO_CONFIG;

    /**
     * 校验签名是否合法
     *
     * @param claimOpenBillEcoRequest
     * @throws ApisBusinessException
     */
    public void checkSign(ClaimOpenBillEcoRequest claimOpenBillEcoRequest) throws ApisBusinessException {
        // Any exception is caught and rethrown as the same C04 error. This covers a
        // NullPointerException from a missing uuid, sumLoss or md5Value, and also the mismatch
        // exception thrown inside the block. Callers therefore get one error code for both
        // malformed and wrongly signed requests.
        try {
            String uuid = claimOpenBillEcoRequest.getGeneralInfo().getUuid();
            // The amount enters the signature as its toString() text, so the sender must sign
            // exactly the same textual form of SumLoss or the signatures will differ.
            String businessValue = claimOpenBillEcoRequest.getClaimOpenBillEco().getSumLoss().toString();
            String originSign = claimOpenBillEcoRequest.getGeneralInfo().getMd5Value();
            String sign = EcoSignUtil.sign(uuid, ecoSecret, businessValue);
            // This is a case-sensitive exact string comparison. A null md5Value throws here and
            // ends up as C04 through the catch below.
            if (!originSign.equals(sign)) {
                throw new ApisBusinessException(EcoErrorCodeEnum.ERROR_C04.getValue(), EcoErrorCodeEnum.ERROR_C04.getKey());
            }
        } catch (Exception e) {
            throw new ApisBusinessException(EcoErrorCodeEnum.ERROR_C04.getValue(), EcoErrorCodeEnum.ERROR_C04.getKey());
        }

    }

    /**
     * 报文校验，必传对象
     *
     * @param request
     * @throws ApisBusinessException
     */
    public void checkRequest(StanderRequest request) throws ApisBusinessException {
        // ObjectUtils.isEmpty is true for null, and for empty strings, collections, maps and
        // arrays. Each check guards the getter chain used by the next one, so the order of these
        // four checks must be kept.
        if (ObjectUtils.isEmpty(request)) {
            throw new ApisDataCompletionException("请求报文 " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        if (ObjectUtils.isEmpty(request.getClaimOpenBillEcoRequest())) {
            throw new ApisDataCompletionException("请求对象【claimOpenBillEcoRequest】" + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        if (ObjectUtils.isEmpty(request.getClaimOpenBillEcoRequest().getGeneralInfo())) {
            throw new ApisDataCompletionException("请求对象【generalInfo】 " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        if (ObjectUtils.isEmpty(request.getClaimOpenBillEcoRequest().getClaimOpenBillEco())) {
            throw new ApisDataCompletionException("请求对象【claimOpenBillEco】 " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }
    }

    /**
     * Required fields are checked before the policy lookup, so the database query only runs with a
     * non-blank policy number. This method relies on checkRequest having already confirmed that
     * generalInfo and claimOpenBillEco are present.
     */
    public void checkData(ClaimOpenBillEcoRequest ecoRequest) throws ApisBusinessException {
        checkNotNull(ecoRequest);
        checkOrder(ecoRequest);
    }

    /**
     * 校验保单号是否存在
     *
     * @param ecoRequest
     * @throws ApisDataCompletionException
     */
    private void checkOrder(ClaimOpenBillEcoRequest ecoRequest) throws ApisDataCompletionException {
        // If no stored order matches the policy number, the request is rejected with error C07.
        if (!apisBusiChannelOrderService.isExistOrder(ecoRequest.getClaimOpenBillEco().getPolicyNo())) {
            throw new ApisDataCompletionException(EcoErrorCodeEnum.ERROR_C07.getValue(), EcoErrorCodeEnum.ERROR_C07.getKey());
        }
    }

    /**
     * 校验必传字段
     *
     * @param ecoRequest 请求报文
     * @throws ApisBusinessException 错误信息
     */
    private void checkNotNull(ClaimOpenBillEcoRequest ecoRequest) throws ApisBusinessException {
        // StringUtils.isBlank treats null, an empty string and whitespace-only text as missing.
        // Checks run in a fixed order and the first missing field throws, so one call reports at
        // most one field. OpenBankCode and OpenBankBranchName are not checked;
        // convertCompensateInfo treats both as optional.
        if (StringUtils.isBlank(ecoRequest.getGeneralInfo().getUuid())) {
            throw new ApisDataCompletionException("流水号:UUID " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }
        if (StringUtils.isBlank(ecoRequest.getGeneralInfo().getMd5Value())) {
            throw new ApisDataCompletionException("签名:Md5Value " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }
        if (StringUtils.isBlank(ecoRequest.getClaimOpenBillEco().getPolicyNo())) {
            throw new ApisDataCompletionException("保单号:PolicyNo " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        if (StringUtils.isBlank(ecoRequest.getClaimOpenBillEco().getReportorName())) {
            throw new ApisDataCompletionException("报案人姓名:ReportorName " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        if (StringUtils.isBlank(ecoRequest.getClaimOpenBillEco().getReportorMobile())) {
            throw new ApisDataCompletionException("报案人电话:ReportorNumber " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        if (StringUtils.isBlank(ecoRequest.getClaimOpenBillEco().getDamageFlag())) {
            throw new ApisDataCompletionException("出险标识:DamageFlag " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        if (StringUtils.isBlank(ecoRequest.getClaimOpenBillEco().getDamageTime())) {
            throw new ApisDataCompletionException("出险时间:DamageTime " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        if (StringUtils.isBlank(ecoRequest.getClaimOpenBillEco().getDamageAddress())) {
            throw new ApisDataCompletionException("出险地点:DamageAddress " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        // SumLoss is not a String, so only null or empty is rejected here. Zero and negative
        // amounts pass this check.
        if (ObjectUtils.isEmpty(ecoRequest.getClaimOpenBillEco().getSumLoss())) {
            throw new ApisDataCompletionException("核损金额:SumLoss " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        if (StringUtils.isBlank(ecoRequest.getClaimOpenBillEco().getAccountName())) {
            throw new ApisDataCompletionException("账户姓名:AccountName " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        if (StringUtils.isBlank(ecoRequest.getClaimOpenBillEco().getBankAccount())) {
            throw new ApisDataCompletionException("银行账户:BankAccount " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        if (StringUtils.isBlank(ecoRequest.getClaimOpenBillEco().getOpenBankName())) {
            throw new ApisDataCompletionException("开户银行:OpenBankName " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        if (StringUtils.isBlank(ecoRequest.getClaimOpenBillEco().getPayeeName())) {
            throw new ApisDataCompletionException("领款人姓名:PayeeName " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }

        if (StringUtils.isBlank(ecoRequest.getClaimOpenBillEco().getIdentifyNumber())) {
            throw new ApisDataCompletionException("默认社会信用代码:IdentifyNumber " + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }
    }

    /**
     * 数据转换
     *
     * @param request
     */
    public void completion(StanderRequest request) {
        // No validation happens here. The caller must have run checkRequest and checkData first,
        // otherwise the getter chains below can throw NullPointerException.
        ClaimOpenBillEcoRequest ecoRequest = request.getClaimOpenBillEcoRequest();
        ClaimOpenBillRequestDTO claimBody = new ClaimOpenBillRequestDTO();
        // 设置报案类别 【必传字段】
        claimBody.setReportType("08");
        // 设置流程步骤 【必传字段】
        claimBody.setStep("endcase");
        // 外部编号 【必传字段】
        claimBody.setExternalID(ecoRequest.getGeneralInfo().getUuid());
        // 设置报案状态 【必传字段】
        claimBody.setStatus("1");
        // 保单号 【必传字段】
        claimBody.setPolicyNo(ecoRequest.getClaimOpenBillEco().getPolicyNo());

        //设置立案信息 【必传字段】
        RegistDTO registDTO = convertRegistDTO(ecoRequest);
        // convertRegistDTO also sets report type "08", matching the value set on claimBody above.
        claimBody.setRegist(registDTO);

        //设置赔款信息 【必传字段】
        List<CompensateInfoDTO> compensateInfoList = convertCompensateInfo(ecoRequest);
        claimBody.setCompensateInfoList(compensateInfoList);

        //设置单证收集 【必传字段】
        CollectInfoDTO collectInfoDTO = convertCollectInfo(ecoRequest);
        claimBody.setCollectInfo(collectInfoDTO);

        //设置Head
        RequestHeadDTO head = convertHead(request);
        // The head's transID and the body's ExternalID both come from the request uuid, which ties
        // the two halves to the same transaction id.
        ClaimOpenBillServiceRequest claimRequest = ClaimOpenBillServiceRequest.builder().head(head).body(claimBody).build();
        // completion returns nothing. Callers read the converted request from
        // request.getClaimOpenBillServiceRequest().
        request.setClaimOpenBillServiceRequest(claimRequest);
    }

    /**
     * 设置Head
     *
     * @param request
     * @return
     */
    private RequestHeadDTO convertHead(StanderRequest request) {
        // request.getHeader() must be non-null here, because its userCode selects the channel
        // user.
        String transId = request.getClaimOpenBillEcoRequest().getGeneralInfo().getUuid();
        String user = request.getHeader().getUserCode();
        String password = null;
        ApisChannelUser channelUser = apisChannelUserService.getUserByUserCode(user);
        // If no channel user matches the user code, password stays null and the head is still
        // built with a null password rather than failing.
        if (ObjectUtils.isNotEmpty(channelUser)) {
            password = channelUser.getPwd();
        }
        // transDate is the conversion time, not any time sent by the caller.
        return RequestHeadDTO.builder().transID(transId).transType("C001").transDate(new Date()).user(user).password(password).build();
    }

    /**
     * 单证收集
     *
     * @param ecoRequest
     * @return
     */
    private CollectInfoDTO convertCollectInfo(ClaimOpenBillEcoRequest ecoRequest) {
        // The content is the same for every request. Each new Date() call is separate, so the
        // three timestamps can differ by a few milliseconds.
        CollectInfoDTO collectInfoDTO = new CollectInfoDTO();
        // 申请时间
        collectInfoDTO.setClaimApplyTime(new Date());
        // 通知时间
        collectInfoDTO.setNotifyTime(new Date());
        // 材料收集完成时间
        collectInfoDTO.setEndTime(new Date());
        // 来源
        collectInfoDTO.setSource("1");
        // 状态
        collectInfoDTO.setStatus("4");

        // A single document-guide entry is always sent, with a fixed code, name and picture count.
        List<CollectguideInfoDTO> collectguideInfo = new ArrayList<>();
        CollectguideInfoDTO collectguideInfoDTO = new CollectguideInfoDTO();
        collectguideInfoDTO.setDocCode("999");
        collectguideInfoDTO.setDocName("其他");
        collectguideInfoDTO.setPicCount("4");
        collectguideInfoDTO.setEndDate(new Date());
        collectguideInfo.add(collectguideInfoDTO);
        collectInfoDTO.setCollectguideInfo(collectguideInfo);
        return collectInfoDTO;
    }

    /**
     * 赔款信息
     *
     * @param ecoRequest
     * @return
     */
    private List<CompensateInfoDTO> convertCompensateInfo(ClaimOpenBillEcoRequest ecoRequest) {
        // Builds exactly one compensation entry, holding one loss item and one payee. SumLoss
        // feeds SumRealPay, the loss item's SumLoss and SumRealPay, and the payee fee, so all four
        // amounts are always equal to the reported loss.
        List<CompensateInfoDTO> compensateInfoList = new ArrayList<>();
        CompensateInfoDTO compensateInfoDTO = new CompensateInfoDTO();
        // 案件类型  	【必传字段】
        compensateInfoDTO.setCaseType("0");
        // 核批标志 【必传字段】
        compensateInfoDTO.setUnderwriteFlag("3");
        // 赔款类型 【必传字段】
        compensateInfoDTO.setCompensateType("1");
        // 本次赔款金额 【必传字段】
        compensateInfoDTO.setSumRealPay(ecoRequest.getClaimOpenBillEco().getSumLoss());

        //理算信息
        List<LossPropInfoDTO> lossPropInfo = new ArrayList<>();
        LossPropInfoDTO lossPropInfoDTO = new LossPropInfoDTO();
        // 金额
        lossPropInfoDTO.setSumLoss(ecoRequest.getClaimOpenBillEco().getSumLoss());
        lossPropInfoDTO.setSumRealPay(ecoRequest.getClaimOpenBillEco().getSumLoss());
        // 标的名称
        lossPropInfoDTO.setLossName("药品");
        lossPropInfoDTO.setCurrency("RMB");
        // The first call to getEcoConfig in a JVM triggers the config-service read and JSON parse;
        // later calls use the cached object.
        lossPropInfoDTO.setKindCode(getEcoConfig().getKindCode());
        lossPropInfo.add(lossPropInfoDTO);
        compensateInfoDTO.setLossPropInfo(lossPropInfo);

        //领款人信息
        List<PayPersonInfoDTO> payPersonInfoList = new ArrayList<>();
        PayPersonInfoDTO payPersonInfoDTO = new PayPersonInfoDTO();
        // 证件类型
        payPersonInfoDTO.setCertifyType("74");
        // 证件号码 【必传字段】
        payPersonInfoDTO.setCertifyNo(ecoRequest.getClaimOpenBillEco().getIdentifyNumber());
        // 收款类型 【必传字段】
        if (getEcoConfig().getCcustomerInfo().getInsureComName().equals(ecoRequest.getClaimOpenBillEco().getPayeeName())) {
            payPersonInfoDTO.setPayObjectKind("01");
        } else {
            payPersonInfoDTO.setPayObjectKind("99");
            payPersonInfoDTO.setOtherCause("01");
        }

        // 国籍标识
        payPersonInfoDTO.setNationFlag("1");
        // 收款人姓名 【必传字段】
        payPersonInfoDTO.setPayeeName(ecoRequest.getClaimOpenBillEco().getAccountName());
        // OpenBankCode is not validated, so this can be null.
        payPersonInfoDTO.setBankCode(ecoRequest.getClaimOpenBillEco().getOpenBankCode());
        // Uses the branch name when it has non-blank text and falls back to the bank name
        // otherwise. For example, branch "" and bank name "X Bank" give "X Bank".
        payPersonInfoDTO.setBankName(StringUtils.defaultIfBlank(ecoRequest.getClaimOpenBillEco().getOpenBankBranchName(), ecoRequest.getClaimOpenBillEco().getOpenBankName()));
        // 账户 【必传字段】
        payPersonInfoDTO.setAccountNo(ecoRequest.getClaimOpenBillEco().getBankAccount());

        payPersonInfoDTO.setCurrency("RMB");
        // 支付方式
        payPersonInfoDTO.setPayment("02");
        //收款对象类型
        payPersonInfoDTO.setPayObjectType("2");
        // 即时赔付
        payPersonInfoDTO.setPayNowFlag("0");
        // 国籍
        payPersonInfoDTO.setPayeeNationality("中国");
        // 付款方式
        payPersonInfoDTO.setPaymentType("02");

        // The payee fee repeats the full loss amount, so the single payee receives the whole
        // payment.
        payPersonInfoDTO.setPayeeFee(ecoRequest.getClaimOpenBillEco().getSumLoss());

        //金额不低于 CLAIM_NEED_FXQ_MAX 时补充客户信息
        if (ecoRequest.getClaimOpenBillEco().getSumLoss().compareTo(EcoConstants.CLAIM_NEED_FXQ_MAX) > -1) {

            // A new object is built and filled field by field from the cached config, so the
            // outgoing request never holds the shared static config instance itself.
            CcustomerInfo ccustomerInfo = new CcustomerInfo();
            // 被保险人信息
            ccustomerInfo.setInsureComName(getEcoConfig().getCcustomerInfo().getInsureComName());
            ccustomerInfo.setIndustryName(getEcoConfig().getCcustomerInfo().getIndustryName());
            ccustomerInfo.setInsureComAddress(getEcoConfig().getCcustomerInfo().getInsureComAddress());
            ccustomerInfo.setInsureComBussScope(getEcoConfig().getCcustomerInfo().getInsureComBussScope());
            ccustomerInfo.setInsureComBusinessCode(getEcoConfig().getCcustomerInfo().getInsureComBusinessCode());
            ccustomerInfo.setRegistCapitalAmount(getEcoConfig().getCcustomerInfo().getRegistCapitalAmount());
            ccustomerInfo.setRegistCapitalCurrency(getEcoConfig().getCcustomerInfo().getRegistCapitalCurrency());

            //被保险人证件信息

            List<CcustomerCertifyInfo> certifyInfoList = new ArrayList<>();

            // The config's certify list must be non-null or size() throws. An empty list yields an
            // empty certifyInfoList. getEcoConfig returns the cached object on every iteration, so
            // no extra config reads happen.
            for (int i = 0; i < getEcoConfig().getCcustomerInfo().getCcustomerCertifyInfo().size(); i++) {
                CcustomerCertifyInfo certifyInfo = new CcustomerCertifyInfo();
                certifyInfo.setCertifyOrPersonFlag(getEcoConfig().getCcustomerInfo().getCcustomerCertifyInfo().get(i).getCertifyOrPersonFlag());
                certifyInfo.setCertifyOrPersonType(getEcoConfig().getCcustomerInfo().getCcustomerCertifyInfo().get(i).getCertifyOrPersonType());
                certifyInfo.setCertifyType(getEcoConfig().getCcustomerInfo().getCcustomerCertifyInfo().get(i).getCertifyType());
                certifyInfo.setCertifyName(getEcoConfig().getCcustomerInfo().getCcustomerCertifyInfo().get(i).getCertifyName());
                certifyInfo.setCertifyNo(getEcoConfig().getCcustomerInfo().getCcustomerCertifyInfo().get(i).getCertifyNo());
                certifyInfo.setValidDate(getEcoConfig().getCcustomerInfo().getCcustomerCertifyInfo().get(i).getValidDate());
                certifyInfoList.add(certifyInfo);
            }
            ccustomerInfo.setCcustomerCertifyInfo(certifyInfoList);

            //受益人及被保险人亲属信息
            List<CcustomerBeneficiaryInfo> beneficiaryInfoList = new ArrayList<>();

            // Same pattern as the certify loop: a null beneficiary list in the config throws, and
            // an empty one yields an empty list. Each entry is copied into a fresh
            // CcustomerBeneficiaryInfo.
            for (int i = 0; i < getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().size(); i++) {
                CcustomerBeneficiaryInfo beneficiaryInfo = new CcustomerBeneficiaryInfo();
                beneficiaryInfo.setBeneficiaryName(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getBeneficiaryName());
                beneficiaryInfo.setBeneficiaryNationality(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getBeneficiaryNationality());
                beneficiaryInfo.setBeneficiaryOccupation(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getBeneficiaryOccupation());
                beneficiaryInfo.setBeneficiaryAddressType(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getBeneficiaryAddressType());
                beneficiaryInfo.setBeneficiaryAddress(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getBeneficiaryAddress());
                beneficiaryInfo.setBeneficiaryCertifyType(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getBeneficiaryCertifyType());
                beneficiaryInfo.setBeneficiaryCertifyNo(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getBeneficiaryCertifyNo());
                beneficiaryInfo.setBeneficiaryCertifyValidDate(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getBeneficiaryCertifyValidDate());
                beneficiaryInfo.setInsuredRelationCode(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getInsuredRelationCode());
                beneficiaryInfo.setInsuredRelationName(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getInsuredRelationName());
                beneficiaryInfo.setInsuredRelationDetail(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getInsuredRelationDetail());
                beneficiaryInfo.setPayeeRelationCode(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getPayeeRelationCode());
                beneficiaryInfo.setPayeeRelationName(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getPayeeRelationName());
                beneficiaryInfo.setPayeeRelationDetail(getEcoConfig().getCcustomerInfo().getCcustomerBeneficiaryInfo().get(i).getPayeeRelationDetail());
                beneficiaryInfoList.add(beneficiaryInfo);
            }
            ccustomerInfo.setCcustomerBeneficiaryInfo(beneficiaryInfoList);
            // Each time the threshold is reached, the full customer block, including certify
            // numbers and beneficiary details from the config, is serialized and written to the
            // log at warn level.
            String jsonString = JSON.toJSONString(ccustomerInfo);
            log.warn(jsonString);
            payPersonInfoDTO.setCcustomerInfo(ccustomerInfo);
        }

        payPersonInfoList.add(payPersonInfoDTO);
        compensateInfoDTO.setPayPersonInfo(payPersonInfoList);

        // An empty list is set rather than leaving the field null, so serialization emits an empty
        // array.
        compensateInfoDTO.setClaimOpinionInfo(Lists.newArrayList());
        compensateInfoList.add(compensateInfoDTO);
        return compensateInfoList;
    }

    /**
     * 立案信息，未传字段设置默认值
     *
     * @param ecoRequest 入参报文
     * @return 立案信息对象
     */
    private RegistDTO convertRegistDTO(ClaimOpenBillEcoRequest ecoRequest) {
        // Report time is the conversion time. Report type repeats the "08" set on the claim body,
        // and the report channel comes from the cached config.
        RegistInfoDTO registInfoDTO = new RegistInfoDTO();
        registInfoDTO.setReportTime(new Date());
        registInfoDTO.setReportType("08");
        registInfoDTO.setReportChannel(getEcoConfig().getReportChannel());

        registInfoDTO.setReportorName(ecoRequest.getClaimOpenBillEco().getReportorName());
        // Reporter and linker phone use a fixed number rather than the ReportorMobile value that
        // checkNotNull requires. Reporter and linker name both take ReportorName.
        registInfoDTO.setReportorPhone("13333333333");
        registInfoDTO.setReportorRelation("99");
        registInfoDTO.setLinkerName(ecoRequest.getClaimOpenBillEco().getReportorName());
        registInfoDTO.setLinkerPhone("13333333333");

        RegistDamageInfoDTO registDamageInfoDTO = new RegistDamageInfoDTO();
        // DamageTime must match the pattern "yyyy-MM-dd HH:mm:ss" exactly. A value in another
        // layout, or a date without a time, makes DateUtil.parse throw during completion rather
        // than during checkData.
        registDamageInfoDTO.setDamageTime(DateUtil.parse(ecoRequest.getClaimOpenBillEco().getDamageTime(), "yyyy-MM-dd HH:mm:ss"));
        registDamageInfoDTO.setDamageReasonType("9");
        registDamageInfoDTO.setDamageCode("199");
        registDamageInfoDTO.setDamageResult("99");
        registDamageInfoDTO.setNationFlag("1");
        // Province, city and county all get the same fixed code and name regardless of the
        // request. The actual place reaches the outgoing request only through AccidentAddress.
        registDamageInfoDTO.setProvinceCode("999999");
        registDamageInfoDTO.setProvinceName("全中国");
        registDamageInfoDTO.setCityCode("999999");
        registDamageInfoDTO.setCityName("全中国");
        registDamageInfoDTO.setCountyCode("999999");
        registDamageInfoDTO.setCountyName("全中国");
        registDamageInfoDTO.setAccidentAddress(ecoRequest.getClaimOpenBillEco().getDamageAddress());
        registDamageInfoDTO.setCurrency("RMB");
        // Reported loss is again SumLoss, matching the amounts set in convertCompensateInfo.
        registDamageInfoDTO.setReportedLoss(ecoRequest.getClaimOpenBillEco().getSumLoss());
        return RegistDTO.builder().registInfo(registInfoDTO).registDamageInfo(registDamageInfoDTO).build();
    }

    /**
     * 获取config的json数据
     *
     * @return
     */
    private EcoClaimConfigJsonVo getEcoConfig() {
        // The config is loaded only while the cached field is empty. If parsing yields null, the
        // field stays empty and every later call queries the config service again until a non-null
        // object is parsed.
        if (ObjectUtils.isEmpty(ECO_CONFIG)) {
            String configJson = apisChannelConfigsService.getConfigValue("ECO_CLAIM_JSON_CONFIG");
            ECO_CONFIG = JSON.parseObject(configJson, EcoClaimConfigJsonVo.class);
        }
        return ECO_CONFIG;
    }

}

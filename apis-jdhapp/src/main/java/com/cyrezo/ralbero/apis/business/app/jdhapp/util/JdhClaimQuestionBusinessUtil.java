/*
 * Turns a consultation record sent by a partner channel into a closed claim registration on the
 * core claims system, then records the outcome locally. saveClaimQuestion drives the flow: a
 * reflection-based not-null check, AES decryption of the patient ID, building a StanderRequest
 * from the get* helpers, calling the core, then saving an ApisBusiRequestRegist row. Every money
 * amount comes from one premium figure looked up by policy number, multiplied by 0.78 and rounded
 * half-up to cents. Every event time is the consultation creation date parsed as "yyyy-MM-dd
 * HH:mm:ss", and each helper returns a one-element list.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.util;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.jdhapp.expection.ReqRespTypeException;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req.IcdInfoDto;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req.JdhClaimQuestionRequest;
import com.cyrezo.ralbero.apis.business.app.jdhapp.util.jdh.AesUtil;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.ClaimOpenBillRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.ClaimOpenBillServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CollectInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CollectguideInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CompensateInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.LossHealthInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.PayPersonInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RegistDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RegistDamageInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RegistDamagePersonDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RegistInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.constants.JdhErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimOpenBillApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Spring singleton holding only injected collaborators and configuration, so its methods share no
 * per-request state; each call builds its own date formatter.
 */
@Component
public class JdhClaimQuestionBusinessUtil {

    private static final Logger log = LoggerFactory.getLogger(JdhClaimQuestionBusinessUtil.class);

    @Autowired
    CoreClaimOpenBillApi coreClaimsApi;

    @Autowired
    private ApisChannelCodeMapper apisChannelCodeMapper;

    @Autowired
    private PolicyBusinessUtil policyBusinessUtil;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    private ApisBusiRequestRegistService apisBusiRequestRegistService;

    /**
     * IV and key used only by AesUtil.decrypt to recover the patient card number; both come from
     * the sign.jdh properties and must match what the channel used to encrypt.
     */
    @Value(value = "${sign.jdh.aesIvStr}")
    private String aesIvStr;

    @Value(value = "${sign.jdh.aesKey}")
    private String aesKey;
    /**
     * Written as the report channel on the registration and as both user code and channel code on
     * the saved local record; it is public, static and not final, so any assignment changes all
     * three.
     */
    public static String AGENCE_CODE = "AC600002";



    /**
     * 保存问诊报案信息
     *
     * @param jdhClaimQuestionRequest
     * @throws ReqRespTypeException
     */
    public void saveClaimQuestion(JdhClaimQuestionRequest jdhClaimQuestionRequest) throws ReqRespTypeException {

        // 请求参数校验
        validata(jdhClaimQuestionRequest);

        // Decryption is skipped when the uuid contains the literal "测试", and the card id is then
        // used exactly as received; otherwise the decrypted value replaces the field in place, so
        // every later step sees plain text.
        if (!jdhClaimQuestionRequest.getUuid().contains("测试")) {
            String idNumber = AesUtil.decrypt(jdhClaimQuestionRequest.getPatientCardId(), aesKey, aesIvStr);
            jdhClaimQuestionRequest.setPatientCardId(idNumber);
            // 解密后身份证号不写入日志
            log.warn("合作渠道身份证号解密完成");
        }

        log.warn("合作渠道保险信息同步接收数据，问诊单号为：{}", jdhClaimQuestionRequest.getDiagId());

        // 保险信息数据补全
        StanderRequest request = StanderRequest.builder().build();
        // Must run before callClaimCore because it fills the request's claim body and sets the
        // head transID, and the request object is filled in place.
        dataComplete(request, jdhClaimQuestionRequest);

        log.warn("合作渠道，问诊信息补全完成，问诊单号为：{}", jdhClaimQuestionRequest.getDiagId());

        // 调用核心理赔接口，完成理赔报案
        StanderResponse response = callClaimCore(request);

        // Saves only when no row already holds the returned registration number, so a repeat
        // report that the core answers with an existing number adds no second row.
        if (!isExistRegist(response.getClaimOpenBillServiceResponse())) {
            saveRecord(request, response.getClaimOpenBillServiceResponse(), jdhClaimQuestionRequest);
        }
    }

    /**
     * Copies identifying fields from the request that was sent and the registration number from
     * the core's reply; it runs only after callClaimCore has accepted the response.
     */
    private void saveRecord(StanderRequest request,
                            ClaimOpenBillServiceResponse claimOpenBillServiceResponse,
                            JdhClaimQuestionRequest jdhClaimQuestionRequest) {
        ApisBusiRequestRegist apisBusiRequestRegist = new ApisBusiRequestRegist();
        ClaimOpenBillRequestDTO claimOpenBillRequestDTO = request.getClaimOpenBillServiceRequest().getBody();
        apisBusiRequestRegist.setRequestId(String.valueOf(jdhClaimQuestionRequest.getDiagId()));
        apisBusiRequestRegist.setPolicyNo(claimOpenBillRequestDTO.getPolicyNo());
        apisBusiRequestRegist.setRegistNo(claimOpenBillServiceResponse.getBody().getRegistNo());
        apisBusiRequestRegist.setDamageResult(claimOpenBillRequestDTO.getDamageResult());
        apisBusiRequestRegist.setDamageTime(claimOpenBillRequestDTO.getRegist().getRegistDamageInfo().getDamageTime());
        apisBusiRequestRegist.setCurrency("RMB");
        // Index 0 is always present because getCompensateList builds exactly one entry.
        apisBusiRequestRegist.setSumRealPay(claimOpenBillRequestDTO.getCompensateInfoList().get(0).getSumRealPay());
        apisBusiRequestRegist.setUserCode(AGENCE_CODE);
        apisBusiRequestRegist.setChannelCode(AGENCE_CODE);
        apisBusiRequestRegist.setChannelType(claimOpenBillRequestDTO.getReportType());
        apisBusiRequestRegistService.save(apisBusiRequestRegist);
    }

    private boolean isExistRegist(ClaimOpenBillServiceResponse claimOpenBillServiceResponse) {

        // Treats any row found for the registration number as a duplicate; the body of the
        // response is read without its own null check.
        ApisBusiRequestRegist apisBusiRequestRegist=apisBusiRequestRegistService.getByRegistNo(claimOpenBillServiceResponse.getBody().getRegistNo());
        return ObjectUtil.isNotEmpty(apisBusiRequestRegist);
    }

    /**
     * 保险信息数据补全
     *
     * @param request
     * @throws ReqRespTypeException
     */
    private void dataComplete(StanderRequest request, JdhClaimQuestionRequest jdhClaimQuestionRequest) throws ReqRespTypeException {
        // Formatter requires date and time; a creation date without the time part raises
        // ParseException, which is mapped below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Premium is fetched once and passed down, so the reported loss, paid sum, calculated sum
        // and payee fee all share the same base value.
        BigDecimal sumPremium = getPremium(jdhClaimQuestionRequest.getPartnerPolicyNo());

        try {
            request.setClaimOpenBillServiceRequest(ClaimOpenBillServiceRequest.builder()
                    .head(RequestHeadDTO.initRequestHead())
                    .body(ClaimOpenBillRequestDTO.builder()
                            .externalID(jdhClaimQuestionRequest.getUuid())//渠道方的理赔单号
                            .reportType("19")    //报案类型
                            .step("endcase")
                            .damageResult("07")//疾病类型
                            .status("1")
                            .policyNo(jdhClaimQuestionRequest.getPartnerPolicyNo())
                            .claimTime(simpleDateFormat.parse(jdhClaimQuestionRequest.getDiagCreateDate()))
                            .endCaseTime(simpleDateFormat.parse(jdhClaimQuestionRequest.getDiagCreateDate()))
                            .regist(getRegistDto(jdhClaimQuestionRequest, sumPremium))
                            .compensateInfoList(getCompensateList(jdhClaimQuestionRequest, sumPremium))
                            .collectInfo(getCollectInfo(jdhClaimQuestionRequest))
                            .build())
                    .build());
            // transID is set after the builder finishes, so the head from initRequestHead is
            // overwritten with the consultation id for this call only.
            request.getClaimOpenBillServiceRequest().getHead().setTransID(String.valueOf(jdhClaimQuestionRequest.getDiagId()));
        } catch (ParseException e) {
            // Any date parse failure in this method or in the nested helpers ends here and becomes
            // error ERR_B1002 for the caller.
            log.error("合作渠道日期转换异常，异常信息为：{}", e);
            throw new ReqRespTypeException(JdhErrorCodeEnum.ERR_B1002);
        }
    }

    /**
     * Claim apply time and notify time are both the consultation creation date; the material guide
     * list comes from getCollectguideInfoDTO.
     */
    private CollectInfoDTO getCollectInfo(JdhClaimQuestionRequest jdhClaimQuestionRequest) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CollectInfoDTO dto = CollectInfoDTO.builder()
                .claimApplyTime(simpleDateFormat.parse(jdhClaimQuestionRequest.getDiagCreateDate()))
                .notifyTime(simpleDateFormat.parse(jdhClaimQuestionRequest.getDiagCreateDate()))
                .source("1")// 材料来源
                .status("4")// 赔案状态
                .collectguideInfo(getCollectguideInfoDTO(jdhClaimQuestionRequest)).build();
        return dto;
    }

    /**
     * Builds a single material-guide entry whose end date is the consultation creation date.
     */
    private List<CollectguideInfoDTO> getCollectguideInfoDTO(JdhClaimQuestionRequest jdhClaimQuestionRequest) throws ParseException {

        List<CollectguideInfoDTO> list = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        CollectguideInfoDTO collectguideInfoDTO = CollectguideInfoDTO.builder()
                .docCode("999")
                .endDate(simpleDateFormat.parse(jdhClaimQuestionRequest.getDiagCreateDate()))
                .docName("其他")
                .build();
        list.add(collectguideInfoDTO);
        return list;

    }

    /**
     * Builds exactly one compensation entry. For example, a premium of 123.45 times 0.78 is
     * 96.291, which rounds half-up to 96.29; this same figure appears in the loss-health and payee
     * entries.
     */
    private List<CompensateInfoDTO> getCompensateList(JdhClaimQuestionRequest jdhClaimQuestionRequest, BigDecimal sumPremium) throws ReqRespTypeException, ParseException {

        List<CompensateInfoDTO> list = new ArrayList<>();
        CompensateInfoDTO dto=CompensateInfoDTO.builder()
                .caseType("0").underwriteFlag("3")
                .compensateType("1")
                .sumRealPay(sumPremium.multiply(new BigDecimal(0.78)).setScale(2,BigDecimal.ROUND_HALF_UP))
                .lossHealthInfo(getLossHealthInfo(sumPremium))
                .payPersonInfo(getPayPersonInfo(jdhClaimQuestionRequest, sumPremium)).build();
        list.add(dto);
        return list;

    }

    /**
     * Payee identity, bank and account fields are fixed literals. The payee fee uses the same 0.78
     * rule as the paid sum, so the two always agree, and the third-party pay time is the
     * consultation creation date.
     */
    private List<PayPersonInfoDTO> getPayPersonInfo(JdhClaimQuestionRequest jdhClaimQuestionRequest, BigDecimal sum) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<PayPersonInfoDTO> list = new ArrayList<>();
        PayPersonInfoDTO dto = PayPersonInfoDTO.builder()
                .certifyType("74")
                .certifyNo("000000000000000000")
                .payObjectKind("04")
                .payeeName("示例收款单位")
                .bankCode("104100000004")
                .nationFlag("1")
                .payeeNationality("中国")
                .payeeFee(sum.multiply(new BigDecimal(0.78)).setScale(2,BigDecimal.ROUND_HALF_UP))
                .bankName("中国银行股份有限公司宿迁宿豫支行")
                .accountNo("000000000000")
                .payment("02")
                .payObjectType("2")
                .otherCause("13")
                .payNowFlag("1")
                .thirdPartyPayTime(simpleDateFormat.parse(jdhClaimQuestionRequest.getDiagCreateDate())).build();
        list.add(dto);
        return list;

    }

    /**
     * payRate is set to 100, and the calculated and real paid sums are equal, both being the
     * premium times 0.78 at scale 2.
     */
    private List<LossHealthInfoDTO> getLossHealthInfo(BigDecimal sum) {
        List<LossHealthInfoDTO> list = new ArrayList<>();
        LossHealthInfoDTO dto = LossHealthInfoDTO.builder().
                currencyL("RMB")
                .payRate(new BigDecimal(100))
                .sumCalcPay(sum.multiply(new BigDecimal(0.78)).setScale(2,BigDecimal.ROUND_HALF_UP))
                .currencyP("RMB")
                .sumRealPay(sum.multiply(new BigDecimal(0.78)).setScale(2,BigDecimal.ROUND_HALF_UP)).build();
        list.add(dto);

        return list;

    }


    /**
     * Prefers the premium on the non-deleted channel order with this policy number. If no such
     * order exists or its premium is empty, it reads the policy's main sum premium from the policy
     * service instead.
     */
    private BigDecimal getPremium(String policyNo) throws ReqRespTypeException {
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper();
        queryWrapper.eq("policy_no", policyNo);
        queryWrapper.eq("deleted", ApisBusiChannelOrder.DELETE_FLAG_FALSE);
        ApisBusiChannelOrder apisBusiChannelOrder = apisBusiChannelOrderService.getOne(queryWrapper);
        if (ObjectUtils.isNotEmpty(apisBusiChannelOrder) && ObjectUtils.isNotEmpty(apisBusiChannelOrder.getPremium())) {

            return apisBusiChannelOrder.getPremium();
        } else {
            // This fallback has no null checks, so a missing response body, policy or main section
            // surfaces as a runtime exception rather than ReqRespTypeException.
            PolicyDetailResponse policyDetailResponse = policyBusinessUtil
                    .getPolicyDetail(policyNo);
            // The policy premium is turned into a BigDecimal from its double value, so any scale
            // it had is lost; for example, 100.50 becomes 100.5.
            PolicyDTO dto=policyDetailResponse.getResponseBody().getPolicy();
            //   可用作险种保费  取 保单总保费
            return new BigDecimal(dto.getMain().getSumPremium().doubleValue());

        }
    }

    //   组装核心报案信息
    private RegistDTO getRegistDto(JdhClaimQuestionRequest jdhClaimQuestionRequest, BigDecimal sumPremium) throws ParseException {
        // Report time is the moment of the call, while damage time is the consultation creation
        // date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // A hospital code with no core mapping is replaced by a fixed code and name. When a
        // mapping exists, the channel's own hospital code is kept and the mapped value becomes the
        // hospital name.
        String value = apisChannelCodeMapper.getCoreValue(null, "hospital", jdhClaimQuestionRequest.getHospitalCode());
        //这里只取第一个ICD疾病码，程序转码用
        String icdCode = JSONArray.parseArray(jdhClaimQuestionRequest.getIcd10Str(), IcdInfoDto.class).get(0).getIcd();
        // The first ICD code in the JSON array is translated to a core code, with a fixed fallback
        // code when there is no mapping; an empty array makes get(0) throw before this line runs.
        String icdValue = apisChannelCodeMapper.getCoreValue(null, "ICD10", icdCode);

        RegistDTO dto = RegistDTO.builder()
                .registInfo(RegistInfoDTO.builder()
                        .reportTime(new Date())
                        .reportType("19")
                        .reportChannel(AGENCE_CODE)
                        .reportorName(jdhClaimQuestionRequest.getPatientName())
                        .reportorRelation("00")
                        .build())
                .registDamageInfo(RegistDamageInfoDTO.builder()
                       .damageTime(simpleDateFormat.parse(jdhClaimQuestionRequest.getDiagCreateDate()))
                        .damageReasonType("1")
                        .damageCode(ObjectUtils.isEmpty(icdValue)? "Z87.8":icdValue)
                        .damageResult("07")
                        .nationFlag("1")
                        .provinceCode("999999").countryCode("999999").countyName("全中国").provinceName("全中国").countyCode("999999").countyName("全中国").cityCode("999999").cityName("全中国")
                        .accidentAddress("中国境内")
                        .damageRemark(jdhClaimQuestionRequest.getDiseaseDesc())
                        .currency("RMB")
                        .reportedLoss(sumPremium.multiply(new BigDecimal(0.78)).setScale(2,BigDecimal.ROUND_HALF_UP))
                        .hospitalCode(ObjectUtils.isEmpty(value)? "9999999" : jdhClaimQuestionRequest.getHospitalCode())
                        .hospitalName(ObjectUtils.isEmpty(value) ? "本代码表中不存在的其他医院" : value)
                        .diagnosis(jdhClaimQuestionRequest.getPossible())
                        .build())
                .registDamagePersonInfo(RegistDamagePersonDTO.builder()
                        .damagePersonName(jdhClaimQuestionRequest.getPatientName())
                        .identifyType("01")
                        .identifyNo(jdhClaimQuestionRequest.getPatientCardId())
                        .reportorRelation("00")
                        .build())
                .build();
        return dto;

    }

    /**
     * Returns the core reply only if its head carries no error code. A non-empty error code
     * becomes a ReqRespTypeException with the core's own message and code.
     */
    private StanderResponse callClaimCore(StanderRequest request) throws ReqRespTypeException {

        StanderResponse claimOpenBillServiceResponse = coreClaimsApi.claimsOpenBill(request);

        try {
            // A null reply, reply body or head throws NullPointerException here, which is turned
            // into ERR_B1006; the ReqRespTypeException raised inside the try is not caught by this
            // handler.
            if (ObjectUtils.isNotEmpty(claimOpenBillServiceResponse.getClaimOpenBillServiceResponse().getHead().getErrorCode())) {
                throw new ReqRespTypeException(
                        claimOpenBillServiceResponse.getClaimOpenBillServiceResponse().getHead().getErrorMessage(),
                        claimOpenBillServiceResponse.getClaimOpenBillServiceResponse().getHead().getErrorCode());
            }
        } catch (NullPointerException e) {
            throw new ReqRespTypeException(JdhErrorCodeEnum.ERR_B1006);
        }
        return claimOpenBillServiceResponse;
    }

    /**
     * 非空校验
     *
     * @param jdhClaimQuestionRequest
     * @throws ReqRespTypeException
     */

    public void validata(JdhClaimQuestionRequest jdhClaimQuestionRequest) throws ReqRespTypeException {

        // getNotNullName lists the field names that must be present; fields not in this list are
        // never checked.
        List<String> list = jdhClaimQuestionRequest.getNotNullName();
        //        1) 先获取类里的所有属性名字（该方法来自于 getFiledName(Object o) ）；
        String[] fieldNames = getFiledName(jdhClaimQuestionRequest);
        //        2) 循环每个类字段名称，与输入的list名称做比较，相等则做进一步判断（是否为空），为空抛相应的异常；
        for (int j = 0; j < fieldNames.length; j++) {
            String name = fieldNames[j];
            // Only fields declared directly on the request's runtime class are examined, so names
            // in the list that exist only on a superclass are never checked.
            if (list.contains(name)) {
                Object value = getFieldValueByName(name, jdhClaimQuestionRequest);
                // A null here means either the value is null or no public getX getter could be
                // called, so a listed field with no such getter is reported as missing.
                if (value == null) {
                    // Every "XX" in the ERR_B1005 message text is replaced by the field name, and
                    // the enum key is passed as the error code.
                    throw new ReqRespTypeException(JdhErrorCodeEnum.ERR_B1005.getValue().replaceAll("XX", name), JdhErrorCodeEnum.ERR_B1005.getKey());
                }
            }
        }
    }

    /**
     * Returns names in the order getDeclaredFields yields them, which the JVM does not guarantee,
     * so the first missing field reported can vary when several are null.
     */
    private static String[] getFiledName(Object o) {
        //获取类的属性集合
        Field[] fields = o.getClass().getDeclaredFields();
        String[] fieldNames = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            //循环获取属性名字
            fieldNames[i] = fields[i].getName();
        }
        return fieldNames;
    }

    /**
     * Derives the getter by upper-casing the first letter, so "diagId" resolves to getDiagId. Any
     * reflection failure is swallowed and returns null, which validata treats as a missing value.
     */
    private static Object getFieldValueByName(String fieldName, Object o) {
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = o.getClass().getMethod(getter);
            Object value = method.invoke(o);
            return value;
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Turns a drug-order status notification into a claim filed with the core claims system. When the
 * amount is valid and the order is finished, excute decrypts the patient ID number, has
 * dataComplete assemble the open-bill request from the getRegistDto, getCompensateList and
 * getCollectInfo builders, and sends it through callClaimCore, which turns error heads and null
 * paths into ReqRespTypeException. isExistRegist and saveRecord then keep one local row per
 * returned registration number. Amounts arrive in hundredths and are converted to two-decimal
 * values in each builder that uses them, and two static reflection helpers read field names and
 * getter values of any object.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.util;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.jdhapp.expection.ReqRespTypeException;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req.IcdInfoDto;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req.JdhClaimDrugStatusRequest;
import com.cyrezo.ralbero.apis.business.app.jdhapp.util.jdh.AesUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.JdhConstants;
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
 * Spring singleton shared by all callers; its fields hold only injected services and
 * configuration, and each call builds its own request objects.
 */
@Component
public class JdhClaimDrugStatusBusinessUtil {

    private static final Logger log = LoggerFactory.getLogger(JdhClaimDrugStatusBusinessUtil.class);

    /**
     * Translates the channel's ICD10 code into the core system's code in getRegistDto.
     */
    @Autowired
    private ApisChannelCodeMapper apisChannelCodeMapper;

    /**
     * Fallback source of the premium in getPremium when no channel order row supplies one.
     */
    @Autowired
    private PolicyBusinessUtil policyBusinessUtil;

    /**
     * Queried by getPremium for a non-deleted channel order with the policy number.
     */
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    /**
     * Called once per finished order by callClaimCore.
     */
    @Autowired
    CoreClaimOpenBillApi coreClaimsApi;

    /**
     * Holds the local registration records; looked up by registration number and written by
     * saveRecord.
     */
    @Autowired
    private ApisBusiRequestRegistService apisBusiRequestRegistService;
    /**
     * The IV and key from configuration are passed to AesUtil.decrypt together with the encrypted
     * patient card id.
     */
    @Value("${sign.jdh.aesIvStr}")
    private String aesIvStr;

    @Value("${sign.jdh.aesKey}")
    private String aesKey;

    /**
     * Written as both user code and channel code of the saved record; getRegistDto writes the same
     * text as a literal, so changing this value does not change the report channel sent to the
     * core.
     */
    public static String AGENCE_CODE = "AC600002";

    /**
     * 京东健康购药单状态同步，订单完成时发起理赔
     */
    public void excute(JdhClaimDrugStatusRequest jdhClaimDrugStatusRequest) throws ReqRespTypeException {
        //如果赔付金额为空，抛出异常
        if (ObjectUtil.isEmpty(jdhClaimDrugStatusRequest.getPolicyMoney())) {
            // An absent or empty amount is rejected first, since every later check calls intValue
            // on it.
            throw new ReqRespTypeException(JdhErrorCodeEnum.ERR_B1008);
        }
        //如果赔付金额不大于0，不需要处理，直接返回
        if(jdhClaimDrugStatusRequest.getPolicyMoney().intValue() <= 0){
            // Zero or negative amounts end quietly: no claim, no record and no exception.
            return;
        }
        //如果赔付金额大于限额，抛出异常
        if (jdhClaimDrugStatusRequest.getPolicyMoney().intValue() > 35000) {
            // The limit applies to the integer amount in hundredths, so 35000 (350.00 after
            // conversion) passes and 35001 throws ERR_B1007.
            throw new ReqRespTypeException(JdhErrorCodeEnum.ERR_B1007);
        }
        // Maps the status text to an integer; an unknown status yields null, which the check below
        // treats as not finished, so the call returns without error.
        Integer orderStatus = JdhConstants.DRUG_ORDER_STATUS.get(jdhClaimDrugStatusRequest.getOrderStatus());

        //仅在订单状态为已完成时处理，其余状态直接返回
        if (!ObjectUtil.isEmpty(orderStatus) && JdhConstants.DRUG_ORDER_STATUS.get("ORDER_FINISH").equals(orderStatus)) {
            //测试数据为明文，不需要解密
            if (!jdhClaimDrugStatusRequest.getUuid().contains("测试")) {
                // Requests whose uuid contains the test marker carry plain ID numbers and skip
                // this; all others are decrypted and written back into the request, so the
                // builders later read the plain number.
                String idNumber = AesUtil.decrypt(jdhClaimDrugStatusRequest.getPatientCardId(), aesKey, aesIvStr);
                jdhClaimDrugStatusRequest.setPatientCardId(idNumber);
                // Only the fact of decryption is logged, not the number.
                log.warn("京东健康身份证号解密完成");
            }
            log.warn("京东健康购药单同步接收数据，订单号为：{}", jdhClaimDrugStatusRequest.getOrderId());
            // Starts empty; dataComplete fills its open-bill part in place, so it must run before
            // callClaimCore.
            StanderRequest request = StanderRequest.builder()
                    .build();
            dataComplete(request, jdhClaimDrugStatusRequest);
            log.warn("京东健康，问诊信息补全完成，订单号为：{}", jdhClaimDrugStatusRequest.getOrderId());
            // callClaimCore throws on an error head, so the lines below only see a response the
            // core accepted.
            StanderResponse response = callClaimCore(request);

            // A record is saved only when no local row has the returned registration number, so a
            // repeated notification that yields the same number adds no duplicate row; the core
            // call itself still happens each time.
            if (!isExistRegist(response.getClaimOpenBillServiceResponse())) {
                saveRecord(request, response.getClaimOpenBillServiceResponse(), jdhClaimDrugStatusRequest);
            }
        }
    }

    /**
     * Combines the sent request body with the core's reply; it reads the first compensate entry,
     * which getCompensateList builds as the only one.
     */
    private void saveRecord(StanderRequest request, ClaimOpenBillServiceResponse claimOpenBillServiceResponse, JdhClaimDrugStatusRequest jdhClaimDrugStatusRequest) {
        ApisBusiRequestRegist apisBusiRequestRegist = new ApisBusiRequestRegist();
        ClaimOpenBillRequestDTO claimOpenBillRequestDTO = request.getClaimOpenBillServiceRequest().getBody();
        apisBusiRequestRegist.setRequestId(jdhClaimDrugStatusRequest.getOrderId());
        apisBusiRequestRegist.setPolicyNo(claimOpenBillRequestDTO.getPolicyNo());
        apisBusiRequestRegist.setRegistNo(claimOpenBillServiceResponse.getBody().getRegistNo());
        apisBusiRequestRegist.setDamageResult(claimOpenBillRequestDTO.getDamageResult());
        // The damage time is the diagnosis date and time parsed in getRegistDto.
        apisBusiRequestRegist.setDamageTime(claimOpenBillRequestDTO.getRegist().getRegistDamageInfo().getDamageTime());
        apisBusiRequestRegist.setCurrency("RMB");
        apisBusiRequestRegist.setSumRealPay(claimOpenBillRequestDTO.getCompensateInfoList().get(0).getSumRealPay());
        apisBusiRequestRegist.setUserCode(AGENCE_CODE);
        apisBusiRequestRegist.setChannelCode(AGENCE_CODE);
        // The channel type stored is the report type, fixed to "19" in dataComplete.
        apisBusiRequestRegist.setChannelType(claimOpenBillRequestDTO.getReportType());
        apisBusiRequestRegistService.save(apisBusiRequestRegist);
    }

    /**
     * 判断是否已经存在该条数据
     */
    private boolean isExistRegist(ClaimOpenBillServiceResponse claimOpenBillServiceResponse) {
        // Any non-empty row found for the registration number counts as already existing.
        ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRegistNo(claimOpenBillServiceResponse.getBody().getRegistNo());
        return ObjectUtil.isNotEmpty(apisBusiRequestRegist);
    }


    private StanderResponse callClaimCore(StanderRequest request) throws ReqRespTypeException {
        StanderResponse claimOpenBillServiceResponse = coreClaimsApi.claimsOpenBill(request);
        try {
            // A non-empty error code in the head means the core rejected the claim; its message
            // and code are carried into the exception.
            if (ObjectUtils.isNotEmpty(claimOpenBillServiceResponse.getClaimOpenBillServiceResponse().getHead().getErrorCode())) {
                throw new ReqRespTypeException(claimOpenBillServiceResponse.getClaimOpenBillServiceResponse().getHead().getErrorMessage(), claimOpenBillServiceResponse.getClaimOpenBillServiceResponse().getHead().getErrorCode());
            }
            return claimOpenBillServiceResponse;
        } catch (NullPointerException e) {
            // A missing response, response part or head makes one of the chained getters throw,
            // and that case is reported as ERR_B1006.
            throw new ReqRespTypeException(JdhErrorCodeEnum.ERR_B1006);
        }

    }

    /**
     * 数据完整性处理
     */
    private void dataComplete(StanderRequest request, JdhClaimDrugStatusRequest jdhClaimDrugStatusRequest) throws ReqRespTypeException {
        // The builder helpers run while the request is constructed, so a ParseException from any
        // date string surfaces here and becomes ERR_B1002.
        try {
            // Report type "19", step "endcase", damage result "07" and status "1" are fixed;
            // externalID comes from the uuid and the policy number from the partner policy number.
            request.setClaimOpenBillServiceRequest(ClaimOpenBillServiceRequest.builder()
                    .head(RequestHeadDTO.initRequestHead())
                    .body(ClaimOpenBillRequestDTO.builder()
                            .externalID(jdhClaimDrugStatusRequest.getUuid())
                            .reportType("19")
                            .step("endcase")
                            .damageResult("07")
                            .status("1")
                            .policyNo(jdhClaimDrugStatusRequest.getPartnerPolicyNo())
                            .regist(getRegistDto(jdhClaimDrugStatusRequest))
                            .compensateInfoList(getCompensateList(jdhClaimDrugStatusRequest))
                            .collectInfo(getCollectInfo(jdhClaimDrugStatusRequest))
                            .build())
                    .build());
            // Set after initRequestHead builds the head, so the order id becomes the transaction
            // id; the same order id is the requestId of the saved record.
            request.getClaimOpenBillServiceRequest().getHead().setTransID(jdhClaimDrugStatusRequest.getOrderId());
        } catch (ParseException e) {
            // Reached for unparsable diagnosis date and time or pay time strings.
            log.error("京东健康日期转换异常，异常信息为：{}", e);
            throw new ReqRespTypeException(JdhErrorCodeEnum.ERR_B1002);

        }
    }

    /**
     * Claim apply time and notify time are both the diagnosis moment: the date and time strings
     * joined with a space must match "yyyy-MM-dd HH:mm:ss", so the date part must be "yyyy-MM-dd"
     * and the time part "HH:mm:ss".
     */
    private CollectInfoDTO getCollectInfo(JdhClaimDrugStatusRequest jdhClaimDrugStatusRequest) throws ParseException {
        // A new formatter per call matters because SimpleDateFormat is not thread-safe and this
        // bean is shared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CollectInfoDTO dto = CollectInfoDTO.builder()
                .claimApplyTime(simpleDateFormat.parse(jdhClaimDrugStatusRequest.getDiagnoseDate() + " " + jdhClaimDrugStatusRequest.getDiagnoseTime()))
                .notifyTime(simpleDateFormat.parse(jdhClaimDrugStatusRequest.getDiagnoseDate() + " " + jdhClaimDrugStatusRequest.getDiagnoseTime()))
                .source("1")
                .status("4")
                .collectguideInfo(getCollectguideInfoDTO(jdhClaimDrugStatusRequest))
                .build();
        return dto;
    }

    /**
     * Builds a single guide entry with document code "999" whose end date is the diagnosis moment.
     */
    private List<CollectguideInfoDTO> getCollectguideInfoDTO(JdhClaimDrugStatusRequest jdhClaimDrugStatusRequest) throws ParseException {
        List<CollectguideInfoDTO> list = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CollectguideInfoDTO collectguideInfoDTO = CollectguideInfoDTO.builder()
                .docCode("999")
                .endDate(simpleDateFormat.parse(jdhClaimDrugStatusRequest.getDiagnoseDate() + " " + jdhClaimDrugStatusRequest.getDiagnoseTime()))
                .docName("其他")
                .build();
        list.add(collectguideInfoDTO);
        return list;
    }

    /**
     * getPremium queries the database, and the policy service when needed, before the entry is
     * built; any exception it raises aborts the whole claim.
     */
    private List<CompensateInfoDTO> getCompensateList(JdhClaimDrugStatusRequest jdhClaimDrugStatusRequest) throws ReqRespTypeException, ParseException {
        List<CompensateInfoDTO> list = new ArrayList<>();
        getPremium(jdhClaimDrugStatusRequest.getPartnerPolicyNo());
        // The amount is converted from hundredths: 12345 becomes 12345 / 100 = 123.45. Since an
        // integer divided by 100 is exact at two decimals, HALF_UP never changes the figure, and
        // the same value is used for sumRealPay, sumCalcPay, payeeFee and reportedLoss.
        CompensateInfoDTO dto = CompensateInfoDTO.builder()
                .caseType("0")

                .underwriteFlag("3")
                .compensateType("1")

                //金额由分转换为元
                .sumRealPay(new BigDecimal(jdhClaimDrugStatusRequest.getPolicyMoney().intValue()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP))

                .lossHealthInfo(getLossHealthInfo(jdhClaimDrugStatusRequest))
                .payPersonInfo(getPayPersonInfo(jdhClaimDrugStatusRequest)).build();
        list.add(dto);
        return list;
    }

    /**
     * The payee is fixed: an organisation identified by a credit code of type "74" with fixed bank
     * details, paid the full converted amount.
     */
    private List<PayPersonInfoDTO> getPayPersonInfo(JdhClaimDrugStatusRequest jdhClaimDrugStatusRequest) throws ParseException {
        // Unlike the diagnosis fields, payTime is parsed alone, so it must already hold both date
        // and time in the full pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<PayPersonInfoDTO> list = new ArrayList<>();
        PayPersonInfoDTO dto = PayPersonInfoDTO.builder()
                //社会信用代码
                .certifyType("74")
                //京东健康社会信用代码
                .certifyNo("91321311MA20F5K389")

                .payObjectKind("04")
                .payeeName("宿迁京东承健信息技术有限公司")
                //理赔银行通道
                .bankCode("104100000004")
                .nationFlag("1")
                .payeeNationality("中国")
                .payeeFee(new BigDecimal(jdhClaimDrugStatusRequest.getPolicyMoney().intValue()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP))
                .bankName("中国银行股份有限公司宿迁宿豫支行")
                .accountNo("466374042915")
                .payment("02")
                .payObjectType("2")
                .otherCause("13")
                .payNowFlag("1")
                .thirdPartyPayTime(simpleDateFormat.parse(jdhClaimDrugStatusRequest.getPayTime()))
                .build();
        list.add(dto);

        return list;
    }

    /**
     * Pay rate 100 with calculated and real pay both equal to the converted amount means the whole
     * amount is paid.
     */
    private List<LossHealthInfoDTO> getLossHealthInfo(JdhClaimDrugStatusRequest jdhClaimDrugStatusRequest) {
        List<LossHealthInfoDTO> list = new ArrayList<>();
        LossHealthInfoDTO dto = LossHealthInfoDTO.builder()
                .currencyL("RMB")
                .payRate(new BigDecimal(100))
                .sumCalcPay(new BigDecimal(jdhClaimDrugStatusRequest.getPolicyMoney().intValue()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP))

                .currencyP("RMB")
                .sumRealPay(new BigDecimal(jdhClaimDrugStatusRequest.getPolicyMoney().intValue()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP))
                .build();
        list.add(dto);
        return list;
    }

    /**
     * 获取保单保费，优先取渠道订单中的保费，否则查询保单详情
     */
    private BigDecimal getPremium(String policyNo) throws ReqRespTypeException {
        // Matches the policy number among rows not marked deleted; MyBatis-Plus getOne with a
        // single wrapper argument throws if more than one row matches.
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("policy_no",policyNo);
        queryWrapper.eq("deleted",ApisBusiChannelOrder.DELETE_FLAG_FALSE);
        ApisBusiChannelOrder  apisBusiChannelOrder = apisBusiChannelOrderService.getOne(queryWrapper);
        // The channel order's premium is used only when both the row and its premium are present;
        // otherwise the policy detail is fetched.
        if(ObjectUtils.isNotEmpty(apisBusiChannelOrder) && ObjectUtils.isNotEmpty(apisBusiChannelOrder.getPremium())){
            return apisBusiChannelOrder.getPremium();
        }
        PolicyDetailResponse policyDetailResponse = policyBusinessUtil.getPolicyDetail(policyNo);
        PolicyDTO dto = policyDetailResponse.getResponseBody().getPolicy();
        // Going through doubleValue keeps the double's binary value, so a premium of 0.1 becomes
        // 0.1000000000000000055511151231257827….
        return new BigDecimal(dto.getMain().getSumPremium().doubleValue());
    }

    private RegistDTO getRegistDto(JdhClaimDrugStatusRequest jdhClaimDrugStatusRequest) throws ParseException {
        // Each of the four builders creates its own formatter with the same pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //取第一个ICD10编码并查询对应的核心编码
        String icdCode = JSONArray.parseArray(jdhClaimDrugStatusRequest.getIcd10Str(), IcdInfoDto.class).get(0).getIcd();
        // The ICD field is a JSON array and only its first element's code is translated; an empty
        // array throws IndexOutOfBoundsException. When no core code is found, the default code is
        // used below.
        String icdValue = apisChannelCodeMapper.getCoreValue(null, "ICD10", icdCode);
        // Report time is the server's current time; the patient is both reporter and injured
        // person with relation "00", identified by type "01" and the decrypted ID number. Location
        // and hospital fields are fixed nationwide placeholder codes, and the reported loss is the
        // converted amount.
        RegistDTO dto = RegistDTO.builder()
                .registInfo(RegistInfoDTO.builder()
                        .reportTime(new Date())
                        .reportType("19")
                        .reportChannel("AC600002")
                        .reportorName(jdhClaimDrugStatusRequest.getPatientName())
                        .reportorRelation("00")
                        .build())
                .registDamageInfo(RegistDamageInfoDTO.builder()
                        .damageTime(simpleDateFormat.parse(jdhClaimDrugStatusRequest.getDiagnoseDate() + " " + jdhClaimDrugStatusRequest.getDiagnoseTime()))
                        .damageReasonType("1")
                        //未找到核心编码时使用默认编码
                        .damageCode(ObjectUtils.isEmpty(icdValue) ? "Z87.8" : icdValue)
                        .damageResult("07")
                        .nationFlag("0")
                        .provinceCode("999999")
                        .countryCode("999999")
                        .countyName("全中国")
                        .provinceName("全中国")
                        .countyCode("999999")
                        .countyName("全中国")

                        .cityCode("999999")
                        .cityName("全中国")
                        .accidentAddress("中国境内")
                        .damageRemark(jdhClaimDrugStatusRequest.getDiseaseDesc())
                        .currency("RMB")
                        .reportedLoss(new BigDecimal(jdhClaimDrugStatusRequest.getPolicyMoney().intValue()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP))
                        .hospitalCode("9999999")
                        .hospitalName("本代码表中不存在的其他医院")
                        .diagnosis(jdhClaimDrugStatusRequest.getDiagResult())
                        .build())
                .registDamagePersonInfo(RegistDamagePersonDTO.builder()
                        .damagePersonName(jdhClaimDrugStatusRequest.getPatientName())
                        .identifyType("01")
                        .identifyNo(jdhClaimDrugStatusRequest.getPatientCardId())
                        .reportorRelation("00")
                        .build())
                .build();
        return dto;

    }


    /**
     * Returns only fields declared on the runtime class, not inherited ones, and getDeclaredFields
     * guarantees no particular order.
     */
    private static String[] getFiledName(Object o) {
        Field[] fields = o.getClass().getDeclaredFields();//通过反射获取属性
        String[] fieldNames = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            fieldNames[i] = fields[i].getName();//将属性名存到数组里
        }
        return fieldNames;
    }

    /**
     * Builds the getter name by upper-casing the first letter, so "policyNo" becomes
     * "getPolicyNo"; getMethod finds only public methods. Any failure (no such getter, an "is"
     * getter, an empty name) returns null, so null cannot be told apart from a getter that
     * returned null.
     */
    private static Object getFieldValueByName(String fieldName, Object o) {
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase();//获取属性首字母并大写
            String getter = "get" + firstLetter + fieldName.substring(1);//拼接属性的get方法名
            Method method = o.getClass().getMethod(getter); //获取这个类的get方法
            Object value = method.invoke(o); //通过反射，调用属性值的get方法
            return value;
        } catch (Exception e) {
            return null;
        }

    }
}

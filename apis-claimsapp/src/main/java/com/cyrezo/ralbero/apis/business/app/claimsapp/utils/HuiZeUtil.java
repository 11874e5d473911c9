/*
 * Builds JSON payloads for a claim channel that is identified by a config row. It builds one
 * case-registration message from a ClaimRegistInfoRequestDTO, and status updates (case closing,
 * missing documents, payment) from a ClaimCaseStatusRequestDTO. Each public builder first calls
 * isHuiZeCase with the registration's channel code and returns null when no
 * "HUIZE-DEFAULT_CHANNEL" row exists, so null means nothing to send. dealMessage resolves a status
 * through getStatus, stops on null, then routes by businessType to one of three assemblers that
 * share the HzRequest, HzCaseStatusRequest and HzCaseStatusDto envelope. Codes become names
 * through ApisChannelCodeMapper and BusinessConstants maps, and notify hands a task log to
 * CommonPushUtil.asyncNoticeAgent.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimCaseStatus.ClaimCaseStatusRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimDocCollectInfo.ClaimDocCollectInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimRegistInfo.ClaimRegistInfoRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe.CaseType;
import com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe.CaseTypeInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe.DangerInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe.ExtendInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe.FileInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe.HzCaseInfoRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe.HzCaseStatusDto;
import com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe.HzCaseStatusRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe.HzRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe.HzResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 理赔渠道推送工具类
 */
@Component
public class HuiZeUtil {
    private static final Logger log = LoggerFactory.getLogger(HuiZeUtil.class);

    /**
     * Queried by isHuiZeCase and getAgence, both with the config code "HUIZE-DEFAULT_CHANNEL".
     */
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Turns codes into names: getValueDesc for country, province, city and district, and
     * getCoreValue for the hospital.
     */
    @Autowired
    private ApisChannelCodeMapper apisChannelCodeMapper;

    /**
     * Only notify uses it.
     */
    @Autowired
    private CommonPushUtil commonPushUtil;

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    /**
     * Sent as channelNo in every status-update body; the registration payload does not carry it.
     */
    public static String CHANNEL_CODE = "JDAL";
    /**
     * 立案推送处理
     * @param apisBusiRequestRegist
     * @return
     */
    public String dealRegistPushMessage(ApisBusiRequestRegist apisBusiRequestRegist,ClaimRegistInfoRequestDTO mqBody){
        // Returns null rather than an empty string for channels without the config row, so no
        // payload is built.
        if(!isHuiZeCase(apisBusiRequestRegist.getChannelCode())){
            return null;
        }
        // Relationship is translated through RELATIONSHIP_MAP, so an unmapped reporter relation
        // goes out as null; caseNature is fixed to 1 for every registration.
        HzCaseInfoRequest request = HzCaseInfoRequest.builder()
                .companyCaseId(mqBody.getRegistNo())
                .policyNo(mqBody.getPolicyNo())
                .reportTime(mqBody.getReportTime())
                .reporterName(mqBody.getReportorName())
                .reporterMobile(mqBody.getReportorPhone())
                .reporterEmail(mqBody.getReportorEmail())
                .relationship(BusinessConstants.HUI_ZE_CONSTANTS.RELATIONSHIP_MAP.get(mqBody.getReportorRelation()))
                .dangerTime(mqBody.getDamageTime())
                .dangerAddress(mqBody.getDamageAddress())
                .dangerDetail(mqBody.getDamageRemark())
                .linkEmail(mqBody.getLinkerEmail())
                .linkName(mqBody.getLinkerName())
                .linkMobile(mqBody.getLinkerPhone())
                .hospital(apisChannelCodeMapper.getCoreValue(null,"hospital",mqBody.getHospitalCode()))
                .caseNature(1)
                .build();
        // nationFlag "1" gives the fixed country code "0" and the name 中国. Any other value, null
        // included, gives code "1" and a name looked up from countryCode in the PRPDCOUNTRY table.
        if("1".equals(mqBody.getNationFlag())){
            request.setDangerCountryCode("0");
            request.setDangerCountry("中国");
        }else{
            request.setDangerCountryCode("1");
            String countryName = apisChannelCodeMapper.getValueDesc(null,"PRPDCOUNTRY",mqBody.getCountryCode());
            request.setDangerCountry(countryName);
        }
        // Province, city and district each go out as both the raw code and its name from the
        // province, city and subCity tables.
        String provinceName = apisChannelCodeMapper.getValueDesc(null,"province",mqBody.getProvinceCode());
        String cityName = apisChannelCodeMapper.getValueDesc(null,"city",mqBody.getCityCode());
        String countyName = apisChannelCodeMapper.getValueDesc(null,"subCity",mqBody.getCountyCode());
        request.setDangerProvince(provinceName);
        request.setDangerProvinceCode(mqBody.getProvinceCode());
        request.setDangerCityCode(mqBody.getCityCode());
        request.setDangerCity(cityName);
        request.setDangerDistrictCode(mqBody.getCountyCode());
        request.setDangerDistrict(countyName);
        // Exactly one DangerInfo, for the injured person, with the policy number repeated as
        // policyCompanyNum.
        List<DangerInfo> list = new ArrayList<>();
        list.add(DangerInfo.builder()
                    .insurant(mqBody.getDamagePersonName())
                    .cardNumber(mqBody.getIdentifyNo())
                    .policyCompanyNum(mqBody.getPolicyNo())
                .build());
        request.setDangerInfoList(list);
        // Case types come from SECOND_CASE_MAP only when the reason type or the result is in
        // SECOND_CASE_SET; every other path falls back to getCaseTypes("64","65").
        if(BusinessConstants.HUI_ZE_CONSTANTS.SECOND_CASE_SET.contains(mqBody.getDamageReasonType())
                || BusinessConstants.HUI_ZE_CONSTANTS.SECOND_CASE_SET.contains(mqBody.getDamageResult())){
            String key = "";
            // The reason type is the first half of the key unless it is empty or "9", in which
            // case the result is used for both halves. For example, reason "R" with result "S"
            // gives key "R,S", and reason "9" with result "S" gives "S,S".
            if(!ObjectUtil.isEmpty(mqBody.getDamageReasonType()) && !"9".equals(mqBody.getDamageReasonType())){
                key = mqBody.getDamageReasonType();
            }else{
                key = mqBody.getDamageResult();
            }
            key = key + "," + mqBody.getDamageResult();
            // A map value holds two comma-separated codes passed in reverse order, so the value
            // "A,B" makes B the first-level type and A the second-level type.
            String mapValue = BusinessConstants.HUI_ZE_CONSTANTS.SECOND_CASE_MAP.get(key);
            if(ObjectUtil.isEmpty(mapValue)){
                request.setCaseTypes(getCaseTypes("64","65"));
            }else{
                String[] values = mapValue.split(",");
                if(ObjectUtil.isEmpty(values)){
                    request.setCaseTypes(getCaseTypes("64","65"));
                }else{
                    // The value needs at least two comma-separated parts; without a comma,
                    // values[1] throws ArrayIndexOutOfBoundsException.
                    request.setCaseTypes(getCaseTypes(values[1],values[0]));
                }
            }
        }else{
            request.setCaseTypes(getCaseTypes("64","65"));
        }
        return JSON.toJSONString(request);
    }

    /**
     * Wraps two codes into a one-element list holding one CaseType. code1 becomes the first-level
     * type, named from CASE_CODE_NAME. code2 becomes the second-level type, and its CASE_CODE_NAME
     * entry must read "name,alias". Both codes must parse as integers and code2 must have an
     * entry, otherwise the call throws.
     */
    private List<CaseType> getCaseTypes(String code1,String code2) {
        CaseTypeInfo first = CaseTypeInfo.builder()
                .id(Integer.valueOf(code1))
                .name(BusinessConstants.HUI_ZE_CONSTANTS.CASE_CODE_NAME.get(code1))
                .build();
        CaseTypeInfo second = CaseTypeInfo.builder()
                .id(Integer.valueOf(code2))
                .name(BusinessConstants.HUI_ZE_CONSTANTS.CASE_CODE_NAME.get(code2).split(",")[0])
                .alias(BusinessConstants.HUI_ZE_CONSTANTS.CASE_CODE_NAME.get(code2).split(",")[1])
                .build();
        CaseType caseType = CaseType.builder()
                .firstCaseType(first)
                .secondCaseType(second)
                .build();
        List<CaseType> caseTypes = new ArrayList<>();
        caseTypes.add(caseType);
        return caseTypes;
    }

    /**
     * 状态更新消息处理
     * @param apisBusiRequestRegist
     * @param mqBody
     * @param businessType
     * @return
     */
    public String dealMessage(ApisBusiRequestRegist apisBusiRequestRegist, ClaimCaseStatusRequestDTO mqBody,String businessType){
        if(!isHuiZeCase(apisBusiRequestRegist.getChannelCode())){
            return null;
        }
        // getStatus returns null for an unmapped caseStatus or an unknown businessType, and the
        // message is then dropped here before any payload is built.
        String status = getStatus(mqBody.getCaseStatus(),businessType);
        if(ObjectUtil.isEmpty(status)){
            return null;
        }
        // "2" selects payment, "0" case closing and "1" missing documents; any other type has
        // already returned null at the status check.
        if("2".equals(businessType)) {
            return getPayStatusContent(apisBusiRequestRegist, status, mqBody);
        }
        if("0".equals(businessType)) {
            return getCaseStatusContent(apisBusiRequestRegist, status, mqBody);
        }
        if("1".equals(businessType)) {
            return getDocStatusContent(apisBusiRequestRegist, status, mqBody);
        }
        return null;
    }

    /**
     * 拼装补件状态更新数据
     * @param apisBusiRequestRegist
     * @param status
     * @param mqBody
     * @return
     */
    private String getDocStatusContent(ApisBusiRequestRegist apisBusiRequestRegist, String status, ClaimCaseStatusRequestDTO mqBody) {
        // A new formatter on each call, so no SimpleDateFormat instance is shared between threads;
        // transTime is the current time as yyyyMMddHHmmss.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();

        HzRequest request = HzRequest.builder()
                .request(HzCaseStatusRequest.builder()
                        .body(HzCaseStatusDto.builder()
                                .channelNo(CHANNEL_CODE)
                                .companyCaseId(apisBusiRequestRegist.getRegistNo())
                                .transTime(simpleDateFormat.format(date))
                                .caseStatus(status)
                                .actionContext(getActionContextList(mqBody))
                                .build())
                        .build())
                .build();
        return JSON.toJSONString(request);
    }

    /**
     * Puts every document whose collectInd is "0" into one FileInfo list with a fixed reason text,
     * wrapped in a single ExtendInfo. When no document qualifies, the ExtendInfo is still sent
     * with an empty list. collectInfoList must not be null, because it is iterated directly.
     */
    private List<ExtendInfo> getActionContextList(ClaimCaseStatusRequestDTO mqBody) {
        List<ExtendInfo> extendList = new ArrayList<>();
        List<FileInfo> fileInfoList = new ArrayList<>();
        for (ClaimDocCollectInfoDTO dto : mqBody.getCollectInfoList()) {
            // Any other collectInd, null included, skips the document.
            if(!"0".equals(dto.getCollectInd())){
                continue;
            }
            FileInfo fileInfo = FileInfo.builder()
                    .name(dto.getDocName())
                    .reason("经审核，案件存在资料缺失，需要补交以下资料")
                    .build();
            fileInfoList.add(fileInfo);
        }
        ExtendInfo extendInfo = ExtendInfo.builder()
                .fileInfoList(fileInfoList)
                .build();
        extendList.add(extendInfo);
        return extendList;
    }

    /**
     * 组装状态更新结案数据
     * @param apisBusiRequestRegist
     * @param status
     * @param mqBody
     * @return
     */
    private String getCaseStatusContent(ApisBusiRequestRegist apisBusiRequestRegist, String status, ClaimCaseStatusRequestDTO mqBody) {
        // transTime and endCaseTime come from the same Date, so they carry identical timestamps;
        // mqBody is not read here.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        HzRequest request = HzRequest.builder()
                .request(HzCaseStatusRequest.builder()
                        .body(HzCaseStatusDto.builder()
                                .channelNo(CHANNEL_CODE)
                                .companyCaseId(apisBusiRequestRegist.getRegistNo())
                                .transTime(simpleDateFormat.format(date))
                                .caseStatus(status)
                                .endCaseTime(simpleDateFormat.format(date))
                                .build())
                        .build())
                .build();
        return JSON.toJSONString(request);
    }

    /**
     * 组装状态更新赔付数据
     * @param apisBusiRequestRegist
     * @param status
     * @param mqBody
     * @return
     */
    private String getPayStatusContent(ApisBusiRequestRegist apisBusiRequestRegist, String status, ClaimCaseStatusRequestDTO mqBody) {
        // Each timestamp calls new Date() separately, so transTime and endCaseTime can differ when
        // a second boundary passes between them.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // payAmount is sumRealPay rounded to two places with HALF_DOWN and printed without an
        // exponent. For example, 12.345 becomes "12.34" and 12.346 becomes "12.35". A null
        // sumRealPay throws. payStatus "01" maps to "1" and any other value to "0".
        HzRequest request = HzRequest.builder()
                .request(HzCaseStatusRequest.builder()
                        .body(HzCaseStatusDto.builder()
                                .channelNo(CHANNEL_CODE)
                                .companyCaseId(apisBusiRequestRegist.getRegistNo())
                                .transTime(simpleDateFormat.format(new Date()))
                                .caseStatus(status)
                                .endCaseTime(simpleDateFormat.format(new Date()))
                                .adjustmentExplain(mqBody.getIcText())
                                .payAmount(mqBody.getSumRealPay().setScale(2, BigDecimal.ROUND_HALF_DOWN).toPlainString())
                                .payStatus("01".equals(mqBody.getPayStatus())?"1":"0")
                        .build())
                .build())
                .build();
        return JSON.toJSONString(request);
    }

    /**
     * Matches on the config code alone and returns that row's channel code, or null when no row
     * exists.
     */
    private String getAgence() {
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("HUIZE-DEFAULT_CHANNEL");
        ApisChannelConfigs defaultChannelConfig = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        return ObjectUtil.isNotEmpty(defaultChannelConfig) ? defaultChannelConfig.getChannelCode() : null;
    }

    /**
     * Each if assigns result on its own. "2" always yields "5" without reading value, while "1"
     * and "0" look value up in HUI_ZE_DOC_MAP and HUI_ZE_CASESTATUS_MAP respectively.
     */
    private String getStatus(String value,String businessType){
        String result = null;
        if("2".equals(businessType)) {
            result = "5";
        }
        if("1".equals(businessType)) {
            result = BusinessConstants.CLAIM_CASE_STATUS_MQ.HUI_ZE_DOC_MAP.get(value);
        }
        if("0".equals(businessType)) {
            result = BusinessConstants.CLAIM_CASE_STATUS_MQ.HUI_ZE_CASESTATUS_MAP.get(value);
        }
        return result;
    }

    /**
     * 是否推理赔Set内数据
     * @param businessType
     * @param channelCode
     * @return
     */
    public boolean isHuiZePush(String businessType,String channelCode){
        // True only when the channel has the config row and businessType is in HUI_ZE_SET; the
        // channel check, which calls the config service, runs first.
        if(!isHuiZeCase(channelCode)){
            return false;
        }
        if(!BusinessConstants.CLAIM_CASE_STATUS_MQ.HUI_ZE_SET.contains(businessType)){
            return false;
        }
        return true;
    }

    /**
     * 是否为推理赔渠道
     * @param channelCode
     * @return
     */
    public boolean isHuiZeCase(String channelCode){
        // An empty channel code returns false without calling the service. Otherwise,
        // getChannelConfig must find a row matching both the fixed config code and this channel
        // code.
        if(ObjectUtil.isEmpty(channelCode)){
            return false;
        }
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("HUIZE-DEFAULT_CHANNEL");
        channelConfigsCondition.setChannelCode(channelCode);
        ApisChannelConfigs defaultChannelConfig = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        return ObjectUtil.isNotEmpty(defaultChannelConfig);
    }

    /**
     * 推送通知
     * @param busiTaskLog
     */
    public void notify(ApisBusiTaskLog busiTaskLog){
        // Passes the task log to CommonPushUtil.asyncNoticeAgent together with
        // HzResponseDTO.class.
        commonPushUtil.asyncNoticeAgent(busiTaskLog, HzResponseDTO.class);
    }
}

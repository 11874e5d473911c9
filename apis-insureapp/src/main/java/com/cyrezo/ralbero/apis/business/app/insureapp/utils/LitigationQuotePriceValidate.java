/*
 * Validates a quote-price request before pricing and fills in some of its derived data.
 * validateRquest takes the quote body from the request, looks up plan information by the first
 * coverage item's goods code, then runs a required-field pass and a format pass. The passes cover
 * main data, risk info, applicants, insured and respondents. Each pass reads the same
 * QuotePriceDTO and throws ApisBusinessException at the first failing field, so one call reports
 * at most one problem. The format pass also changes the request in place: it fills empty sex and
 * age from type "01" ID numbers, resets applicant birthdays, and replaces the applicant list with
 * a filtered one.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderPolicyDetailHandler;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RespondentDTO;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.text.ParseException;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ralbero.utils.data.DateUtils;

/**
 * Spring bean whose only instance fields are injected helpers, so one instance can serve every
 * request; all per-request state lives in the DTOs passed in.
 */
@Component
public class LitigationQuotePriceValidate {
    // 日志
    private static Logger log = LoggerFactory.getLogger(LitigationQuotePriceValidate.class);

    /**
     * Supplies the plan lookup done in validateRquest and the age calculation used when an
     * individual applicant has no age.
     */
    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    @Autowired
    StanderPolicyDetailHandler standerPolicyDetailHandler;

    @Autowired
    ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;

    /**
     * Checks organisation ID numbers by ID type for applicants, insured and respondents of type
     * "2" or "3"; a false result becomes ERR_C10692, or ERR_C10693 for respondents.
     */
    @Autowired
    IdNumberUtil idNumberUtil;


    /**
     * Validates a quote-price request in two passes: required fields first, then formats. valiNull
     * must run before validFormat, because validFormat calls equals and matches on insured type,
     * stage of action and mobile without its own null checks. Both passes throw
     * ApisBusinessException on the first failing field.
     */
    public void validateRquest(StanderRequest standerRequest) throws ApisBusinessException {
        // The chain request, service request, body, quote price has no null checks, so a request
        // missing any level fails with NullPointerException rather than a business error.
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // The plan code comes only from the first coverage item. An empty item list fails here,
        // before any field check runs.
        String planCode = quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode();
        //根据产品计划编码查询方案信息

        ApisPfpRationMain apisPfpRationMain = dataCompletionUtil.getApisPfpRationMainInfo(planCode,"2");



        // Both passes read the same DTO object, so the required-field pass sees the request as
        // sent, before the format pass rewrites birthdays, sex, age and the applicant list.
        valiNull(standerRequest,apisPfpRationMain);    // 必录字段的为空校验
        // When this returns without throwing, the request's applicant list holds only the
        // applicants kept by handleAppliClientAge.
        validFormat(standerRequest,apisPfpRationMain); //字段格式等校验

    }



    /**
     * 过滤申请人：个人申请人需年满18周岁，类型为2的申请人保留
     * @param appliClientDTOList
     * @return
     */
    private List<AppliClientDTO> handleAppliClientAge (List<AppliClientDTO> appliClientDTOList) throws ApisBusinessException{
        // && binds tighter than ||, so the filter keeps type "1" aged 18 or over, plus every type
        // "2". Type "3" applicants pass validation but are always dropped here. The age must be a
        // numeric string, or Integer.parseInt throws NumberFormatException instead of a business
        // error.
        List<AppliClientDTO> newList = appliClientDTOList.stream().filter(appli->
                "1".equals(appli.getInsuredType()) && Integer.parseInt(appli.getAge()) >= 18 ||
                        "2".equals(appli.getInsuredType())
        ).collect(Collectors.toList());

        // If no applicant survives the filter, the whole request is rejected.
        if (newList.size() == 0){
            // Example: a single type "1" applicant with age "17" is filtered out, the list becomes
            // empty and the request fails here, even though every earlier check passed.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10670.getValue(),ChannelErrorCodeEnum.ERR_C10670.getKey());
        }
        // The stream collects into a new list, and the caller stores that list back into the DTO
        // in place of the one it passed in.
        return newList;
    }

    /**
     * 字段格式校验
     * @param standerRequest
     * @param apisPfpRationMain
     * @throws ApisBusinessException
     */
    private void validFormat(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // This is the DTO instance valiNull already checked, so the fields required there are
        // present here; fields valiNull does not cover, such as insured mobile, are null-checked
        // in this method.
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        // valiNull requires no insured fields, so the insured loop below uses null-safe "1".equals
        // checks on the type.
        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
        quotePriceDTO.getCoverage().getInsuredIdvList();
        // Only the policy start date is read from mainDTO here, as the reference date for
        // applicant age.
        MainDTO mainDTO = quotePriceDTO.getMain();

        if(quotePriceDTO.getRiskInfo().getStageOfAction().equals("1") ||
                quotePriceDTO.getRiskInfo().getStageOfAction().equals("2")){
        }

        //AppliClientList参数statement_mobile_code此字段预留字段，先不做校验
        for (AppliClientDTO appList : appliClientList) {
            // valiNull has already rejected a blank type, so equals cannot meet a null here; a
            // type other than "1", "2" or "3" ends in ERR_C10013.
            if (appList.getInsuredType().equals("1")){
                //判断申请人手机号
                if (!appList.getMobile().matches(GeneralRegxs.Mobile)){
                    // Mobile is known to be non-blank from valiNull, and a value failing
                    // GeneralRegxs.Mobile throws before any ID-based derivation runs.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10465.getValue(),ChannelErrorCodeEnum.ERR_C10465.getKey());
                }
                // Only type "01" numbers go through Hutool's IdcardUtil; for any other ID type of
                // an individual applicant, no birthday, sex or age is derived and the number's
                // format is not checked here.
                if ("01".equals(appList.getIdentifyType()) && StringUtils.isNotEmpty(appList.getIdentifyNumber())) {
                    //根据身份证校验出生日期和性别是否符合规则
                    if(StringUtils.isNotEmpty(appList.getIdentifyNumber())){   //校验身份证格式
                        // On failure, the message template gets the applicant name in its first
                        // "##" and the ID number in every remaining "##".
                        if(!IdcardUtil.isValidCard(appList.getIdentifyNumber())){   //校验身份证格式
                            //身份证格式有误！
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10266.getValue().
                                    replaceFirst("##",appList.getInsuredName()).replace("##",appList.getIdentifyNumber()),ChannelErrorCodeEnum.ERR_C10266.getKey());
                        }
                    }
                    //根据身份证获取出生日期
                    String birthDateStr = IdcardUtil.getBirthByIdCard(appList.getIdentifyNumber());
                    //开始校验其他参数  -  出生日期判断
                    if(ObjectUtil.isNotEmpty(appList.getBirthday())) {
                        // The birthday is optional at this point. When present it must match the
                        // ID exactly, or the request fails with the ID number in the message.
                        if (!birthDateStr.equals(DateUtils.dateToStr(appList.getBirthday(), "yyyyMMdd"))) {
                            //出生日期有误！
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", appList.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                        }
                    }
                    //赋值
                    try {
                        // The birthday is always overwritten with the date taken from the ID. A
                        // supplied birthday has already been checked equal, so only its time part
                        // can change.
                        appList.setBirthday(DateUtils.parseToDate(birthDateStr,"yyyyMMdd"));
                    } catch (ParseException e) {
                        // The checked ParseException is logged and replaced by ERR_C10005, so the
                        // caller only ever sees a business error from this method.
                        log.error("日期转换异常，"+e);
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10005.getValue(), ChannelErrorCodeEnum.ERR_C10005.getKey());
                    }
                    //性别为空时利用身份证获取 hutool
                    if(StringUtils.isEmpty(appList.getSex())) {
                        // Hutool returns 1 for male and 0 for female, and this maps them to the
                        // strings "1" and "2". Only an empty sex is filled, and a supplied sex is
                        // never checked against the ID.
                        appList.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(appList.getIdentifyNumber()) == 1 ? 1 : 2));
                    }
                    //申请人年龄赋值
                    if(StringUtils.isEmpty(appList.getAge())) {
                        // Age is computed against the policy start date in MainDTO, not the
                        // current date. Only an empty age is filled.
                        appList.setAge(String.valueOf(dataCompletionUtil.calculateAge(mainDTO.getStartDate(),appList.getBirthday())));
                    }
                }

                //若email为空值则不校验格式
                if(StringUtils.isNotEmpty(appList.getEmail()) && !appList.getEmail().matches(GeneralRegxs.Email)){
                    // Email is optional: an empty value skips the regex, and only a non-empty
                    // value failing GeneralRegxs.Email is rejected.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10132.getValue(),ChannelErrorCodeEnum.ERR_C10132.getKey());
                }
            } else if (appList.getInsuredType().equals("2") ||  appList.getInsuredType().equals("3")) {
                // Organisation ID validation is delegated by ID type. A false result rejects the
                // request, with the ID number placed into the first "##".
                if (  !idNumberUtil.validateIdNumberByIdType(appList.getIdentifyType(),appList.getIdentifyNumber()) ) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10692.getValue().replaceFirst("##", appList.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10692.getKey());
                }
            } else {
                // Rejects the same unknown types as the matching branch in valiNull, with the "##"
                // in ERR_C10013 replaced by the person-type label.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10013.getValue().replace("##","人员类型"), ChannelErrorCodeEnum.ERR_C10013.getKey());
            }
        }

        //过滤申请人
        List<AppliClientDTO> newAppliClientList = handleAppliClientAge(appliClientList);
        // The request is mutated in place. Every later step sees only the filtered applicants, and
        // the excluded ones are gone from the DTO.
        quotePriceDTO.setAppliClient(newAppliClientList);

        //InsuredList参数
        for (InsuredDTO insure : insuredList) {
            // A null insured type makes every equals here false, so it reaches the final else and
            // throws ERR_C10013.
            if ("1".equals(insure.getInsuredType())){
                //判断被保人手机号
                if (StringUtils.isEmpty(insure.getMobile()) || !insure.getMobile().matches(GeneralRegxs.Mobile)){
                    // Insured mobile is mandatory for individuals and is checked for emptiness
                    // here, since valiNull does not look at insured; empty and malformed values
                    // both give ERR_C10465.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10465.getValue(),ChannelErrorCodeEnum.ERR_C10465.getKey());
                }
                // Insured with a type "01" ID get the card check, birthday match and sex fill, but
                // their birthday is not overwritten and no age is computed.
                if ("01".equals(insure.getIdentifyType()) && StringUtils.isNotEmpty(insure.getIdentifyNumber())) {
                    //根据身份证校验出生日期和性别是否符合规则
                    if(StringUtils.isNotEmpty(insure.getIdentifyNumber())){   //校验身份证格式
                        if(!IdcardUtil.isValidCard(insure.getIdentifyNumber())){   //校验身份证格式
                            //身份证格式有误！
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10266.getValue().
                                    replaceFirst("##",insure.getInsuredName()).replace("##",insure.getIdentifyNumber()),ChannelErrorCodeEnum.ERR_C10266.getKey());
                        }
                    }
                    //根据身份证获取出生日期
                    String birthDateStr = IdcardUtil.getBirthByIdCard(insure.getIdentifyNumber());
                    //开始校验其他参数  -  出生日期判断
                    if(ObjectUtil.isNotEmpty(insure.getBirthday())) {
                        // Example: the ID yields "19900115" while the supplied birthday formats as
                        // "19900116"; the strings differ and ERR_C10119 is thrown with the ID
                        // number in its message.
                        if (!birthDateStr.equals(DateUtils.dateToStr(insure.getBirthday(), "yyyyMMdd"))) {
                            //出生日期有误！
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", insure.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                        }
                    }
                    //性别为空时利用身份证获取 hutool
                    if(StringUtils.isEmpty(insure.getSex())) {
                        // The derived sex is written onto the insured DTO inside the request, so
                        // anything reading the request after validation sees it.
                        insure.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insure.getIdentifyNumber()) == 1 ? 1 : 2));
                    }
                }

                //若email为空值则不校验格式
                if(StringUtils.isNotEmpty(insure.getEmail()) && !insure.getEmail().matches(GeneralRegxs.Email)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10132.getValue(),ChannelErrorCodeEnum.ERR_C10132.getKey());
                }
            } else if ("2".equals(insure.getInsuredType()) || "3".equals(insure.getInsuredType())) {
                // valiNull has no required-field rule for insured organisations, so the ID type
                // and number reach the validator exactly as sent, nulls included.
                if (!idNumberUtil.validateIdNumberByIdType(insure.getIdentifyType(),insure.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10692.getValue().replaceFirst("##", insure.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10692.getKey());
                }

            } else {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10013.getValue().replace("##","人员类型"), ChannelErrorCodeEnum.ERR_C10013.getKey());
            }
        }

        //被申请人格式校验
        for (RespondentDTO respondentDTO : quotePriceDTO.getCoverage().getRespondents()) {
            // valiNull has already rejected a blank respondent type, so equals cannot meet a null
            // here.
            if (respondentDTO.getInsuredType().equals("1")){

                // Respondent mobile is optional: only a non-empty value is matched against
                // GeneralRegxs.Mobile.
                if(ObjectUtil.isNotEmpty(respondentDTO.getMobile()) && !respondentDTO.getMobile().matches(GeneralRegxs.Mobile)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10465.getValue(),ChannelErrorCodeEnum.ERR_C10465.getKey());
                }
                // Respondents with a type "01" ID get the card check, birthday match and sex fill,
                // but no birthday overwrite and no age.
                if ("01".equals(respondentDTO.getIdentifyType()) && StringUtils.isNotEmpty(respondentDTO.getIdentifyNumber())) {
                    //校验身份证格式
                    if (!IdcardUtil.isValidCard(respondentDTO.getIdentifyNumber())){
                        //身份证格式有误！
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10266.getValue().
                                replaceFirst("##",respondentDTO.getInsuredName()).replace("##",respondentDTO.getIdentifyNumber()),ChannelErrorCodeEnum.ERR_C10266.getKey());
                    }

                    //根据身份证获取出生日期  yyyyMMdd
                    String birthDateStr = IdcardUtil.getBirthByIdCard(respondentDTO.getIdentifyNumber());
                    //开始校验其他参数  -  出生日期判断
                    if(ObjectUtil.isNotEmpty(respondentDTO.getBirthday())){
                        // A supplied birthday must format to the same yyyyMMdd string as the ID; a
                        // missing birthday is accepted and left empty.
                        if (!birthDateStr.equals(DateUtils.dateToStr(respondentDTO.getBirthday(), "yyyyMMdd"))) {
                            //出生日期有误！
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", respondentDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                        }
                    }
                    //性别为空时利用身份证获取 hutool
                    if(StringUtils.isEmpty(respondentDTO.getSex())) {
                        respondentDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(respondentDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                    }
                }
                //若email为空值则不校验格式
                if(StringUtils.isNotEmpty(respondentDTO.getEmail()) && !respondentDTO.getEmail().matches(GeneralRegxs.Email)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10132.getValue(),ChannelErrorCodeEnum.ERR_C10132.getKey());
                }
            } else if (respondentDTO.getInsuredType().equals("2") || respondentDTO.getInsuredType().equals("3")) {
                if (!idNumberUtil.validateIdNumberByIdType(respondentDTO.getIdentifyType(),respondentDTO.getIdentifyNumber())) {
                    // Respondents report their ID failure with ERR_C10693, while applicants and
                    // insured use ERR_C10692.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10693.getValue().replaceFirst("##", respondentDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10693.getKey());
                }
            } else {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10013.getValue().replace("##","人员类型"), ChannelErrorCodeEnum.ERR_C10013.getKey());
            }
        }
    }

    //数据是否为空校验
    private void valiNull(StanderRequest standerRequest,ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Runs on the request before validFormat changes it, so none of the derived values exist
        // yet and every field checked here must come from the caller.
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // The applicant and respondent lists are looped over directly: a null list throws
        // NullPointerException, and an empty list passes with no per-person checks.
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        quotePriceDTO.getInsuredList();
        quotePriceDTO.getCoverage().getInsuredIdvList();
        // Order number and input date are read from mainDTO without a null check on mainDTO
        // itself.
        MainDTO mainDTO = quotePriceDTO.getMain();

        // Checks run in a fixed order and stop at the first missing field, so the caller learns of
        // one missing field per request.
        if (StringUtils.isBlank(mainDTO.getOrderNo())) {
            // Every missing-field error uses ERR_C10008 with "##" replaced by the field's label,
            // so the code stays the same and only the message names the field.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","担保申请Id"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // The court code is required for every stage of action, before the stage-specific rules
        // below.
        if (StringUtils.isBlank(quotePriceDTO.getRiskInfo().getAcceptanceCourtCode())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请法院代码"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // This blank check guarantees the equals calls on stage of action later in this method and
        // in validFormat cannot meet a null.
        if (StringUtils.isBlank(quotePriceDTO.getRiskInfo().getStageOfAction())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","保全类型"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // Only the sum insured of the first coverage item is required. Other items are not
        // checked.
        if (ObjectUtil.isEmpty(quotePriceDTO.getCoverage().getItemList().get(0).getSumInsured())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请保全金额"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        //mainDTO层
        if (mainDTO.getInputDate() == null || mainDTO.getInputDate().equals("")) {
            //提交时间必填
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","担保申请提交时间"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        //RiskInfo层

        if (!quotePriceDTO.getRiskInfo().getStageOfAction().equals("2")) {
            //保全类型为1时校验案号和案由
            if (quotePriceDTO.getRiskInfo().getStageOfAction().equals("1")) {
                // Traced: stage "1" must also have a case number and case description; stage "2"
                // is excluded by the outer test and any other stage by the inner one, so neither
                // needs them.
                if (StringUtils.isBlank(quotePriceDTO.getRiskInfo().getCaseNo())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","案号"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isBlank(quotePriceDTO.getRiskInfo().getActionTypeDesc())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","案由"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
            }
        }

        //遍历AppliClient
        for (AppliClientDTO appList : appliClientList) {
            // The ID and type checks come before the type dispatch, so equals on the type is
            // always called on a non-blank value.
            if (appList.getInsuredId() == null || appList.getInsuredId().equals("")) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","人员主键Id"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            } else if (StringUtils.isBlank(appList.getInsuredType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","人员类型"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            } else if (appList.getInsuredType().equals("1")) {
                // Individual applicants must have name, sex, ID number, ID type, birthday,
                // address, age and mobile, checked in that order, so the first missing field
                // decides the error.
                if (StringUtils.isBlank(appList.getInsuredName())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请人姓名"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isBlank(appList.getSex())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请人性别"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }

                if (StringUtils.isBlank(appList.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请人证件号"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isBlank(appList.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请人证件类型"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (appList.getBirthday() == null || appList.getBirthday().equals("")) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请人出生日期"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isBlank(appList.getInsuredAddress())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请人经常居住地"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isBlank(appList.getAge())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请人年龄"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isBlank(appList.getMobile())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请人电话"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
            } else if (appList.getInsuredType().equals("2") || appList.getInsuredType().equals("3")) {
                // Organisation applicants need a contact phone instead of a mobile, plus address,
                // name, ID type and ID number; the number's format is checked later by
                // idNumberUtil.
                if (StringUtils.isBlank(appList.getContactPhone())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请企业电话"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }

                if (StringUtils.isBlank(appList.getInsuredAddress())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请单位地址"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isBlank(appList.getInsuredName())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请企业名称"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                // StrUtil.isEmpty rejects only null and "", unlike the isBlank checks around it,
                // so an ID type made only of spaces passes this check.
                if (StrUtil.isEmpty(appList.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请企业证件类型"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StrUtil.isEmpty(appList.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","申请企业证件号码"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }

            } else {
                // An unknown applicant type stops validation here, before any respondent is looked
                // at.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10013.getValue().replace("##","人员类型"), ChannelErrorCodeEnum.ERR_C10013.getKey());
            }
        }

        //遍历被申请人
        for (RespondentDTO respondentDTO : quotePriceDTO.getCoverage().getRespondents()) {
            // Respondent checks mirror the applicant ones but ask for less. Individuals need only
            // name and sex, while ID type, ID number and mobile stay optional.
            if (StringUtils.isBlank(respondentDTO.getInsuredId())) {
                // The respondent ID and type are checked first, so the type branches below always
                // run on a non-blank type.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","被申请人人员主键Id"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            } else if (StringUtils.isBlank(respondentDTO.getInsuredType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","被申请人人员类型"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            } else if (StringUtils.isBlank(respondentDTO.getInsuredType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","被申请人人员类型"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            } else if (respondentDTO.getInsuredType().equals("1")) {
                if (StringUtils.isBlank(respondentDTO.getInsuredName())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","被申请人姓名"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isBlank(respondentDTO.getSex())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","被申请人性别"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
            } else if (respondentDTO.getInsuredType().equals("2") || respondentDTO.getInsuredType().equals("3")) {
                // Organisation respondents need address, name, ID type and ID number: the same set
                // as organisation applicants, without the contact phone.
                if (StringUtils.isBlank(respondentDTO.getInsuredAddress())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","被申请企业单位地址"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }

                if (StringUtils.isBlank(respondentDTO.getInsuredName())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","被申请企业名称"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isBlank(respondentDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","被申请企业证件类型"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isBlank(respondentDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","被申请企业证件号码"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
            } else {
                // Unknown respondent types fail with the same ERR_C10013 message as applicants, so
                // the message does not say which party had the bad type.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10013.getValue().replace("##","人员类型"), ChannelErrorCodeEnum.ERR_C10013.getKey());
            }
        }

    }

}

/*
 * Checks and completes an incoming claim request in place, before the request moves on.
 * dataCompletionClaimOpenBillRequestDTO runs a fixed chain of steps. checkData validates the body
 * and commonCompletion fills shared defaults. getPolicyList posts a policy query.
 * standardCompletion and xcCompletion convert codes for the "xml" and "xcxml" types.
 * accountAuthCheck decides the step and checks amount limits, and commonAfterCompletion fills
 * location, insured, compensation and payee data. Every step edits the same
 * ClaimOpenBillRequestDTO from the request body, so each one sees the edits of the steps before
 * it, and a failure stops the chain with an ApisDataCompletionException carrying an ErrorCode.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.ChargeInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.ClaimOpenBillRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CollectInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CollectguideInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CompensateInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.LossDelayInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.LossHealthInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.PayPersonInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RegistDamageInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RegistDamageTravelDelayInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyListQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyListServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelUserMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * A Spring bean whose fields hold only injected collaborators and fixed strings. All per-request
 * data lives in the request object passed to each method, and no instance field is written during
 * a run.
 */
@Component
public class RegistDataCompletion {

    /**
     * Step timings and the remote policy request and response are logged at warn level.
     */
    private static final Logger log = LoggerFactory.getLogger(RegistDataCompletion.class);
    
    /**
     * Code-table lookups keyed by a category name such as reportWay, claimType, province, city,
     * county, PRPDBANK, hospital or damage. They translate between channel values, core values and
     * descriptions, and they list the valid channel values of a category.
     */
    @Autowired
    private ApisChannelCodeMapper apisChannelCodeMapper;

    @Autowired
    private ApisBusiChannelOrderMapper apisBusiChannelOrderMapper;
    
    @Autowired
    private ApisChannelUserMapper apisChannelUserMapper;
    
    /**
     * Reads per-user configuration: step permissions under open_step, limits under max_amount and
     * plan codes under endcase_plan_code. Used by accountAuthCheck, checkEndCasePlan and
     * maxAmountCheck.
     */
    @Autowired
    private ApisChannelConfigsMapper apisChannelConfigsMapper;
    
    /**
     * Target URL of the policy-list service, injected from the policyListAddress property.
     * getPolicyList posts every lookup here.
     */
    @Value("${policyListAddress}")
    private String policyListAddress;

    /**
     * The injected client used for the policy query. getPolicyList adjusts its String converter's
     * charset before each post, and that change stays on this instance.
     */
    @Autowired
    private RestTemplate restTemplate;
    
    @Autowired
    HttpRequestService httpRequestService;
    
    /**
     * Used only to fetch the single end-case plan configuration row whose remark supplies the
     * fixed payee added at the end-case step.
     */
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Sent as businessNature2, operateCode and claimType in every policy query built by
     * getPolicyList.
     */
    private static String CHANNEL_CODE = "all";
    
    @Autowired
    private ApisBusinessService apisBusinessService;
    
    /**
     * Converts province and city codes for xml requests in standardCompletion.
     */
    @Autowired
    private BaseCodeConvertUtils baseCodeConvertUtils;
    
    /**
     * Config code shared by two lookups: the plan list read in checkEndCasePlan and the payee
     * configuration row read in commonAfterCompletion.
     */
    private static String ENDCASE_PLAN_CODE = "endcase_plan_code";
    
    /**
     * Step names compared with the request's step. For xml requests checkEndCasePlan writes one of
     * them back into the request, and later steps branch on it.
     */
    private static String REGIST = "regist";
    private static String COMPENSATE = "compensate";
    private static String ENDCASE = "endcase";

    /**
     * 校验整个data节点是否为空
     * @param request
     * @throws ApisBusinessException
     */
    public void checkRequestHeadBody(StanderRequest request) throws ApisBusinessException {
        // Order matters: each check dereferences the object validated by the one before it.
        judgeNotNull(request,"请求报文 "+ErrorCode.NOT_NULL.getMessage());
        judgeNotNull(request.getClaimOpenBillServiceRequest(),"claimOpenBillServiceRequest "+ErrorCode.NOT_NULL.getMessage());
        judgeNotNull(request.getClaimOpenBillServiceRequest().getBody(),"请求体[body] "+ErrorCode.NOT_NULL.getMessage());
        // Head is required as well, because its user field keys the permission, limit and payee
        // configuration lookups that run later.
        judgeNotNull(request.getClaimOpenBillServiceRequest().getHead(),"请求头[head] "+ErrorCode.NOT_NULL.getMessage());
    }

    /**
     * Runs the whole completion chain on the request body and returns nothing; the caller reads
     * the edited request afterwards. It expects a request that passed checkRequestHeadBody, since
     * the body is read with no null check. When a step throws, the edits made by the earlier steps
     * stay on the request.
     */
    public void dataCompletionClaimOpenBillRequestDTO(StanderRequest request) throws ApisBusinessException {
        // intervalRestart returns the milliseconds since the last restart and starts over, so each
        // log shows one step; timerAll covers the whole run.
        TimeInterval timer = DateUtil.timer();
        TimeInterval timerAll = DateUtil.timer();
        // This one body object is read and changed by every step below. The steps that receive the
        // whole request fetch the same object again from it.
        ClaimOpenBillRequestDTO openBillRequestDTO = request.getClaimOpenBillServiceRequest().getBody();

        // Validation reads the raw channel values: reportType is checked against the channel list
        // here, and commonCompletion converts it to the core value only afterwards.
        checkData(openBillRequestDTO);
        log.warn("开案，数据前置校验，用时 :{}",timer.intervalRestart());

        // Must precede the policy query and the later steps. It defaults nationFlag, reportedLoss
        // and currency, and later steps read those without null checks.
        commonCompletion(request);
        log.warn("开案，公共补全数据，用时 :{}",timer.intervalRestart());

        //查询保单列表
        PolicyListQueryResponse policyListQueryResponse = policyListQueryResponse(request, openBillRequestDTO);
        // The response is fetched once and passed to the later steps, which walk its policy list
        // without checking the response body for null again.
        log.warn("开案，查询保单列表，用时 :{}",timer.intervalRestart());

        //标准数据补全与转换
        standardCompletion(openBillRequestDTO, policyListQueryResponse);
        // Changes nothing unless the request type is xml.
        log.warn("开案，标准数据补全与转换，用时 :{}",timer.intervalRestart());
        
        //携程数据补全与转换
        xcCompletion(request, policyListQueryResponse);
        // Changes nothing unless the request type is xcxml. Together with the step above, at most
        // one of these two code conversions applies to any request.
        log.warn("开案，携程数据补全与转换，用时 :{}",timer.intervalRestart());

        //开案/结案权限校验
        accountAuthCheck(request, policyListQueryResponse);
        // For xml requests this sets the step and may set the status. commonAfterCompletion, which
        // runs next, branches on that step.
        log.warn("开案，账号权限校验，用时 :{}",timer.intervalRestart());

        //公共后置数据补全与转换
        commonAfterCompletion(request,policyListQueryResponse);
        // Must run after the policy query and after the step has been set, since it fills insured,
        // payee and compensation data from the policy list and branches on the step.
        log.warn("开案，公共后置数据补全与转换，用时 :{}",timer.intervalRestart());
        
        // timerAll is never restarted before this, so this logs the total time since the chain
        // began.
        log.warn("开案，补全与转换总耗时，用时 :{}",timerAll.intervalRestart());
    }

    /**
     * Wraps getPolicyList and rejects results that cannot be used. An empty or 0007 response
     * raises NO_INSURER, and for xml requests a first policy whose agent code differs from the
     * report channel raises NOT_MATCH_AGENCYCODE. Any other response, including one whose policy
     * list is empty, is returned unchanged.
     */
    private PolicyListQueryResponse policyListQueryResponse(StanderRequest request, ClaimOpenBillRequestDTO openBillRequestDTO) throws ApisBusinessException {
        PolicyListQueryResponse policyListQueryResponse = getPolicyList(request);
            // An empty response and app code 0007 both end as NO_INSURER, so a failed lookup and a
            // lookup without hits look the same to the caller.
            if(ObjectUtil.isEmpty(policyListQueryResponse) || "0007".equals(policyListQueryResponse.getResponseHead().getAppCode())){
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.NO_INSURER.getCode())
                        .message(ErrorCode.NO_INSURER.getMessage()).build();
            }
            // For xml requests the agent code of the first returned policy must equal the report
            // channel. Later policies in the list are not compared.
            if("xml".equals(openBillRequestDTO.getType()) && ObjectUtil.isNotEmpty(policyListQueryResponse.getResponseBody())
                    && policyListQueryResponse.getResponseBody().getPolicyList().size()>0
                    && !policyListQueryResponse.getResponseBody().getPolicyList().get(0).getAgentCode().equals(openBillRequestDTO.getRegist().getRegistInfo().getReportChannel())){
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_MATCH_AGENCYCODE.getCode())
                        .message(ErrorCode.NOT_MATCH_AGENCYCODE.getMessage()).build();
            }
        return policyListQueryResponse;
    }

    /**
     * Final completion, run after the permission step. It checks or derives the damage reason type
     * from the policy kinds, adds the loss-out reason, and completes domestic province, city and
     * county. It then fills the damaged person's identity from the insured lists. For compensate
     * and endcase it completes each compensate entry; for regist it builds the top-level payee
     * list. Last it sets the status and may clear the person info.
     */
    private void commonAfterCompletion(StanderRequest request, PolicyListQueryResponse policyListQueryResponse) throws ApisDataCompletionException {
        ClaimOpenBillRequestDTO openBillRequestDTO = request.getClaimOpenBillServiceRequest().getBody();
        //报案途径为05、10且理赔类型为07时，判断出险原因类型是否在保单出险原因分类之列
        if("05_10".indexOf(openBillRequestDTO.getReportType()) != -1 && "07".equals(openBillRequestDTO.getDamageResult())){
            // Kind codes of every item of every returned policy, duplicates kept. The list is the
            // lookup key for the configured damage types.
            List<String> kindList = new ArrayList<>();
            for(PolicyListDTO policyListDTO : policyListQueryResponse.getResponseBody().getPolicyList()){
                for (ItemMainDTO itemMainDTO: policyListDTO.getCoverage().getItemList()){
                    for(ItemKindDTO itemKindDTO: itemMainDTO.getItemKind()){
                        kindList.add(itemKindDTO.getKindCode());
                    }
                }
            }
            //如果险种代码的damage_type为空，单独报错
            if("07".equals(openBillRequestDTO.getDamageResult())){
                // Each entry is a damage type configured for one of the kind codes. Null entries
                // are skipped below, and an entry may join several types with 、.
                List<String> damageTypeList = apisChannelCodeMapper.getValueByDamageResultList("kind_damageType",kindList);
                if(ObjectUtil.isEmpty(damageTypeList) || damageTypeList.size() == 0){
                    throw ApisDataCompletionException.builder().errorCode(ErrorCode.KIND_FAIL.getCode())
                            .message(ErrorCode.KIND_FAIL.getMessage()).build();
                }
                // Stays false when the request has no reason type, which sends it to the
                // defaulting branches that follow.
                boolean isDamageReasonTypeInKindList = false;
                //判断damageReasonType
                if(StringUtils.isNotBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageReasonType())){
                    String damageReasonType = openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageReasonType();
                    // The break below leaves only the loop over split parts. The outer loop keeps
                    // going, but once set the flag stays true.
                    for(String str: damageTypeList){
                        if(null != str){
                            // Entries may list several types joined by 、. The entry "2、1" splits
                            // to "2" and "1", and either one matches a request reason type of 2 or
                            // 1.
                            String[] ss = str.split("、");
                            for (String s : ss) {
                                if (s.equals(damageReasonType)) {
                                    isDamageReasonTypeInKindList = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // A sent reason type that appears in the configured types is kept as it is.
                // Otherwise type 1 beats type 2: an entry "1" or the exact entry "2、1" gives 1,
                // and only a plain entry "2" gives 2. contains compares whole entries, not the
                // split parts used above.
                if(isDamageReasonTypeInKindList){
                    log.warn("出险原因分类列表：{}，出险原因分类：{}",damageTypeList,openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageReasonType());
                }else if(damageTypeList.contains("1") || damageTypeList.contains("2、1")){
                    log.warn("将出险原因分类damageReasonType由 {} 设置为 {}",openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageReasonType(),"1");
                    openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageReasonType("1");
                }else if(damageTypeList.contains("2")){
                    log.warn("将出险原因分类damageReasonType由 {} 设置为 {}",openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageReasonType(),"2");
                    openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageReasonType("2");
                }else{
                    throw ApisDataCompletionException.builder().errorCode(ErrorCode.KIND_LACK.getCode())
                            .message(ErrorCode.KIND_LACK.getMessage()).build();
                }
            }
        }
        //补全结案增加出险原因
        supplementLossOutReason(openBillRequestDTO);
        //当事故发生地点为国内时
        if("1".equals(openBillRequestDTO.getRegist().getRegistDamageInfo().getNationFlag())){
            //如果国标地区码和地区名称都为null或空字符串，为其赋值全国
            if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getProvinceCode())
                    && StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getProvinceName())){
                // Both province fields blank gives the pair 999999 and 全国. This code differs from
                // the 999 used below when a province name fails to resolve.
                openBillRequestDTO.getRegist().getRegistDamageInfo().setProvinceCode("999999");
                openBillRequestDTO.getRegist().getRegistDamageInfo().setProvinceName("全国");
            }else if(StringUtils.isNotBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getProvinceCode())
                    && StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getProvinceName())){
                //省名称为空提供了省编码
                String provinceName = apisChannelCodeMapper.getValueDesc(null, "province",
                        openBillRequestDTO.getRegist().getRegistDamageInfo().getProvinceCode());
                // Only the code was given. The name comes from the province description lookup and
                // falls back to 全国 when the lookup is blank.
                openBillRequestDTO.getRegist().getRegistDamageInfo().setProvinceName(
                        StringUtils.isNotBlank(provinceName)?provinceName:"全国");
            }else if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getProvinceCode())
                    && StringUtils.isNotBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getProvinceName())){
                //只提供了省名称
                String provinceCode = apisChannelCodeMapper.getValueByValueDescDim("province",
                        openBillRequestDTO.getRegist().getRegistDamageInfo().getProvinceName()+"%");
                // Only the name was given. It is sent with % appended, so 浙江 goes out as 浙江%. A
                // blank result falls back to 999.
                openBillRequestDTO.getRegist().getRegistDamageInfo().setProvinceCode(
                        StringUtils.isNotBlank(provinceCode)?provinceCode:"999");
            }
            //当市名字和编码都为空时，为其赋中国
            if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getCityName())
                    && StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getCityCode())){
                // City follows the same three cases as province, but uses 999 and 中国 as its
                // fallbacks.
                openBillRequestDTO.getRegist().getRegistDamageInfo().setCityCode("999");
                openBillRequestDTO.getRegist().getRegistDamageInfo().setCityName("中国");
            }else if(StringUtils.isNotBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getCityCode())
                    && StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getCityName())){
                //市名称为空提供了市编码
                String cityName = apisChannelCodeMapper.getValueDesc(null, "city",
                        openBillRequestDTO.getRegist().getRegistDamageInfo().getCityCode());
                openBillRequestDTO.getRegist().getRegistDamageInfo().setCityName(
                        StringUtils.isNotBlank(cityName)?cityName:"中国");
            }else if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getCityCode())
                    && StringUtils.isNotBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getCityName())){
                //只提供了市名称
                String cityCode = apisChannelCodeMapper.getValueByValueDescDim("city",
                        openBillRequestDTO.getRegist().getRegistDamageInfo().getCityName()+"%");
                openBillRequestDTO.getRegist().getRegistDamageInfo().setCityCode(
                        StringUtils.isNotBlank(cityCode)?cityCode:"999");
            }
            //当县/区名字和编码都为空时，为其赋中国
            if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getCountyCode())
                    && StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getCountyName())){
                openBillRequestDTO.getRegist().getRegistDamageInfo().setCountyCode("999");
                openBillRequestDTO.getRegist().getRegistDamageInfo().setCountyName("中国");
            }else if(StringUtils.isNotBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getCountyCode())
                    && StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getCountyName())){
                //县/区名称为空提供了县/区编码
                String countyName = apisChannelCodeMapper.getValueDesc(null, "county",
                        openBillRequestDTO.getRegist().getRegistDamageInfo().getCountyCode());
                openBillRequestDTO.getRegist().getRegistDamageInfo().setCountyName(
                        StringUtils.isNotBlank(countyName)?countyName:"中国");
            }else if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getCountyCode())
                    && StringUtils.isNotBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getCountyName())){
                //只提供了县/区名称
                String countyCode = apisChannelCodeMapper.getValueByValueDescDim("county",
                        openBillRequestDTO.getRegist().getRegistDamageInfo().getCountyName()+"%");
                openBillRequestDTO.getRegist().getRegistDamageInfo().setCountyCode(
                        StringUtils.isNotBlank(countyCode)?countyCode:"999");
            }
        }
        //未传递出险人证件号码时，根据出险人姓名查询保单中的信息，给证件号、证件类型赋值，如果找不到则抛出异常
        Boolean isCommerialInsure = false;
        // The insured lists are scanned per policy only while the request still lacks an identify
        // type or number. With an empty policy list this whole block is skipped and no identity is
        // required.
        if(policyListQueryResponse.getResponseBody().getPolicyList().size()>0){
            for(PolicyListDTO policyListDTO : policyListQueryResponse.getResponseBody().getPolicyList()){
                // A substring test on "07_09". Policies outside it are skipped for insured
                // matching and mark the whole request, which clears registDamagePersonInfo at the
                // end.
                if(!"07_09".contains(policyListDTO.getClassCode())){
                    isCommerialInsure = true;
                    continue;
                }
                if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getIdentifyType())
                        || StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getIdentifyNo())){
                    // After a name match fills the identify number, the following insureds take
                    // the else-if branch. From then on only an insured with that same number can
                    // overwrite the type, name and age.
                    for(InsuredDTO insuredDTO : policyListDTO.getInsuredList()){
                        //如果出险人证件号码为空
                        if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getIdentifyNo())) {
                            //携程接口出险人是同行人的情况
                            if("xcxml".equals(openBillRequestDTO.getType()) && openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getDamagePersonName().indexOf(insuredDTO.getInsuredName()) >= 0){
                                // For xcxml the match runs the other way: the damaged person's
                                // name must contain the insured's name. A sent name "AB,CD"
                                // matches the insured "CD", and the request name then becomes
                                // "CD".
                                openBillRequestDTO.getRegist().getRegistDamagePersonInfo().setIdentifyNo(insuredDTO.getIdentifyNumber());
                                openBillRequestDTO.getRegist().getRegistDamagePersonInfo().setIdentifyType(insuredDTO.getIdentifyType());
                                openBillRequestDTO.getRegist().getRegistDamagePersonInfo().setDamagePersonName(insuredDTO.getInsuredName());
                                openBillRequestDTO.getRegist().getRegistDamagePersonInfo().setDamagePersonAge(insuredDTO.getAge());
                            }else {
                                // For other types the insured's name must contain the sent name,
                                // so a sent "AB" matches the insured "ABC". The request then takes
                                // the insured's full name, number, type and age.
                                if(insuredDTO.getInsuredName().indexOf(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getDamagePersonName()) >= 0){
                                    openBillRequestDTO.getRegist().getRegistDamagePersonInfo().setIdentifyNo(insuredDTO.getIdentifyNumber());
                                    openBillRequestDTO.getRegist().getRegistDamagePersonInfo().setIdentifyType(insuredDTO.getIdentifyType());
                                    openBillRequestDTO.getRegist().getRegistDamagePersonInfo().setDamagePersonName(insuredDTO.getInsuredName());
                                    openBillRequestDTO.getRegist().getRegistDamagePersonInfo().setDamagePersonAge(insuredDTO.getAge());
                                }
                            }
                        }else if(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getIdentifyNo().equals(insuredDTO.getIdentifyNumber())){
                            // The number was sent, so only an exact number match supplies the
                            // type, and it also replaces the sent name and age with the policy's
                            // values.
                            openBillRequestDTO.getRegist().getRegistDamagePersonInfo().setIdentifyType(insuredDTO.getIdentifyType());
                            openBillRequestDTO.getRegist().getRegistDamagePersonInfo().setDamagePersonName(insuredDTO.getInsuredName());
                            openBillRequestDTO.getRegist().getRegistDamagePersonInfo().setDamagePersonAge(insuredDTO.getAge());
                        }
                    }
                }
                // Checked per policy in range: every such policy must leave an identify type,
                // otherwise the request fails as NO_INSURER.
                if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getIdentifyType())){
                    throw ApisDataCompletionException.builder().errorCode(ErrorCode.NO_INSURER.getCode())
                            .message(ErrorCode.NO_INSURER.getMessage()).build();
                }
            }
        }
        //理赔/结案时补全赔付信息
        if(!REGIST.equals(openBillRequestDTO.getStep())){
            // A null or empty compensate list leaves this branch with nothing to do. At compensate
            // or endcase, only the final clearing of person info can still change the request
            // after that.
            List<CompensateInfoDTO> compensateInfoDTOS = openBillRequestDTO.getCompensateInfoList();
            if(ObjectUtil.isNotEmpty(compensateInfoDTOS)){
                for(CompensateInfoDTO compensateInfoDTO : compensateInfoDTOS){
                    if(StringUtils.isBlank(compensateInfoDTO.getCaseType())){
                        compensateInfoDTO.setCaseType("0");
                    }
                    if(StringUtils.isBlank(compensateInfoDTO.getCompensateType())){
                        compensateInfoDTO.setCompensateType("1");
                    }
                    // A missing compensate total starts from the reported loss, which
                    // commonCompletion defaulted to 0 when absent. The health and end-case
                    // branches below may replace it.
                    if(ObjectUtil.isEmpty(compensateInfoDTO.getSumRealPay())){
                        compensateInfoDTO.setSumRealPay(openBillRequestDTO.getRegist().getRegistDamageInfo().getReportedLoss());
                    }
                    // Both are assigned in every case below, so later code can use
                    // lossDelayInfoDTOS and its first entry without a null check.
                    List<LossDelayInfoDTO> lossDelayInfoDTOS = null;
                    LossDelayInfoDTO lossDelayInfoDTO = null;
                    // Only the first delay entry receives defaults. When none exists a new
                    // one-element list is built, and setLossDelayInfo below attaches it.
                    if(ObjectUtil.isNotEmpty(compensateInfoDTO.getLossDelayInfo()) && compensateInfoDTO.getLossDelayInfo().size()>0){
                        lossDelayInfoDTOS = compensateInfoDTO.getLossDelayInfo();
                        lossDelayInfoDTO = lossDelayInfoDTOS.get(0);
                    }else{
                        lossDelayInfoDTOS = new ArrayList<>();
                        lossDelayInfoDTO = new LossDelayInfoDTO();
                        lossDelayInfoDTOS.add(lossDelayInfoDTO);
                    }
                    // The fallback fee type is the request's whole claim type. After xcCompletion
                    // that value may be a comma list such as "07,22".
                    if(StringUtils.isBlank(lossDelayInfoDTO.getLossFeeType())){
                        lossDelayInfoDTO.setLossFeeType(openBillRequestDTO.getDamageResult());
                    }
                    if(ObjectUtil.isNotEmpty(lossDelayInfoDTO.getActualArrivalTime()) && ObjectUtil.isNotEmpty(lossDelayInfoDTO.getPlanArrivalTime())){
                        // An actual arrival earlier than planned is rejected; equal times give 0
                        // hours.
                        if(lossDelayInfoDTO.getActualArrivalTime().before(lossDelayInfoDTO.getPlanArrivalTime())){
                            //抛出异常，校验实际到达时间不能小于计划到达时间
                            throw ApisDataCompletionException.builder().errorCode(ErrorCode.DATEFORMAT.getCode())
                                    .message(ErrorCode.DATEFORMAT.getMessage()).build();
                        }
                        long arrTime = lossDelayInfoDTO.getActualArrivalTime().getTime() - lossDelayInfoDTO.getPlanArrivalTime().getTime();
                        // Truncates toward zero. An actual arrival 3h30m after plan gives
                        // 12,600,000 ms / 3,600,000 = 3 hours.
                        int hours = (int) (arrTime / (60*60 * 1000));
                        lossDelayInfoDTO.setSumDelayHours(hours);
                    }
                    // Health entries get defaults only when the first delay entry's fee type is
                    // exactly 07. A fee type such as "07,22" leaves them untouched.
                    List<LossHealthInfoDTO> lossHealthInfoDTOS = compensateInfoDTO.getLossHealthInfo();
                    if(ObjectUtil.isNotEmpty(lossHealthInfoDTOS)){
                        for(LossHealthInfoDTO lossHealthInfoDTO : lossHealthInfoDTOS){
                            //住院门诊增加字段赔付比例（payRate）默认值100，住院天数(inHospitalDays)1 扣除天数（deductDays）0
                            if("07".equals(lossDelayInfoDTO.getLossFeeType())){
                                // These are null checks, not blank checks, so sent values of 0 for
                                // payRate, inHospitalDays or deductDays are kept.
                                if(null == lossHealthInfoDTO.getPayRate()){
                                    lossHealthInfoDTO.setPayRate(BigDecimal.valueOf(100));
                                }
                                if(null == lossHealthInfoDTO.getInHospitalDays()){
                                    lossHealthInfoDTO.setInHospitalDays(1);
                                }
                                if(null == lossHealthInfoDTO.getDeductDays()){
                                    lossHealthInfoDTO.setDeductDays(0);
                                }
                                //如果openBillRequestDTO.reportType为05或10，理赔类型为7添加完汇率换算后的金额
                                if("05_10".indexOf(openBillRequestDTO.getReportType()) != -1){
                                    // The currency of the first bill decides whether conversion
                                    // happens, for every health entry.
                                    if(ObjectUtil.isNotEmpty(openBillRequestDTO.getDflossPersBillInfo()) && !"RMB".equals(openBillRequestDTO.getDflossPersBillInfo().get(0).getCurrency())){
                                        // Converted amount = sumLossFee × exchRateL, e.g. 100 ×
                                        // 7.1 = 710. It replaces the compensate sumRealPay and the
                                        // entry's sumLossFee; sumCalcPay and sumRealPay are filled
                                        // only when empty.
                                        BigDecimal exchangeMoney = lossHealthInfoDTO.getSumLossFee().multiply(openBillRequestDTO
                                                .getRegist().getRegistDamageInfo().getExchRateL());
                                        // This branch needs both sumLossFee and exchRateL to be
                                        // set: multiply is called on the fee and is given the
                                        // rate. Both currencies of the entry become RMB after
                                        // conversion.
                                        if(ObjectUtil.isEmpty(lossHealthInfoDTO.getSumCalcPay())){
                                            lossHealthInfoDTO.setSumCalcPay(exchangeMoney);
                                        }
                                        if(ObjectUtil.isEmpty(lossHealthInfoDTO.getSumRealPay())){
                                            lossHealthInfoDTO.setSumRealPay(exchangeMoney);
                                        }
                                        if(ObjectUtil.isNotEmpty(openBillRequestDTO.getDflossPersBillInfo())) {
                                            lossHealthInfoDTO.setCurrencyL("RMB");
                                        }
                                        if(ObjectUtil.isNotEmpty(openBillRequestDTO.getDflossPersBillInfo())) {
                                            lossHealthInfoDTO.setCurrencyP("RMB");
                                        }
                                        if(ObjectUtil.isEmpty(openBillRequestDTO.getRegist().getRegistDamageInfo().getCurrency())
                                                && ObjectUtil.isNotEmpty(openBillRequestDTO.getDflossPersBillInfo())) {
                                            log.warn("设置RegistDamageInfo.Currency为{}",
                                                    openBillRequestDTO.getDflossPersBillInfo().get(0).getCurrency());
                                            openBillRequestDTO.getRegist().getRegistDamageInfo().setCurrency(
                                                    openBillRequestDTO.getDflossPersBillInfo().get(0).getCurrency());
                                        }
                                        // Each converted entry overwrites the compensate total, so
                                        // with several health entries the last one's amount
                                        // remains.
                                        compensateInfoDTO.setSumRealPay(exchangeMoney);
                                        lossHealthInfoDTO.setSumLossFee(exchangeMoney);
                                    }else{
                                        // This branch covers bills in RMB, or no bills at all.
                                        // Amounts are copied without conversion, and every
                                        // currency field follows the first bill when one exists.
                                        if(ObjectUtil.isEmpty(lossHealthInfoDTO.getSumCalcPay())){
                                            lossHealthInfoDTO.setSumCalcPay(lossHealthInfoDTO.getSumLossFee());
                                        }
                                        if(ObjectUtil.isEmpty(lossHealthInfoDTO.getSumRealPay())){
                                            lossHealthInfoDTO.setSumRealPay(lossHealthInfoDTO.getSumLossFee());
                                        }
                                        if(ObjectUtil.isNotEmpty(openBillRequestDTO.getDflossPersBillInfo())) {
                                            lossHealthInfoDTO.setCurrencyL(openBillRequestDTO.getDflossPersBillInfo().get(0).getCurrency());
                                        }
                                        if(ObjectUtil.isNotEmpty(openBillRequestDTO.getDflossPersBillInfo())) {
                                            lossHealthInfoDTO.setCurrencyP(openBillRequestDTO.getDflossPersBillInfo().get(0).getCurrency());
                                        }
                                        if (ObjectUtil.isNotEmpty(openBillRequestDTO.getDflossPersBillInfo())) {
                                            openBillRequestDTO.getRegist().getRegistDamageInfo().setCurrency(openBillRequestDTO
                                                    .getDflossPersBillInfo().get(0).getCurrency());
                                        }
                                        // Unlike the converted branch, this fills the compensate
                                        // total only when it is empty, so a total sent by the
                                        // caller is kept.
                                        if(ObjectUtil.isEmpty(compensateInfoDTO.getSumRealPay())){
                                            compensateInfoDTO.setSumRealPay(lossHealthInfoDTO.getSumLossFee());
                                        }
                                    }
                                    if(ENDCASE.equals(openBillRequestDTO.getStep())) {
                                        // A converted or copied sumRealPay of exactly 0 (compareTo
                                        // ignores scale, so 0.00 counts) marks the end-case as a
                                        // zero claim.
                                        if(BigDecimal.ZERO.compareTo(lossHealthInfoDTO.getSumRealPay()) == 0){
                                            openBillRequestDTO.setZeroClaimFlag("1");
                                            openBillRequestDTO.setZeroReasonCode("2");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    List<PayPersonInfoDTO> payPersonInfoDTOS = compensateInfoDTO.getPayPersonInfo();
                    // Payee defaults run per entry of the compensate entry's own list. Every
                    // payeeName read below is dereferenced, so each payee must carry a name.
                    if(ObjectUtil.isNotEmpty(payPersonInfoDTOS)){
                        for(PayPersonInfoDTO payPersonInfoDTO : payPersonInfoDTOS){
                            //报案途径为05、10
                            if("05_10".indexOf(openBillRequestDTO.getReportType()) != -1){
                                // For report types 05 or 10, blank fields take fixed defaults. The
                                // payee name is compared with the damaged person's name, which the
                                // identity step above may have replaced with the policy spelling.
                                if(StringUtils.isBlank(payPersonInfoDTO.getPayNowFlag())){
                                    payPersonInfoDTO.setPayNowFlag("2");
                                }
                                if(StringUtils.isBlank(payPersonInfoDTO.getPayObjectKind())){
                                    // A sent payee "AB" with a damaged person "AB" gets 01, and a
                                    // payee "CD" gets 05.
                                    if(!payPersonInfoDTO.getPayeeName().equals(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getDamagePersonName())){
                                        payPersonInfoDTO.setPayObjectKind("05");
                                    }else{
                                        payPersonInfoDTO.setPayObjectKind("01");
                                    }
                                }
                                if(StringUtils.isBlank(payPersonInfoDTO.getPayObjectType())){
                                    payPersonInfoDTO.setPayObjectType("1");
                                }
                                if(StringUtils.isBlank(payPersonInfoDTO.getPayment())){
                                    payPersonInfoDTO.setPayment("02");
                                }
                                if(StringUtils.isBlank(payPersonInfoDTO.getPayeeMobile())){
                                    // A blank payee mobile takes the reporter phone. For xml
                                    // requests standardCompletion already filled that phone from
                                    // the linker phone when it was blank.
                                    payPersonInfoDTO.setPayeeMobile(openBillRequestDTO.getRegist().getRegistInfo().getReportorPhone());
                                }
                                // otherCause 23 is set whenever the names differ, even when the
                                // caller sent a payObjectKind.
                                if(!payPersonInfoDTO.getPayeeName().equals(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getDamagePersonName())){
                                    payPersonInfoDTO.setOtherCause("23");
                                }
                                if(ENDCASE.equals(openBillRequestDTO.getStep())) {
                                    // At the end-case step a missing payee fee takes the
                                    // compensate total as it stands after the health step.
                                    if(ObjectUtil.isEmpty(payPersonInfoDTO.getPayeeFee())){
                                        payPersonInfoDTO.setPayeeFee(compensateInfoDTO.getSumRealPay());
                                    }
                                }
                            }
                            if(COMPENSATE.equals(openBillRequestDTO.getStep()) && "xml".equals(openBillRequestDTO.getType())){
                                //补全payPersonInfo.PayObjectKind 为空时
                                if(StringUtils.isBlank(payPersonInfoDTO.getPayObjectKind())){
                                    //收款人与出险人相同赋值01，出险人未满18岁赋值05，否则赋值99
                                    Integer insureAge = openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getDamagePersonAge();
                                    // For report types 05 and 10 the block above has already
                                    // filled payObjectKind and payObjectType, so these defaults
                                    // reach payees of other report types.
                                    if(payPersonInfoDTO.getPayeeName().equals(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getDamagePersonName())){
                                        payPersonInfoDTO.setPayObjectKind("01");
                                    }else{
                                        // Age 17 gives kind 05 with cause 23, while age 18 or a
                                        // missing age gives kind 99 with cause 99.
                                        if(ObjectUtil.isNotEmpty(insureAge) && insureAge.intValue()<18){
                                            payPersonInfoDTO.setPayObjectKind("05");
                                            payPersonInfoDTO.setOtherCause("23");
                                        }else{
                                            payPersonInfoDTO.setPayObjectKind("99");
                                            payPersonInfoDTO.setOtherCause("99");
                                        }
                                    }
                                }
                                //补全支付给谁类型编码（payObjectType）
                                if(StringUtils.isBlank(payPersonInfoDTO.getPayObjectType())){
                                    payPersonInfoDTO.setPayObjectType("1");
                                }
                            }
                        }
                    }
                    //结案时需要将无责批复信息赋值
                    if(ENDCASE.equals(openBillRequestDTO.getStep()) && "xml".equals(openBillRequestDTO.getType())){
                        // For each compensate entry of an xml end-case, one payee built from
                        // configuration is appended after any payees that were sent.
                        PayPersonInfoDTO payPersonInfoDTO = new PayPersonInfoDTO();
                        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
                        apisChannelConfigs.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
                        apisChannelConfigs.setUserCode(request.getClaimOpenBillServiceRequest().getHead().getUser());
                        apisChannelConfigs.setConfigCode(ENDCASE_PLAN_CODE);
                        apisChannelConfigs.setValueType(openBillRequestDTO.getDamageResult());
                        // The entity's set fields act as equality conditions: the head user, the
                        // end-case plan code, the claim type as the value type, and the
                        // not-deleted flag.
                        QueryWrapper queryWrapper=new QueryWrapper(apisChannelConfigs);
                        apisChannelConfigs = (ApisChannelConfigs) apisChannelConfigsService.getOne(queryWrapper);
                        // The end-case plan config's remark must hold at least eight
                        // comma-separated fields, in the order certify type, certify number,
                        // account, payee, bank name, bank code, mobile, outlet. Fewer fields throw
                        // an index error here.
                        String[] arr = apisChannelConfigs.getRemark().split(",");
                        //无责结案时PayPersonInfoList
                        payPersonInfoDTO.setCertifyType(arr[0]);
                        payPersonInfoDTO.setCertifyNo(arr[1]);
                        payPersonInfoDTO.setAccountNo(arr[2]);
                        payPersonInfoDTO.setPayeeName(arr[3]);
                        payPersonInfoDTO.setBankName(arr[4]);
                        payPersonInfoDTO.setBankCode(arr[5]);
                        payPersonInfoDTO.setPayeeMobile(arr[6]);
                        payPersonInfoDTO.setBankOutlets(arr[7]);
                        // These flags, the object type 2 and the payment 02 are fixed for the
                        // configured payee, whatever the request holds.
                        payPersonInfoDTO.setPayNowFlag("0");
                        payPersonInfoDTO.setPayObjectKind("99");
                        // Cause 13 is set only when the configured payee name differs from the
                        // damaged person's name.
                        if(!payPersonInfoDTO.getPayeeName().equals(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getDamagePersonName())){
                            payPersonInfoDTO.setOtherCause("13");
                        }
                        payPersonInfoDTO.setPayObjectType("2");
                        payPersonInfoDTO.setPayment("02");
                        // The fixed payee receives the whole compensate sumRealPay, as already
                        // filled or converted above.
                        payPersonInfoDTO.setPayeeFee(compensateInfoDTO.getSumRealPay());
                        if(payPersonInfoDTOS == null){
                            payPersonInfoDTOS = new ArrayList<>();
                        }
                        // When the request had no pay-person list, this new list is attached to
                        // the compensate entry by setPayPersonInfo below.
                        payPersonInfoDTOS.add(payPersonInfoDTO);
                        //报损金额为0时按零结案处理
                        if(BigDecimal.ZERO.compareTo(openBillRequestDTO.getRegist().getRegistDamageInfo().getReportedLoss()) == 0){
                            openBillRequestDTO.setZeroClaimFlag("1");
                            openBillRequestDTO.setZeroReasonCode("2");
                            // The first delay entry was either taken or built above, so it exists
                            // here and receives the zero loss as its paid amount.
                            lossDelayInfoDTOS.get(0).setSumRealPay(openBillRequestDTO.getRegist().getRegistDamageInfo().getReportedLoss());
                        }
                    }
                    if(ENDCASE.equals(openBillRequestDTO.getStep())){
                        //交互比对信息
                        CollectInfoDTO collectInfoDTO = new CollectInfoDTO();
                        // An existing collect info is reused, but its times, source, status and
                        // guide list are overwritten with the current time and fixed values.
                        if(ObjectUtil.isNotEmpty(openBillRequestDTO.getCollectInfo())){
                            collectInfoDTO = openBillRequestDTO.getCollectInfo();
                        }
                        // Hutool's DateTime extends Date, so one current instant is shared by the
                        // apply, notify and guide end times, and they match exactly.
                        Date date = new DateTime();
                        collectInfoDTO.setClaimApplyTime(date);
                        collectInfoDTO.setNotifyTime(date);
                        collectInfoDTO.setSource("1");
                        collectInfoDTO.setStatus("4");
                        List<CollectguideInfoDTO> collectguideInfoDTOS = new ArrayList<>();
                        CollectguideInfoDTO collectguideInfoDTO = new CollectguideInfoDTO();
                        collectguideInfoDTO.setDocCode("99930");
                        collectguideInfoDTO.setEndDate(date);
                        collectguideInfoDTOS.add(collectguideInfoDTO);
                        collectInfoDTO.setCollectguideInfo(collectguideInfoDTOS);
                        openBillRequestDTO.setCollectInfo(collectInfoDTO);
                    }
                    // Writes the possibly new delay and payee lists back, which attaches any list
                    // built during this pass.
                    compensateInfoDTO.setLossDelayInfo(lossDelayInfoDTOS);
                    compensateInfoDTO.setLossHealthInfo(lossHealthInfoDTOS);
                    compensateInfoDTO.setPayPersonInfo(payPersonInfoDTOS);
                    // A null or empty charge list is replaced by a new list before its first entry
                    // is filled.
                    List<ChargeInfoDTO> chargeInfoDTOList = compensateInfoDTO.getChargeInfo();
                    if(ObjectUtil.isEmpty(chargeInfoDTOList)){
                        chargeInfoDTOList = new ArrayList<>();
                    }
                    ChargeInfoDTO chargeInfoDTO = new ChargeInfoDTO();
                    // The first charge entry is reused or created, so every compensate entry
                    // leaves with at least one charge item carrying the first policy's risk code.
                    if(chargeInfoDTOList.size()>0){
                        chargeInfoDTO = chargeInfoDTOList.get(0);
                    }
                    // Every compensate entry gets the risk code of the first returned policy,
                    // whichever policy the entry concerns.
                    chargeInfoDTO.setRiskCode(policyListQueryResponse.getResponseBody().getPolicyList().get(0).getRiskCode());
                    if(chargeInfoDTOList.size()>0){
                        chargeInfoDTOList.set(0,chargeInfoDTO);
                    }else{
                        chargeInfoDTOList.add(chargeInfoDTO);
                    }
                    compensateInfoDTO.setChargeInfo(chargeInfoDTOList);
                }
            }
        }else{
            //开案时币别取自dflossPersBillInfo
            if(ObjectUtil.isNotEmpty(openBillRequestDTO.getDflossPersBillInfo()) && "05_10".indexOf(openBillRequestDTO.getReportType()) != -1
                    && "07".equals(openBillRequestDTO.getDamageResult())){
                // At regist with report type 05 or 10 and claim type 07, the first bill's currency
                // replaces the RMB default set by commonCompletion.
                openBillRequestDTO.getRegist().getRegistDamageInfo().setCurrency(openBillRequestDTO.getDflossPersBillInfo().get(0).getCurrency());
            }
            //开案payPersonInfo信息取自compensateInfoList
            List<PayPersonInfoDTO> payPersonInfoDTOS = new ArrayList<>();
            // Collects the complete payees from all compensate entries into one top-level list,
            // which keeps their order across the entries.
            if(ObjectUtil.isNotEmpty(openBillRequestDTO.getCompensateInfoList())){
                for(CompensateInfoDTO compensateInfoDTO : openBillRequestDTO.getCompensateInfoList()){
                    // Entries without a payee list add nothing, and incomplete payees are skipped
                    // rather than rejected.
                    if(ObjectUtil.isNotEmpty(compensateInfoDTO.getPayPersonInfo())){
                        for(PayPersonInfoDTO payPersonInfoDTO : compensateInfoDTO.getPayPersonInfo()){
                            // The bank name is looked up before the completeness check, so an
                            // entry given only a bank code can still qualify.
                            if(ObjectUtil.isNotEmpty(payPersonInfoDTO.getBankCode()) && ObjectUtil.isEmpty(payPersonInfoDTO.getBankName())){
                                payPersonInfoDTO.setBankName(apisChannelCodeMapper.getValueDesc(null, "PRPDBANK",
                                        payPersonInfoDTO.getBankCode()));
                            }
                            //银行代码，银行名称，账号，名称非空时才传递payPersonInfo节点。
                            if(StringUtils.isNotBlank(payPersonInfoDTO.getBankCode()) && StringUtils.isNotBlank(payPersonInfoDTO.getBankName())
                                    && StringUtils.isNotBlank(payPersonInfoDTO.getAccountNo()) && StringUtils.isNotBlank(payPersonInfoDTO.getPayeeName())){
                                // The JSON round trip gives independent copies; edits made below
                                // to the top-level list leave the compensate entries unchanged.
                                String jsonString = JSON.toJSONString(payPersonInfoDTO,
                                        SerializerFeature.DisableCircularReferenceDetect);
                                //深拷贝，生成新的对象
                                PayPersonInfoDTO params = JSONObject.parseObject(jsonString, PayPersonInfoDTO.class);
                                payPersonInfoDTOS.add(params);
                            }
                        }
                    }
                }
            }
            // Only when at least one complete payee exists; otherwise the request's top-level
            // pay-person list is left as sent.
            if(payPersonInfoDTOS.size()>0){
                // The top-level list is replaced, not merged, so any payees sent there are dropped
                // in favour of the copies.
                openBillRequestDTO.setPayPersonInfoList(payPersonInfoDTOS);
                for(PayPersonInfoDTO personInfoDTO : openBillRequestDTO.getPayPersonInfoList()){
                    //报案途径为05、10
                    if("05_10".indexOf(openBillRequestDTO.getReportType()) != -1){
                        if(!personInfoDTO.getPayeeName().equals(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getDamagePersonName())){
                            personInfoDTO.setPayObjectKind("05");
                        }else{
                            personInfoDTO.setPayObjectKind("01");
                        }
                    }else{
                        // Every other report type gets kind 01 whatever the payee name, and every
                        // copied payee gets object type 1.
                        personInfoDTO.setPayObjectKind("01");
                    }
                    personInfoDTO.setPayObjectType("1");
                }
            }
        }
        // Only a request still at regist leaves with status 2; compensate keeps its status and
        // endcase already got status 1.
        if(REGIST.equals(openBillRequestDTO.getStep())){
            openBillRequestDTO.setStatus("2");
        }
        // Must stay last. The pay-person defaults above compare payee names against
        // registDamagePersonInfo, which is cleared here.
        if(isCommerialInsure){
            openBillRequestDTO.getRegist().setRegistDamagePersonInfo(null);
        }
    }

    /**
     * 补全结案增加出险原因
     */
    private void supplementLossOutReason(ClaimOpenBillRequestDTO openBillRequestDTO) throws ApisDataCompletionException {
        // Acts only for reason type 2 when no loss-out code was sent. isEmpty is used, so a code
        // made only of spaces counts as present and is kept.
        if("2".equals(openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageReasonType()) && 
                StringUtils.isEmpty(openBillRequestDTO.getRegist().getRegistDamageInfo().getLossOutReasonCode())){
            // The core value is keyed by the damage code under the outReason category. An empty
            // result falls back to X58-X59.
            String lossOutReasonCode = apisChannelCodeMapper.getCoreValue(null, "outReason", 
                    openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageCode());
            if(StringUtils.isEmpty(lossOutReasonCode)){
                openBillRequestDTO.getRegist().getRegistDamageInfo().setLossOutReasonCode("X58-X59");
            }else{
                openBillRequestDTO.getRegist().getRegistDamageInfo().setLossOutReasonCode(lossOutReasonCode);
            }
        }
    }
    
    /**
     * claim_collect_info 节点赋值
     * @param openBillRequestDTO
     */
    private void supplementCollectInfo(ClaimOpenBillRequestDTO openBillRequestDTO){
        // Replaces any existing collect info outright, unlike the end-case block in
        // commonAfterCompletion, which reuses the existing object.
        if("xml".equals(openBillRequestDTO.getType()) && ENDCASE.equals(openBillRequestDTO.getStep())){
            CollectInfoDTO collectInfoDTO = new CollectInfoDTO();
            Date reportTime = openBillRequestDTO.getRegist().getRegistInfo().getReportTime();
            // Every time in the collect info uses the report time, or the current time when there
            // is none.
            collectInfoDTO.setClaimApplyTime(ObjectUtil.isNotEmpty(reportTime)?reportTime:new Date());
            collectInfoDTO.setNotifyTime(ObjectUtil.isNotEmpty(reportTime)?reportTime:new Date());
            collectInfoDTO.setEndTime(ObjectUtil.isNotEmpty(reportTime)?reportTime:new Date());
            collectInfoDTO.setSource("1");
            collectInfoDTO.setStatus("4");
            List<CollectguideInfoDTO> collectguideInfoDTOList = new ArrayList<>();
            CollectguideInfoDTO collectguideInfoDTO = new CollectguideInfoDTO();
            collectguideInfoDTO.setDocCode("5");
            collectguideInfoDTO.setDocName("身份证");
            collectguideInfoDTO.setEndDate(ObjectUtil.isNotEmpty(reportTime)?reportTime:new Date());
            collectguideInfoDTOList.add(collectguideInfoDTO);
            collectInfoDTO.setCollectguideInfo(collectguideInfoDTOList);
            openBillRequestDTO.setCollectInfo(collectInfoDTO);
        }
    }

    /**
     * 携程接口补全处理
     * @param request
     */
    private void xcCompletion(StanderRequest request, PolicyListQueryResponse policyListQueryResponse) throws ApisDataCompletionException {
        // For xcxml requests only. It converts the channel claim type to core values, then sets
        // the reason type, damage code and hospital from the policy kinds or fixed fallbacks. Both
        // steps overwrite values commonCompletion has already filled.
        ClaimOpenBillRequestDTO openBillRequestDTO = request.getClaimOpenBillServiceRequest().getBody();
        TimeInterval timer = DateUtil.timer();
        if("xcxml".equals(openBillRequestDTO.getType())){
            if(StringUtils.isNotBlank(openBillRequestDTO.getDamageResult())){
                // Both copies of the claim type get the converted value, so they stay equal, as
                // checkData required of the values that were sent.
                String newResult = getNewResult(openBillRequestDTO.getDamageResult());
                openBillRequestDTO.setDamageResult(newResult);
                openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageResult(newResult);
            }
            log.warn("开案，理赔原因code转换，用时 :{}",timer.intervalRestart());
            //理赔类型包含07时查询险种，按险种设置出险原因类型与出险原因码，否则设置为其他出险原因
            List<String> damageCodeList = Arrays.asList(openBillRequestDTO.getDamageResult().split(","));
            if(damageCodeList.contains("07")){
                List<String> kindList = new ArrayList<>();
                for(PolicyListDTO policyListDTO : policyListQueryResponse.getResponseBody().getPolicyList()){
                    for (ItemMainDTO itemMainDTO: policyListDTO.getCoverage().getItemList()){
                        for(ItemKindDTO itemKindDTO: itemMainDTO.getItemKind()){
                            kindList.add(itemKindDTO.getKindCode());
                        }
                    }
                }
                // The same kind-code collection and lookup as in commonAfterCompletion, over the
                // kinds of all returned policies.
                List<String> damageTypeList = apisChannelCodeMapper.getValueByDamageResultList("kind_damageType",kindList);
                if(ObjectUtil.isEmpty(damageTypeList) || damageTypeList.size() == 0){
                    throw ApisDataCompletionException.builder().errorCode(ErrorCode.KIND_FAIL.getCode())
                            .message(ErrorCode.KIND_FAIL.getMessage()).build();
                }
                // Same priority as in commonAfterCompletion, but here the reason type is always
                // overwritten, and the damage and hospital codes are forced too.
                if(damageTypeList.contains("1") || damageTypeList.contains("2、1")){
                    openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageReasonType("1");
                    openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageCode("9999");
                }else if(damageTypeList.contains("2")){
                    openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageReasonType("2");
                    openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageCode("9999");
                }else{
                    throw ApisDataCompletionException.builder().errorCode(ErrorCode.KIND_LACK.getCode())
                            .message(ErrorCode.KIND_LACK.getMessage()).build();
                }
                // The hospital is forced to the fallback pair even when the request sent a real
                // hospital.
                openBillRequestDTO.getRegist().getRegistDamageInfo().setHospitalCode("9999999");
                openBillRequestDTO.getRegist().getRegistDamageInfo().setHospitalName("其他医院");
            }else{
                // Claims without 07 get reason type 9 and damage code 999, replacing the values
                // sent or defaulted earlier.
                openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageReasonType("9");
                openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageCode("999");
            }
            log.warn("开案，出险原因设置，用时 :{}",timer.intervalRestart());
        }
    }

    /**
     * 标准接口补全与转换
     * @param openBillRequestDTO
     * @param policyListQueryResponse
     *
     */
    private void standardCompletion(ClaimOpenBillRequestDTO openBillRequestDTO, PolicyListQueryResponse policyListQueryResponse) throws ApisDataCompletionException {
        //标准接口开始补全与转换
        if("xml".equals(openBillRequestDTO.getType())){
            // For xml requests only. The local registDamageInfo is the request's own object, so
            // setter calls on it change the request directly. The steps are: phone fallback,
            // identify-type conversion, reason type from kinds, place-code conversion, county
            // reset, damage-code translation, then bank codes and fee types.
            RegistDamageInfoDTO registDamageInfo = openBillRequestDTO.getRegist().getRegistDamageInfo();
            //CLAIM_REGIST
            //报案人电话为空时取联系人电话
            if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistInfo().getReportorPhone())){
                // The reporter phone falls back to the linker phone. commonAfterCompletion later
                // copies the reporter phone into blank payee mobiles, so this fallback reaches
                // them too.
                openBillRequestDTO.getRegist().getRegistInfo().setReportorPhone(openBillRequestDTO.getRegist()
                        .getRegistInfo().getLinkerPhone());
            }

            // A sent identify type must have a valid core mapping, or NOT_IN is raised. A blank
            // type is left for the insured lookup in commonAfterCompletion to fill.
            String identifyType = openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getIdentifyType();
            if(StringUtils.isNotBlank(identifyType)){
                identifyType = apisChannelCodeMapper.getCoreValueValid(null, "IdentifyType", identifyType);
                if(StringUtils.isNotBlank(identifyType)){
                    openBillRequestDTO.getRegist().getRegistDamagePersonInfo().setIdentifyType(identifyType);
                }else{
                    throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_IN.getCode())
                            .message("证件类型"+ErrorCode.NOT_IN.getMessage()).build();
                }
            }
            // && binds tighter than ||, so this reads (damageResult is 07 and damageReasonType
            // blank) or damageReasonType is 3. A reason type of 3 therefore enters the block for
            // any claim type, but only the 07 branch inside changes anything.
            if("07".equals(openBillRequestDTO.getDamageResult())
                    && StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageReasonType()) || "3".equals(openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageReasonType())){
                // Kind codes of every item of every returned policy. They are gathered before the
                // 07 test inside, even though only that branch uses them.
                List<String> kindList = new ArrayList<>();
                for(PolicyListDTO policyListDTO : policyListQueryResponse.getResponseBody().getPolicyList()){
                    for (ItemMainDTO itemMainDTO: policyListDTO.getCoverage().getItemList()){
                        for(ItemKindDTO itemKindDTO: itemMainDTO.getItemKind()){
                            kindList.add(itemKindDTO.getKindCode());
                        }
                    }
                }
                // Unlike the other kind lookups, an empty kind list is reported separately, as
                // KINDLIST_ERR0R, before the damage-type query.
                if("07".equals(openBillRequestDTO.getDamageResult())){
                    if(ObjectUtil.isEmpty(kindList) || kindList.size() == 0){
                        throw ApisDataCompletionException.builder().errorCode(ErrorCode.KINDLIST_ERR0R.getCode())
                                .message(ErrorCode.KINDLIST_ERR0R.getMessage()).build();
                    }
                    List<String> damageTypeList = apisChannelCodeMapper.getValueByDamageResultList("kind_damageType",kindList);
                    if(ObjectUtil.isEmpty(damageTypeList) || damageTypeList.size() == 0){
                        throw ApisDataCompletionException.builder().errorCode(ErrorCode.KIND_FAIL.getCode())
                                .message(ErrorCode.KIND_FAIL.getMessage()).build();
                    }
                    if(damageTypeList.contains("1") || damageTypeList.contains("2、1")){
                        openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageReasonType("1");
                    }else if(damageTypeList.contains("2")){
                        openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageReasonType("2");
                    }else{
                        throw ApisDataCompletionException.builder().errorCode(ErrorCode.KIND_LACK.getCode())
                                .message(ErrorCode.KIND_LACK.getMessage()).build();
                    }
                }
            }
            //CLAIM_REGIST_DAMAGE_INFO
            if(StringUtils.isNotBlank(registDamageInfo.getCountryCode()) && "0".equals(registDamageInfo.getNationFlag())){
                // The description is fetched with the channel code before that code is replaced by
                // its core value, since the lookup keys on the channel code.
                String country = apisChannelCodeMapper.getValueDesc(null, "PRPDCOUNTRY",
                        registDamageInfo.getCountryCode());
                registDamageInfo.setCountry(country);
                registDamageInfo.setCountryCode(apisChannelCodeMapper.getCoreValue(null, "PRPDCOUNTRY",
                        registDamageInfo.getCountryCode()));
            }
            // Province name first, from the channel code, with 全国 as the fallback. The code is
            // converted afterwards, and a blank result becomes 999999.
            if(StringUtils.isNotBlank(registDamageInfo.getProvinceCode()) && "1".equals(registDamageInfo.getNationFlag())){
                String provinceName = apisChannelCodeMapper.getValueDesc(null, "province",
                        registDamageInfo.getProvinceCode());
                registDamageInfo.setProvinceName(StringUtils.isNotBlank(provinceName)?provinceName:"全国");
                //转换后的省编码
                String provinceCode = baseCodeConvertUtils.convertLocationCode("province",registDamageInfo.getProvinceCode(),null,null);
                registDamageInfo.setProvinceCode(StringUtils.isNotBlank(provinceCode)?provinceCode:"999999");
            }
            if(StringUtils.isNotBlank(registDamageInfo.getCityCode()) && "1".equals(registDamageInfo.getNationFlag())
                    && StringUtils.isNotBlank(registDamageInfo.getProvinceCode())){
                // The city lookup uses the first two characters of the province code as already
                // converted, or of the 999999 fallback, set just above.
                String cityName = apisChannelCodeMapper.getValueDescByProvinceCode("city",registDamageInfo.getCityCode(),
                        registDamageInfo.getProvinceCode().substring(0,2));
                registDamageInfo.setCityName(StringUtils.isNotBlank(cityName)?cityName:"中国");
                // City conversion receives the province code as already converted and the original
                // city code. A blank result becomes 999999.
                String cityCode = baseCodeConvertUtils.convertLocationCode("city",registDamageInfo.getProvinceCode(),registDamageInfo.getCityCode(),null);
                registDamageInfo.setCityCode(StringUtils.isNotBlank(cityCode)?cityCode:"999999");
            }
            // County is always reset for xml requests. Both fields are then non-blank, so the
            // county completion in commonAfterCompletion leaves them alone.
            registDamageInfo.setCountyCode("999999");
            registDamageInfo.setCountyName("中国");
            // A non-blank damage code is replaced by its translation. A translation that comes
            // back blank falls through to the defaults below.
            if(StringUtils.isNotBlank(registDamageInfo.getDamageCode())){
                String corePreSelect = getCorePreSelect(registDamageInfo.getDamageCode());
                registDamageInfo.setDamageCode(corePreSelect);
            }
            //如果为空直接赋值其他疾病/其他出险原因
            if(StringUtils.isBlank(registDamageInfo.getDamageCode())){
                // Reason type 9 gives 999, and every other reason type gives 9999.
                // commonCompletion chose the same pair from the claim type instead.
                if("9".equals(openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageReasonType())){
                    registDamageInfo.setDamageCode("999");
                }else{
                    registDamageInfo.setDamageCode("9999");
                }
            }
            //CLAIM_COMPENSATE_INFO(此处仅补全，非必传的基本信息赋值)
            if(openBillRequestDTO.getCompensateInfoList()!=null){
                // Only bank codes and delay fee types change here; the rest of the compensate data
                // is completed in commonAfterCompletion.
                for(CompensateInfoDTO compensateInfo : openBillRequestDTO.getCompensateInfoList()){
                    if(compensateInfo.getPayPersonInfo()!=null){
                        List<PayPersonInfoDTO> payPersonInfoList = compensateInfo.getPayPersonInfo();
                        if(payPersonInfoList!=null){
                            for(PayPersonInfoDTO payPersonInfo : payPersonInfoList){
                                // The code is a non-null test, so an empty string bank code is
                                // still sent for conversion, unlike the blank tests used
                                // elsewhere.
                                if(payPersonInfo.getBankCode()!=null){
                                    // The bank code is replaced by its core value; later bank-name
                                    // lookups in commonAfterCompletion see this converted code.
                                    payPersonInfo.setBankCode(apisChannelCodeMapper.getCoreValue(null,"PRPDBANK",payPersonInfo.getBankCode()));
                                }
                            }
                        }
                    }
                    //损失费用类型取理赔类型
                    if(compensateInfo.getLossDelayInfo()!= null && compensateInfo.getLossDelayInfo().size()>0){
                        // Every delay entry takes the request's claim type as its fee type,
                        // replacing any sent value.
                        for(LossDelayInfoDTO lossDelayInfoDTO : compensateInfo.getLossDelayInfo()){
                            lossDelayInfoDTO.setLossFeeType(openBillRequestDTO.getDamageResult());
                        }
                    }
                }
            }
        }
    }

    private void accountAuthCheck(StanderRequest request, PolicyListQueryResponse policyListQueryResponse) throws ApisBusinessException {
        ClaimOpenBillRequestDTO openBillRequestDTO = request.getClaimOpenBillServiceRequest().getBody();
        //理清账号所有权限
        if("xml".equals(openBillRequestDTO.getType())) {
            // The open_step values configured for the head user list the steps that user may take.
            // Having none at all raises INTERFACE_ERROR.
            List<String> openStep = apisChannelConfigsMapper.getValueByUserAndCodeList(request.getClaimOpenBillServiceRequest().getHead().getUser(), "open_step");
            if (openStep == null || openStep.size() == 0) {
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.INTERFACE_ERROR.getCode())
                        .message(ErrorCode.INTERFACE_ERROR.getMessage()).build();
            }
            //校验用户是否有步骤（openBillRequestDTO.getStep()）的业务权限
            checkEndCasePlan(request, openStep,policyListQueryResponse);
        }

        //当理赔步骤为赔付或结案时， 判断赔付金额是否超出系统配置的最大赔付金额
        if("xml".equals(openBillRequestDTO.getType())) {
            // Checks the reported loss against the configured limits, using the step just set by
            // checkEndCasePlan.
            maxAmountCheck(request);
        }
    }

    /**
     * 公共数据补全
     * @param request
     */
    private void commonCompletion(StanderRequest request) throws ApisDataCompletionException {
        // Defaults shared by all request types. It runs after validation and before the policy
        // query, and it converts the xml report type from its channel value to its core value.
        ClaimOpenBillRequestDTO openBillRequestDTO = request.getClaimOpenBillServiceRequest().getBody();

        //标准接口转换报案途径
        if("xml".equals(openBillRequestDTO.getType())){
            //开始报文转换
            String newReportWay = apisChannelCodeMapper.getCoreValue(null, "reportWay",
                    openBillRequestDTO.getReportType());
            // An unmapped report type is kept as sent. Later 05_10 tests therefore see either the
            // converted value or the original one.
            if(StringUtils.isNotBlank(newReportWay)){
                openBillRequestDTO.setReportType(newReportWay);
                openBillRequestDTO.getRegist().getRegistInfo().setReportType(newReportWay);
            }
        }
        // A blank nation flag counts as domestic, which enables the province/city/county
        // completion later.
        if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getNationFlag())){
            openBillRequestDTO.getRegist().getRegistDamageInfo().setNationFlag("1");
        }
        //事故发生地点默认为中国。
        if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getAccidentAddress())){
            openBillRequestDTO.getRegist().getRegistDamageInfo().setAccidentAddress("中国");
        }
        //CLAIM_REGIST
        if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistInfo().getReportorRelation())){
            // The relation fields of the report info and of the damaged person each default to 99
            // on their own.
            openBillRequestDTO.getRegist().getRegistInfo().setReportorRelation("99");
        }
        //CLAIM_REGIST_DAMAGE_PERSON_INFO
        if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getReportorRelation())){
            openBillRequestDTO.getRegist().getRegistDamagePersonInfo().setReportorRelation("99");
        }
        //CLAIM_REGIST_DAMAGE_INFO
        if(null == openBillRequestDTO.getRegist().getRegistDamageInfo().getReportedLoss()){
            // Defaulted to 0 here, so the end-case zero-loss test and maxAmountCheck never see
            // null.
            openBillRequestDTO.getRegist().getRegistDamageInfo().setReportedLoss(BigDecimal.valueOf(0));
        }
        //理赔类型不为07时，出险原因分类赋值9
        if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageReasonType())){
            // For xcxml the claim type is still the channel code at this point; xcCompletion
            // converts it later and then overwrites the reason type and damage code itself.
            String damageResult = checkDamageResult(openBillRequestDTO);
            if(!"07".equals(damageResult)){
                openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageReasonType("9");
            }
        }
        //理赔类型不为07时出险原因码赋值999，否则赋值9999
        if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageCode())){
            // Damage-code default keyed on the damage info's claim type: exactly 07 gives 9999,
            // and anything else, including a list such as "07,22", gives 999.
            String damageResult = checkDamageResult(openBillRequestDTO);
            if(!"07".equals(damageResult)){
                openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageCode("999");
            }else{
                openBillRequestDTO.getRegist().getRegistDamageInfo().setDamageCode("9999");
            }
        }
        // RMB is the currency default. Later steps may replace it with the first bill's currency.
        if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getCurrency())){
            openBillRequestDTO.getRegist().getRegistDamageInfo().setCurrency("RMB");
        }

        // Only an exact 07 claim type gets hospital and diagnosis defaults; a comma list
        // containing 07 does not.
        if("07".equals(openBillRequestDTO.getDamageResult())){
            //补全转换医院名称
            if(StringUtils.isNotBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getHospitalCode()) && StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getHospitalName())){
                // A code without a name takes the name from the hospital core value. A name
                // without a code takes the code from the channel value looked up by that name.
                String hospitalName = apisChannelCodeMapper.getCoreValue(null, "hospital",
                        openBillRequestDTO.getRegist().getRegistDamageInfo().getHospitalCode());
                if(StringUtils.isNotBlank(hospitalName)){
                    openBillRequestDTO.getRegist().getRegistDamageInfo().setHospitalName(hospitalName);
                }
            }

            //补全转换医院编码
            if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getHospitalCode()) && StringUtils.isNotBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getHospitalName())){
                String hospitalCode = apisChannelCodeMapper.getChannelValue(null, "hospital",
                        openBillRequestDTO.getRegist().getRegistDamageInfo().getHospitalName());
                if(StringUtils.isNotBlank(hospitalCode)){
                    openBillRequestDTO.getRegist().getRegistDamageInfo().setHospitalCode(hospitalCode);
                }
            }

            // Applied last, so the lookups above get the first chance to fill either field.
            if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getHospitalCode()) && StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getHospitalName())){
                openBillRequestDTO.getRegist().getRegistDamageInfo().setHospitalCode("9999999");
                openBillRequestDTO.getRegist().getRegistDamageInfo().setHospitalName("其他医院");
            }

            //给疾病赋默认值
            if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamageInfo().getDiagnosis())){
                // A blank diagnosis becomes 其他, but only for an exact 07 claim type.
                openBillRequestDTO.getRegist().getRegistDamageInfo().setDiagnosis("其他");
            }
        }

    }

    private String checkDamageResult(ClaimOpenBillRequestDTO openBillRequestDTO) throws ApisDataCompletionException {
        // Reads the damage info's copy of the claim type, not the body's. A blank value raises
        // NOT_NULL with the claim-type prefix.
        String damageResult = openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageResult();
        if(StringUtils.isBlank(damageResult)){
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("理赔类型" + ErrorCode.NOT_NULL.getMessage()).build();
        }
        return damageResult;
    }

    /**
     * 校验用户是否有步骤（openBillRequestDTO.getStep()）的业务权限
     * @param request
     * @param openStep
     * @param policyListQueryResponse
     * @throws ApisBusinessException
     */
    private void checkEndCasePlan(StanderRequest request, List<String> openStep, PolicyListQueryResponse policyListQueryResponse) throws ApisBusinessException {
        // Sets the step for xml requests. Regist permission is required. Claim type 22 with an
        // spOperator and a goods code in the plan list forces endcase, which also needs endcase
        // permission. Otherwise the step becomes compensate when permitted, and regist when not.
        ClaimOpenBillRequestDTO openBillRequestDTO = request.getClaimOpenBillServiceRequest().getBody();

        //无开案权限时报错
        if(!openStep.contains(REGIST)){
            // A missing regist permission raises the same INTERFACE_ERROR as having no step
            // configuration at all.
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.INTERFACE_ERROR.getCode())
                    .message(ErrorCode.INTERFACE_ERROR.getMessage()).build();
        }

        boolean endCasePlan = false;
        // Only claim type 22 with a non-blank spOperator can take the end-case path. Every other
        // request goes straight to the compensate or regist choice.
        if("22".equals(openBillRequestDTO.getDamageResult())
                && StringUtils.isNotBlank(openBillRequestDTO.getSpOperator())){
            //无责批复先获取险种是否存在于 endcase_plan_code 中。
            List<String> endcasePlanCode = apisChannelConfigsMapper.getValueByCodeAndName(ENDCASE_PLAN_CODE,
                    openBillRequestDTO.getDamageResult());
            //获取goodsCode
            String goodsCode = "";
            // The insured lists are searched only when some plan code is configured and the policy
            // response has a non-empty list.
            if(ObjectUtil.isNotEmpty(endcasePlanCode) && endcasePlanCode.size()>0){
                if(ObjectUtil.isNotEmpty(policyListQueryResponse.getResponseBody())) {
                    List<PolicyListDTO> policyList = policyListQueryResponse.getResponseBody().getPolicyList();
                    if (ObjectUtil.isNotEmpty(policyList) && policyList.size() > 0) {
                        // break only leaves the insured loop. A later policy with a matching
                        // insured overwrites goodsCode, so the last matching policy decides.
                        for (PolicyListDTO policyListDTO : policyList) {
                            if (ObjectUtil.isNotEmpty(policyListDTO.getInsuredList()) && policyListDTO.getInsuredList().size() > 0) {
                                for (InsuredDTO insuredDTO : policyListDTO.getInsuredList()) {
                                    // An insured matches by identify number when the request has
                                    // one, otherwise by an exact match on the damaged person's
                                    // name.
                                    if (StringUtils.isNotBlank(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getIdentifyNo())) {
                                        if (openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getIdentifyNo().equals(insuredDTO.getIdentifyNumber())) {
                                            goodsCode = insuredDTO.getGoodsCode();
                                            break;
                                        }
                                    } else {
                                        if (openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getDamagePersonName().equals(insuredDTO.getInsuredName())) {
                                            goodsCode = insuredDTO.getGoodsCode();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // With no plan codes, or no matching insured, goodsCode stays "" and the end-case path
            // is taken only if the configured list itself holds an empty string.
            if(endcasePlanCode.contains(goodsCode)){
                endCasePlan = true;
            }
        }
        if(endCasePlan){
            // A forced end-case without endcase permission is rejected, not downgraded as the
            // compensate case is.
            if(!openStep.contains(ENDCASE)){
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.INTERFACE_ERROR.getCode())
                        .message(ErrorCode.INTERFACE_ERROR.getMessage()).build();
            }
            // Step and status are overwritten here, replacing whatever the caller sent.
            // maxAmountCheck and commonAfterCompletion both branch on the step, so this check must
            // run before them.
            openBillRequestDTO.setStep(ENDCASE);
            openBillRequestDTO.setStatus("1");
            return;
        }

        // Without the compensate permission the request is downgraded to regist rather than
        // rejected. The step a caller asks for is never kept for xml requests.
        if(openStep.contains(COMPENSATE)){
            openBillRequestDTO.setStep(COMPENSATE);
        }else{
            //无赔付权限时步骤赋值开案
            openBillRequestDTO.setStep(REGIST);
        }
    }

    /**
     * 查询保单
     * @param standerRequest
     * @return
     * @throws ApisBusinessException
     */
    private PolicyListQueryResponse getPolicyList(StanderRequest standerRequest) throws ApisBusinessException {
        // Builds the policy query from the body, posts it as JSON, and unwraps the typed response
        // from two layers of JSON. A missing wrapper, result or parsed response leads to null.
        PolicyListQueryResponse policyListQueryResponse= null;
        ClaimOpenBillRequestDTO openBillRequestDTO = standerRequest.getClaimOpenBillServiceRequest().getBody();
        PolicyListServiceRequest policyListServiceRequest = PolicyListServiceRequest.builder().build();
        policyListServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        standerRequest.getHeader().getUserCode();

            // The query carries the policy number, the fixed channel code in three fields, and
            // either the insured name or the identify number.
            PolicyListQueryRequestDTO policyListQueryRequestDTO = PolicyListQueryRequestDTO.builder().build();
            policyListQueryRequestDTO.setPolicyNo(openBillRequestDTO.getPolicyNo());
            policyListQueryRequestDTO.setBusinessNature2(CHANNEL_CODE);
            policyListQueryRequestDTO.setOperateCode(CHANNEL_CODE);
            //携程接口姓名同时含中英文时不按姓名查询
            String damageName = openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getDamagePersonName();
            // A mixed-script xcxml name is not sent as insuredName, so the policy lookup then
            // relies on the policy number alone when no identify number is present.
            if("xcxml".equals(openBillRequestDTO.getType()) && StringUtils.isNotEmpty(damageName) && isEnchar(damageName)) {
                damageName = null;
            }
            // The name is a query criterion only when there is no identify number; with one, the
            // lookup is by number.
            policyListQueryRequestDTO.setInsuredName(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getIdentifyNo())?damageName:null);
            // The identify number is sent even when blank, in which case the name set just above
            // is the person criterion.
            policyListQueryRequestDTO.setIdentifyNumber(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getIdentifyNo());
            policyListQueryRequestDTO.setClaimType(CHANNEL_CODE);
            policyListServiceRequest.setRequestBody(policyListQueryRequestDTO);

        // A separate wrapper request whose header names the policyList service. It is not the
        // incoming request.
        StanderRequest request = new StanderRequest();
        // Each lookup carries a fresh 32-character hex id: a UUID with its dashes removed.
        request.setHeader(new StanderHeader("policyList","JME_USER","JME_USER",UUID.fastUUID().toString().replaceAll("-",""),
                null,null));
        request.setPolicyListServiceRequest(policyListServiceRequest);

        // This mutates the shared injected RestTemplate on every call, so the String response is
        // decoded as UTF-8.
        restTemplateInstance(restTemplate);
        log.warn("调用保单详情接口，请求报文：{}", JSON.toJSONString(request));
        log.warn("调用保单详情接口，请求url：{}", policyListAddress);
        // Errors from postForObject are not caught here. An HTTP error or connection failure
        // leaves as RestTemplate's own exception rather than as NO_INSURER.
        String json= restTemplate.postForObject
                (policyListAddress, request,String.class);
        WebResponse webResponse = JSON.parseObject(json, WebResponse.class);
        if(ObjectUtil.isNotEmpty(webResponse) && ObjectUtil.isNotEmpty(webResponse.getResult())){
            // The result field is turned back into text and parsed a second time to get the typed
            // response.
            StanderResponse standerResponse = JSON.parseObject(webResponse.getResult().toString(), StanderResponse.class);
            log.warn("调用保单详情接口，响应报文：{}",JSON.toJSONString(standerResponse));
            // Only the policy-list part of the parsed response is returned; anything else it holds
            // is dropped.
            if(ObjectUtil.isNotEmpty(standerResponse)){
                return standerResponse.getPolicyListQueryResponse();
            }
        }
        // Reaching here returns null. The caller treats a null result the same as response code
        // 0007, as no insured found.
        return policyListQueryResponse;
    }


    private void maxAmountCheck(StanderRequest request) throws ApisDataCompletionException {
        // Acts only when the step is compensate or endcase, so for xml requests it depends on the
        // step set by checkEndCasePlan.
        ClaimOpenBillRequestDTO openBillRequestDTO = request.getClaimOpenBillServiceRequest().getBody();
        //当理赔步骤为赔付或结案时， 判断赔付金额是否超出系统配置的最大赔付金额
        if(COMPENSATE.equals(openBillRequestDTO.getStep()) || ENDCASE.equals(openBillRequestDTO.getStep())) {
            // The limit for all claim types and one limit per listed claim type are read
            // separately; at least one must be configured.
            String allMaxAmount = apisChannelConfigsMapper.getValueByUserCodeAndName(request.getClaimOpenBillServiceRequest().getHead().getUser(), "max_amount", "all");
            // Each item of a comma-joined claim type is looked up separately, so "07,22" reads two
            // per-type limits for the same user.
            List<String> damageResults = Arrays.asList(openBillRequestDTO.getDamageResult().split(","));
            List<String> maxAmounts = new ArrayList<>();
            for (String damageResult : damageResults) {
                String oneMaxAmount = apisChannelConfigsMapper.getValueByUserCodeAndName(request.getClaimOpenBillServiceRequest().getHead().getUser(), "max_amount", damageResult);
                if (StringUtils.isNotBlank(oneMaxAmount)) {
                    maxAmounts.add(oneMaxAmount);
                }
            }
            //如果具体理赔类型对应的金额为空，并且所有理赔类型对应的总金额为空
            if(StringUtils.isBlank(allMaxAmount) && maxAmounts.size()==0){
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.NO_AMOUNT.getCode())
                        .message(ErrorCode.NO_AMOUNT.getMessage()).build();
            }
            // When called from dataCompletionClaimOpenBillRequestDTO this is never null, because
            // commonCompletion has already defaulted it to 0.
            BigDecimal reportedLoss = openBillRequestDTO.getRegist().getRegistDamageInfo().getReportedLoss();
            //报损金额为空时不校验
            if(null != reportedLoss) {
                // The reported loss must not exceed any per-type limit, nor the overall limit when
                // one is set; equality passes.
                for (String maxAmount : maxAmounts) {
                    // A reported loss of 5000 against a limit of 3000 gives compareTo 1 and raises
                    // NO_LOSSTYPEAMOUNT. A loss of 3000 against 3000.00 gives 0 and passes. A
                    // limit that is not a number makes the BigDecimal constructor throw.
                    if(reportedLoss.compareTo(new BigDecimal(maxAmount)) > 0){
                        throw ApisDataCompletionException.builder().errorCode(ErrorCode.NO_LOSSTYPEAMOUNT.getCode())
                                .message(ErrorCode.NO_LOSSTYPEAMOUNT.getMessage()).build();
                    }
                }
                // The overall limit is applied after the per-type ones, so a loss above both is
                // reported as NO_LOSSTYPEAMOUNT.
                if(StringUtils.isNotBlank(allMaxAmount) && reportedLoss.compareTo(new BigDecimal(allMaxAmount)) > 0){

                    throw ApisDataCompletionException.builder().errorCode(ErrorCode.NO_LOSSAMOUNT.getCode())
                            .message(ErrorCode.NO_LOSSAMOUNT.getMessage()).build();
                }
            }
        }
    }


    /**
     * 根据核心具体理赔类型获得渠道多个值进行翻译
     */
    private String getCorePreSelect(String damageCode) {
        // damageCode must be non-null; standardCompletion calls this method only for non-blank
        // codes. The lookup result is returned as it comes back.
        String damage = "";
        // matches tests the whole string, so a string made only of characters in the range 一–龥 is
        // looked up by description; anything else is looked up as a code.
        if(damageCode.matches("[\u4e00-\u9fa5]+")){
            // A code made only of Chinese characters is treated as a description and mapped back
            // to a value.
            damage = apisChannelCodeMapper.getValueByChannelValueDesc("damage", damageCode);
        }else{
            // Any other code, including a mix of Chinese and ASCII characters, is looked up
            // directly as a code such as 1001.
            damage = apisChannelCodeMapper.getValue("damage", damageCode);
        }
        return damage;
    }

    /**
     * 进行基础数据校验，不能为空等
     *
     * @param openBillRequestDTO
     * @throws ApisDataCompletionException
     */
    private void checkData(ClaimOpenBillRequestDTO openBillRequestDTO) throws ApisDataCompletionException {
        // Must come first: notEqualsCheck calls equals on values that notNullCheck requires, and
        // on the regist objects it checks.
        notNullCheck(openBillRequestDTO);
        // Rejects a request whose report type or claim type differs between the body and the
        // regist copy.
        notEqualsCheck(openBillRequestDTO);
        policyCheck(openBillRequestDTO);
        timeCheck(openBillRequestDTO);
        formatCheck(openBillRequestDTO);
        amountCheck(openBillRequestDTO);
        // notInCheck runs last and is the only check here that queries the code tables, so a
        // request failing a simpler check never reaches the database.
        notInCheck(openBillRequestDTO);
    }

    private void formatCheck(ClaimOpenBillRequestDTO openBillRequestDTO) throws ApisDataCompletionException {
        //联系人邮箱格式校验
        if(StringUtils.isNotBlank(openBillRequestDTO.getRegist().getRegistInfo().getLinkerEmail()) && !openBillRequestDTO.getRegist().getRegistInfo().getLinkerEmail().matches("^[a-z0-9A-Z]+([-|_|\\.&][a-z0-9A-Z]+)*[-|_|\\.&]?@([a-z0-9A-Z]+(-[a-z0-9A-Z]+){0,}\\.)+[a-zA-Z]{2,}$")){
            //邮箱格式不正确
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.EMAIL_ERROR.getCode())
                    .message("联系人邮箱："+ErrorCode.EMAIL_ERROR.getMessage()).build();
        }
        //报案人邮箱格式校验
        if(StringUtils.isNotBlank(openBillRequestDTO.getRegist().getRegistInfo().getReportorEmail()) && !openBillRequestDTO.getRegist().getRegistInfo().getReportorEmail().matches("^[a-z0-9A-Z]+([-|_|\\.&][a-z0-9A-Z]+)*[-|_|\\.&]?@([a-z0-9A-Z]+(-[a-z0-9A-Z]+){0,}\\.)+[a-zA-Z]{2,}$")){
            //邮箱格式不正确
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.EMAIL_ERROR.getCode())
                    .message("报案人邮箱："+ErrorCode.EMAIL_ERROR.getMessage()).build();
        }
    }

    /**
     * Both checks apply to xml requests only. They test the values as sent, since this runs before
     * commonCompletion converts the report type.
     */
    private void notInCheck(ClaimOpenBillRequestDTO openBillRequestDTO) throws ApisDataCompletionException {
        // 理赔类型为99时，仅xml接口报错
        if("99".equals(openBillRequestDTO.getDamageResult()) && "xml".equals(openBillRequestDTO.getType())){
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.DAMAGERESULT_NOT_99.getCode())
                    .message(ErrorCode.DAMAGERESULT_NOT_99.getMessage()).build();
        }

        if("xml".equals(openBillRequestDTO.getType())){
            //报案渠道合法性校验
            List<String> reportWays = apisChannelCodeMapper.getChannelValueValid("reportWay");
            // The report type must be one of the valid channel values for reportWay. Comparison is
            // exact and case-sensitive.
            if(!reportWays.contains(openBillRequestDTO.getReportType())){
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_IN.getCode())
                        .message("报案途径："+openBillRequestDTO.getReportType()+ErrorCode.NOT_IN.getMessage()).build();
            }
        }
    }

    /**
     * 金额相关校验
     * @param openBillRequestDTO
     */
    private void amountCheck(ClaimOpenBillRequestDTO openBillRequestDTO) throws ApisDataCompletionException {

    }

    private void policyCheck(ClaimOpenBillRequestDTO openBillRequestDTO) throws ApisDataCompletionException {

    }

    private void timeCheck(ClaimOpenBillRequestDTO openBillRequestDTO) throws ApisDataCompletionException {

    }

    /**
     * 空值相关校验
     *
     * @param openBillRequestDTO
     */
    private void notNullCheck(ClaimOpenBillRequestDTO openBillRequestDTO) throws ApisDataCompletionException {
        // The regist object and its three parts are checked first, because every later test in
        // this method dereferences them.
        judgeNotNull(openBillRequestDTO.getRegist(),"报案信息 "+ErrorCode.NOT_NULL.getMessage());
        judgeNotNull(openBillRequestDTO.getRegist().getRegistInfo(),"报案基本信息 "+ErrorCode.NOT_NULL.getMessage());
        judgeNotNull(openBillRequestDTO.getRegist().getRegistDamageInfo(),"出险基本信息 "+ErrorCode.NOT_NULL.getMessage());
        judgeNotNull(openBillRequestDTO.getRegist().getRegistDamagePersonInfo(),"出险人基本信息 "+ErrorCode.NOT_NULL.getMessage());
        // judgeNotNull catches null and empty strings only, so a status or claim type made only of
        // spaces passes here.
        judgeNotNull(openBillRequestDTO.getStatus(),"状态 "+ErrorCode.NOT_NULL.getMessage());
        judgeNotNull(openBillRequestDTO.getDamageResult(),"理赔类型 "+ErrorCode.NOT_NULL.getMessage());

        // The step is required only when no type is given; typed requests may omit it, and for xml
        // it is assigned by checkEndCasePlan.
        if(StringUtils.isBlank(openBillRequestDTO.getType())){
            judgeNotNull(openBillRequestDTO.getStep(),"步序 "+ErrorCode.NOT_NULL.getMessage());
        }

        // From here on isBlank is used, so a policy number, report type or name made only of
        // spaces is rejected.
        if(StringUtils.isBlank(openBillRequestDTO.getPolicyNo())){
            //抛出异常，保单号不能为空
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("保单号 "+ErrorCode.NOT_NULL.getMessage()).build();
        }
        if(StringUtils.isBlank(openBillRequestDTO.getReportType())){
            //抛出异常，报案途径不能为空
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("报案途径 "+ErrorCode.NOT_NULL.getMessage()).build();
        }
        if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistInfo().getReportorName())){
            //抛出异常，报案人姓名不能为空
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("报案人姓名 "+ErrorCode.NOT_NULL.getMessage()).build();
        }
        if(StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getDamagePersonName())){
            //抛出异常，出险人姓名不能为空
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("出险人姓名 "+ErrorCode.NOT_NULL.getMessage()).build();
        }
        // These report-type codes are the values as sent, before commonCompletion maps them to
        // core values.
        if(("08".equals(openBillRequestDTO.getReportType()) || "AG".equals(openBillRequestDTO.getReportType()))
                && StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistInfo().getReportChannel())){
            // 抛出异常，报案渠道不能为空
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("报案渠道 "+ErrorCode.NOT_NULL.getMessage()).build();
        }
        // Report types 02 and EL need the reporter phone itself. standardCompletion copies the
        // linker phone into a blank reporter phone only later, after this check has run.
        if(("02".equals(openBillRequestDTO.getReportType()) || "EL".equals(openBillRequestDTO.getReportType()))
                && StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistInfo().getReportorPhone())){
            // 抛出异常，报案人手机不能为空
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("报案人手机 "+ErrorCode.NOT_NULL.getMessage()).build();
        }
        //非xcxml接口时出险人证件号码不能为空
        if(!"xcxml".equals(openBillRequestDTO.getType()) && StringUtils.isBlank(openBillRequestDTO.getRegist().getRegistDamagePersonInfo().getIdentifyNo())){
            // 抛出异常，出险人证件号码不能为空
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("出险人证件号码 "+ErrorCode.NOT_NULL.getMessage()).build();
        }

        //理赔类型为23或KOL176且非xcxml接口时，行李延误信息不能为空
        if(("23".equals(openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageResult())
                || "KOL176".equals(openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageResult()))
                && !"xcxml".equals(openBillRequestDTO.getType()) && null == openBillRequestDTO.getRegist().getRegistDamageBagDelayInfo()){
            //行李延误信息不能为空
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("行李延误信息 "+ErrorCode.NOT_NULL.getMessage()).build();
        }

        //理赔类型为22或KOL170且为xml接口时，旅行/航班延误信息不能为空
        if(("22".equals(openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageResult())
                || "KOL170".equals(openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageResult()))
                && "xml".equals(openBillRequestDTO.getType())){
            // The travel-delay list is required only for xml requests, while the bag-delay check
            // above applies to every type except xcxml.
            List<RegistDamageTravelDelayInfoDTO> registDamageTravelDelayInfo = openBillRequestDTO.getRegist().getRegistDamageTravelDelayInfo();
            judgeNotNull(registDamageTravelDelayInfo,"旅行/航班延误信息 "+ErrorCode.NOT_NULL.getMessage());
        }

        // Claim type 25 needs a visa apply date, tested on the damage info's copy of the claim
        // type.
        if("25".equals(openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageResult()) && !"xcxml".equals(openBillRequestDTO.getType())){
            //理赔类型为25且非xcxml接口时，递签日期不能为空
            judgeNotNull(openBillRequestDTO.getRegist().getRegistDamageInfo().getVisaApplyDate(),"递签日期 "+ErrorCode.NOT_NULL.getMessage());
        }

    }

    /**
     * 校验相关属性相等
     * @param openBillRequestDTO
     */
    private void notEqualsCheck(ClaimOpenBillRequestDTO openBillRequestDTO) throws ApisDataCompletionException {
        // equals runs on the body's report type, so a null regist copy fails as a mismatch rather
        // than as a missing value.
        if(!openBillRequestDTO.getReportType().equals(openBillRequestDTO.getRegist().getRegistInfo().getReportType())){
            //抛出异常，报案渠道不相等
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.CHANNEL_CODE_NOT_EQUALS.getCode())
                    .message(ErrorCode.CHANNEL_CODE_NOT_EQUALS.getMessage()).build();
        }
        // The same rule for the claim type. Later steps convert and update both copies together.
        if(!openBillRequestDTO.getDamageResult().equals(openBillRequestDTO.getRegist().getRegistDamageInfo().getDamageResult())){
            //抛出异常，理赔类型不相等
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.DAMAGE_RESULT_NOT_EQUALS.getCode())
                    .message(ErrorCode.DAMAGE_RESULT_NOT_EQUALS.getMessage()).build();
        }
    }

    /**
     * 空判断
     * @param target
     * @param message
     * @throws ApisDataCompletionException
     */
    public void judgeNotNull(Object target , String message) throws ApisDataCompletionException {
        // The commons-lang3 emptiness test also fails empty strings, arrays, collections and maps,
        // so an empty delay list counts as missing.
        if (ObjectUtils.isEmpty(target)){
            // Public so checkRequestHeadBody can use it too. Every failure carries NOT_NULL with
            // the caller's message.
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode())
                    .message(message).build();
        }
    }

    //通过旧的damageResult获取新的damageResult
    private String getNewResult(String oldDamageResult) throws ApisDataCompletionException {
        //先校验理赔类型是否都合法
        List<String> validResults = apisChannelCodeMapper.getChannelValueValid("claimType");

        // The channel claim type may be a comma list; every item must be a valid channel value
        // before any conversion.
        String[] damageResults = oldDamageResult.split(",");
        // An item such as "A" that is missing from the valid claimType list rejects the whole
        // list, with that item quoted in the message.
        for(String damageResult : damageResults){
            //校验报文传的理赔类型是否为合法的理赔类型
            if(!validResults.contains(damageResult)){
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_IN.getCode())
                        .message("理赔类型："+"【"+damageResult+"】"+ErrorCode.NOT_IN.getMessage()).build();
            }
        }
        // A set, so channel types mapping to the same core type collapse; "A,B" both mapping to 07
        // give "07". Order follows the hash set, not the input.
        Set<String> resultSet = new HashSet<>();
        String newDamageResults = "";
        // Duplicate input items such as "A,A" are looked up twice but stored once.
        for (int i = 0; i < damageResults.length; i++) {
            String newDamageResult = apisChannelCodeMapper.getCoreValue(null, "claimType", damageResults[i]);
            resultSet.add(newDamageResult);
        }
        // With the single value 07 the loop builds "07,", and the trim below returns "07".
        for (String one:resultSet) {
            newDamageResults += one + ",";
        }
        // Drops the trailing comma: "07,22," becomes "07,22".
        if(newDamageResults.length()>0&&",".equals(newDamageResults.substring(newDamageResults.length()-1))){
            newDamageResults = newDamageResults.substring(0,newDamageResults.length()-1);
        }
        return newDamageResults;
    }

    /**
     * Sets UTF-8 on the first String converter found only; other converters are left unchanged.
     */
    public static void restTemplateInstance(RestTemplate restTemplate){
        // getMessageConverters returns the template's own list, so the charset set here stays for
        // every later request on that template.
        List<HttpMessageConverter<?>> list = restTemplate.getMessageConverters();
        for(HttpMessageConverter<?> httpMessageConverter : list) {
            if(httpMessageConverter instanceof StringHttpMessageConverter) {
                ((StringHttpMessageConverter)httpMessageConverter).setDefaultCharset(Charset.forName("utf-8"));
                break;
            }
        }
    }

    /**
     * The pattern is searched with find, so a single matching character anywhere in the name is
     * enough.
     */
    private static final Pattern EN_PATTERN = Pattern.compile("[a-zA-z]");
    /**
     * True only when the name holds both a letter matched by EN_PATTERN and a character that
     * URL-encodes to a high escape. "张San" gives true; "张三" and "Zhang San" give false. Encoding
     * errors are swallowed, leaving chineseFlag as found so far.
     */
    public  boolean isEnchar(String string) {
        // enflag and chineseFlag are worked out separately; the name counts only when both are
        // true.
        boolean enflag = false , chineseFlag = false;
        if(EN_PATTERN.matcher(string).find()) {
            enflag = true;
        }
        try {
            int len = string.length();
            for(int i = 0; i < len; i++) {
                String encoded = URLEncoder.encode(string.charAt(i)+ "", "utf-8");
                // Characters that encode to themselves, such as ASCII letters and digits, are
                // skipped. A space encodes to "+", which holds no % part and compares below "40".
                if(!encoded.equals(string.charAt(i)+ "")) {
                    // Splitting "%E5%BC%A0" on % gives "", "E5", "BC", "A0". The leading empty
                    // string compares below "40", so it never sets the flag.
                    String[] codes = encoded.split("%");
                    for(String code:codes) {
                        // Any byte escaped as %XX whose hex compares above "40" sets the flag.
                        // Every UTF-8 byte of a multi-byte character is 0x80 or more, e.g. 张
                        // becomes %E5%BC%A0, and "E5" > "40".
                        if(code.compareTo("40") > 0) {
                            chineseFlag = true;
                        }
                    }
                }
            }
        }catch(Exception e) {

        }
        // An empty name gives false, since neither flag can be set.
        return chineseFlag&&enflag ;

    }
}

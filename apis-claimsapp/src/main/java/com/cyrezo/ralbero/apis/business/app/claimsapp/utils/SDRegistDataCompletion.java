/*
 * Checks, fills in and converts a claim open-bill request body, and provides helpers for policy
 * detail lookup, a per-order Redis lock and asynchronous image upload.
 * dataCompletionClaimOpenBillRequestDTO runs its steps in a fixed order: required-field and email
 * checks, then common defaults and hospital mapping, then a remote policy-list query with an
 * agent-code check, then filling the identity type, damage reason type, damage code and report
 * channel from the returned policies. Every step edits the same request body in place, so each
 * step sees the values set by the steps before it. The policy endpoints come from the
 * policyListAddress and policyDetailAddress properties. Code-to-value translations go through
 * ApisChannelCodeMapper.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimOpenBillRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimPolicyItemRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyListQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyListServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ImgBatchUploadServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelUserMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiServProperties;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;
import com.cyrezo.ralbero.coreapi.h5img.MediaUploadApi;
import com.sylarix.image.client.dto.ImgBatchUploadMetaDTO;
import com.sylarix.image.client.dto.ImgBatchUploadRequestDTO;
import com.sylarix.image.client.dto.ImgBusiDTO;

import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * Spring singleton: every caller shares these injected collaborators, including the RestTemplate
 * whose string converter charset restTemplateInstance changes.
 */
@Component
public class SDRegistDataCompletion {

    private static final Logger log = LoggerFactory.getLogger(SDRegistDataCompletion.class);

    /**
     * Used for code, hospital and kind-to-damage-type lookups, each keyed by a code type string
     * such as "hospital" or "kind_damageType".
     */
    @Autowired
    private ApisChannelCodeMapper apisChannelCodeMapper;
    @Autowired
    private ApisChannelUserMapper apisChannelUserMapper;
    /**
     * Endpoint that getPolicyList posts the policy-list query to.
     */
    @Value("${policyListAddress}")
    private String policyListAddress;
    /**
     * Endpoint that getPolicyDetailByInsureds posts the policy-detail query to.
     */
    @Value("${policyDetailAddress}")
    private String policyDetailAddress;
    @Autowired
    private RestTemplate restTemplate;
    /**
     * Backs lock and unLock; values are plain strings made from the user code and the order key.
     */
    @Autowired
    RedisTemplate redisTemplate;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    MediaUploadApi mediaUploadApi;
    @Autowired
    CoreDtoConverterFactory coreDtoConverterFactory;
    @Autowired
    ApisBusiReqmsgLogService apisBusiReqmsgLogService;
    @Autowired
    CoreApiProperties coreApiProperties;
    /**
     * dataCompletionClaimOpenBillRequestDTO declares its own local timer, so its stage timings do
     * not come from this field.
     */
    TimeInterval timer = DateUtil.timer();


    /**
     * Sent as businessNature2, operateCode and claimType in the policy-list query.
     */
    private static String ALL = "all";
    /**
     * standardCompletion derives a damage reason type only when every comma-separated code in
     * damageResult is in this list. For example, "01,08" qualifies, but "01,05" does not because
     * "05" is missing.
     */
    private static final List<String> AH_DAMAGE_TYPE = Arrays.asList("07", "01", "03", "04","08","21");
    private static final String COMMA = ",";

    /**
     * 判断请求报文不能为空
     */
    public void checkRequestHeadBody(StanderRequest request) throws ApisBusinessException {
        // The checks run from the outside in, because each one dereferences the object the
        // previous check approved. The first missing level raises NOT_NULL with a message naming
        // that level.
        judgeNotNull(request, "请求报文 " + ErrorCode.NOT_NULL.getMessage());
        judgeNotNull(request.getSdClaimOpenBillServiceRequest(), "sdClaimOpenBillServiceRequest " + ErrorCode.NOT_NULL.getMessage());
        judgeNotNull(request.getSdClaimOpenBillServiceRequest().getHead(), "请求头[head] " + ErrorCode.NOT_NULL.getMessage());
        judgeNotNull(request.getSdClaimOpenBillServiceRequest().getBody(), "请求体[body] " + ErrorCode.NOT_NULL.getMessage());
    }

    /**
     * 开案请求数据校验、补全与转换
     */
    public void dataCompletionClaimOpenBillRequestDTO(StanderRequest request) throws ApisBusinessException {
        // intervalRestart returns the elapsed time and resets the timer, so each log line shows
        // one stage's time. timerAll is never reset before the end, so it gives the total.
        TimeInterval timer = DateUtil.timer();
        TimeInterval timerAll = DateUtil.timer();
        SDClaimOpenBillRequestDTO openBillRequestDTO = request.getSdClaimOpenBillServiceRequest().getBody();
        // Runs before any remote call or defaulting, so a body missing a required field fails with
        // NOT_NULL, or EMAIL_ERROR for a bad email, before the policy service is queried.
        checkData(openBillRequestDTO);
        log.warn("开案，数据前置校验，用时 :{}",timer.intervalRestart());

        // 公共的字段补全
        commonCompletion(request);
        log.warn("开案，公共补全数据，用时 :{}",timer.intervalRestart());

        // The query is keyed by the body's policy number, damaged person name and id number. Its
        // response is the only policy data that standardCompletion uses.
        PolicyListQueryResponse policyListQueryResponse =  checkPolicy(request, openBillRequestDTO);
        log.warn("开案，查询保单列表，用时 :{}",timer.intervalRestart());

        // 核心和标准数据补全与转换
        standardCompletion(openBillRequestDTO, policyListQueryResponse);
        log.warn("开案，标准数据补全与转换，用时 :{}",timer.intervalRestart());

        log.warn("开案，补全与转换总耗时，用时 :{}",timerAll.intervalRestart());
    }

    /**
     * @Description 校验保单号
     **/
    private PolicyListQueryResponse checkPolicy(StanderRequest request, SDClaimOpenBillRequestDTO openBillRequestDTO) throws ApisBusinessException {
        // getPolicyList returns null when the reply has no result. Both that case and an appCode
        // of "0007" end here as NO_INSURER.
        PolicyListQueryResponse policyListQueryResponse = getPolicyList(request);
        if(ObjectUtil.isEmpty(policyListQueryResponse) || "0007".equals(policyListQueryResponse.getResponseHead().getAppCode())){
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NO_INSURER.getCode()).message(ErrorCode.NO_INSURER.getMessage()).build();
        }

        // The agent check runs only when at least one policy came back, and it compares only the
        // first policy's agent code.
        if(ObjectUtil.isNotEmpty(policyListQueryResponse.getResponseBody()) && policyListQueryResponse.getResponseBody().getPolicyList().size() > 0){
            ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
            apisChannelConfigs.setConfigCode("ShuiDiAgencyCode");
            // Looks up the config row by its code. When no row is found, the agent-code check is
            // skipped and every agent passes.
            apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
            if(ObjectUtil.isNotEmpty(apisChannelConfigs)){
                // String.contains is a substring test on the whole config value. For example, a
                // value "A01,A02" accepts agent code "A02".
                if(!apisChannelConfigs.getConfigValue().contains(policyListQueryResponse.getResponseBody().getPolicyList().get(0).getAgentCode())){
                    throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_MATCH_AGENCYCODE.getCode()).message(ErrorCode.NOT_MATCH_AGENCYCODE.getMessage()).build();
                }
            }
        }

        return policyListQueryResponse;
    }

    /**
     * @description 数据补全与转换
     * PolicyListQueryResponse policyListQueryResponse 保单列表返回信息
     * openBillRequestDTO 开案请求信息
     */
    private void standardCompletion(SDClaimOpenBillRequestDTO openBillRequestDTO,
                                                         PolicyListQueryResponse policyListQueryResponse) throws ApisDataCompletionException {

        // 如果证件类型未传输，从核心获取出险人证件类型
        if (ObjectUtil.isEmpty(openBillRequestDTO.getIdentifyType())){
            // Takes the first insured on the first policy whose id number and name both equal the
            // request's. If there is no policy or nothing matches, NO_INSURER is thrown as an
            // ApisDataCompletionException.
            openBillRequestDTO.setIdentifyType(firstPolicy(policyListQueryResponse).getInsuredList().stream().filter(t -> t.getIdentifyNumber().equals(openBillRequestDTO.getIdentifyNo()) && t.getInsuredName().equals(openBillRequestDTO.getDamagePersonName())).findFirst().orElseThrow(() -> ApisDataCompletionException.builder().errorCode(ErrorCode.NO_INSURER.getCode()).message(ErrorCode.NO_INSURER.getMessage()).build()).getIdentifyType());
        }

        // 所有的险种都找了之后再次给出责任类型
        List<String> kindList = new ArrayList<>();

        // split(COMMA) does not trim, so "01, 03" yields " 03", which is not in the list, and no
        // reason type is derived. damageResult is never empty here, because notNullCheck rejects
        // an empty value first.
        if(AH_DAMAGE_TYPE.containsAll(Arrays.asList(openBillRequestDTO.getDamageResult().split(COMMA)))
                && ObjectUtil.isEmpty(openBillRequestDTO.getDamageReasonType())){

            // Collects the distinct kind codes across all returned policies. The list was just
            // created empty, so the early return in findKindList does not apply.
            findKindList(policyListQueryResponse, kindList);

            if (ObjectUtil.isEmpty(kindList)) {
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.KINDLIST_ERR0R.getCode()).message(ErrorCode.KINDLIST_ERR0R.getMessage()).build();
            }

            // Translates each kind code into its damage type under the "kind_damageType" code
            // type. No match at all raises KIND_FAIL.
            List<String> kindDamageTypeList = apisChannelCodeMapper.getValueByDamageResultList("kind_damageType", kindList);
            if(ObjectUtil.isEmpty(kindDamageTypeList)){
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.KIND_FAIL.getCode()).message(ErrorCode.KIND_FAIL.getMessage()).build();
            }

            // Priority is "1" or "2、1" first, then "2". For example, ["2", "2、1"] gives "1" and
            // ["2"] gives "2". Any other mix raises KIND_LACK.
            if(kindDamageTypeList.contains("1") || kindDamageTypeList.contains("2、1")){
                openBillRequestDTO.setDamageReasonType("1");
            }else  if(kindDamageTypeList.contains("2")){
                openBillRequestDTO.setDamageReasonType("2");
            }else {
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.KIND_LACK.getCode()).message(ErrorCode.KIND_LACK.getMessage()).build();
            }
        }

        // A request without a damage code gets the default "9999".
        if(ObjectUtil.isEmpty(openBillRequestDTO.getDamageCode())){
            openBillRequestDTO.setDamageCode("9999");
        }
        // 如果没有报案渠道，取代理人编码
        if("08".equals(openBillRequestDTO.getReportType()) && ObjectUtil.isEmpty(openBillRequestDTO.getReportChannel())){
            // Reached only for report type 08 when the user-code lookup in commonCompletion
            // returned nothing. firstPolicy throws NO_INSURER if the response holds no policy.
            openBillRequestDTO.setReportChannel(firstPolicy(policyListQueryResponse).getAgentCode());
        }

    }

    /**
     * Shared by the identity-type and report-channel fallbacks. It throws NO_INSURER instead of
     * returning null when the body or its policy list is empty.
     */
    private PolicyListDTO firstPolicy(PolicyListQueryResponse policyListQueryResponse) throws ApisDataCompletionException {
        if (ObjectUtil.isEmpty(policyListQueryResponse.getResponseBody()) || ObjectUtil.isEmpty(policyListQueryResponse.getResponseBody().getPolicyList())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NO_INSURER.getCode()).message(ErrorCode.NO_INSURER.getMessage()).build();
        }
        return policyListQueryResponse.getResponseBody().getPolicyList().get(0);
    }

    /**
     * 获取险种列表
     */
    private void findKindList(PolicyListQueryResponse policyListQueryResponse, List<String> kindList) {

        // A list that already holds entries is treated as already filled and left untouched.
        if(ObjectUtil.isNotEmpty(kindList)){
            return;
        }

        // The contains check keeps the first-seen order without duplicates. For example, kinds A,B
        // on one policy and B,C on the next give [A,B,C].
        for (PolicyListDTO policyListDTO : policyListQueryResponse.getResponseBody().getPolicyList()){
            for (ItemMainDTO itemMainDTO :policyListDTO.getCoverage().getItemList()){
                for (ItemKindDTO itemKindDTO: itemMainDTO.getItemKind()){
                    if(!kindList.contains(itemKindDTO.getKindCode())){
                        kindList.add(itemKindDTO.getKindCode());
                    }
                }
            }
        }
    }

    /**
     * Most fields are set only when empty. Two are always rewritten: the report channel for type
     * 08, and the reported loss for type 14, which is divided. Hospital code and name end up
     * either mapped, partly filled or both set to placeholders.
     */
    private void commonCompletion(StanderRequest request) throws ApisDataCompletionException{
        SDClaimOpenBillRequestDTO openBillRequestDTO = request.getSdClaimOpenBillServiceRequest().getBody();

        // 默认为1
        if(ObjectUtil.isEmpty(openBillRequestDTO.getNationFlag())){
            openBillRequestDTO.setNationFlag("1");
        }

        // 报案类型为08时，按请求报文用户编码取报案渠道
        if("08".equals(openBillRequestDTO.getReportType()) ){
            // Overwrites any channel the caller sent, including with an empty result when the
            // header's user code has no mapping.
            String channel = apisChannelUserMapper.getChannelCodeByUserCode(request.getHeader().getUserCode());
            openBillRequestDTO.setReportChannel(channel);
        }
        // 出险地点
        if(ObjectUtil.isEmpty(openBillRequestDTO.getDamageAddress())){
            openBillRequestDTO.setDamageAddress("中国");
        }

        // 和被保险人关系
        if(ObjectUtil.isEmpty(openBillRequestDTO.getReportorRelation())){
            openBillRequestDTO.setReportorRelation("99");
        }

        // 报损金额
        if(ObjectUtil.isEmpty(openBillRequestDTO.getReportedLoss())){
            openBillRequestDTO.setReportedLoss(BigDecimal.ZERO);
        }

        // 币种
        if(ObjectUtil.isEmpty(openBillRequestDTO.getCurrency())){
            openBillRequestDTO.setCurrency("RMB");
        }

        // 报案类型为14时，将金额从分转为元
        if("14".equals(openBillRequestDTO.getReportType())){
            // Rounds half up to two decimal places. For example, if the constant is 100, 12345
            // becomes 123.45. The field is never empty here, because notNullCheck rejects an empty
            // loss.
            openBillRequestDTO.setReportedLoss(openBillRequestDTO.getReportedLoss().divide(CommonConstant.ONE_HUNDRED,2,BigDecimal.ROUND_HALF_UP));
            if(ObjectUtil.isEmpty(openBillRequestDTO.getHospitalName())){
                // Type 14 needs a hospital name, because the name is the lookup key below.
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode()).message("医院信息"+ErrorCode.NOT_NULL.getMessage()).build();
            }
            // A match under "SD_HOSP_MAP" replaces both the code and the name with the mapped
            // pair. A miss keeps the caller's name and sets code "9999999".
            ApisChannelCode hospital = apisChannelCodeMapper.getByCodeAndChannelValueDesc("SD_HOSP_MAP", openBillRequestDTO.getHospitalName());
            if(ObjectUtil.isNotEmpty(hospital)){
                openBillRequestDTO.setHospitalCode(hospital.getValue());
                openBillRequestDTO.setHospitalName(hospital.getValueDesc());
            }else {
                openBillRequestDTO.setHospitalCode("9999999");
            }

        } else {
            // 当前端有Code，没有名称时
            if(ObjectUtil.isNotEmpty(openBillRequestDTO.getHospitalCode()) && ObjectUtil.isEmpty(openBillRequestDTO.getHospitalName())){
                // For other report types, only the missing half of the code/name pair is looked up
                // under "hospital". A failed lookup leaves that half empty.
                openBillRequestDTO.setHospitalName(apisChannelCodeMapper.getCoreValue(null, "hospital",openBillRequestDTO.getHospitalCode()));
            }
            // 当前端有名称，没有Code时
            if(ObjectUtil.isEmpty(openBillRequestDTO.getHospitalCode()) && ObjectUtil.isNotEmpty(openBillRequestDTO.getHospitalName())){
                openBillRequestDTO.setHospitalCode(apisChannelCodeMapper.getChannelValue(null, "hospital", openBillRequestDTO.getHospitalName()));
            }

        }

        // Placeholders are applied only when both values are still empty. A pair with only one
        // half filled is sent as it is.
        if(ObjectUtil.isEmpty(openBillRequestDTO.getHospitalCode()) && ObjectUtil.isEmpty(openBillRequestDTO.getHospitalName())){
            openBillRequestDTO.setHospitalCode("9999999");
            openBillRequestDTO.setHospitalName("其他医院");
        }

        // 诊断
        if(ObjectUtil.isEmpty(openBillRequestDTO.getDiagnosis())){
            // A missing diagnosis defaults to "其他".
            openBillRequestDTO.setDiagnosis("其他");
        }

    }

    /**
     * Builds the query from the request body, posts it wrapped in a new StanderRequest and parses
     * the reply in two stages, first WebResponse and then its result as StanderResponse. Returns
     * null when the reply, its result or the parsed response is empty, and leaves that case to
     * checkPolicy.
     */
    private PolicyListQueryResponse getPolicyList(StanderRequest standerRequest) throws ApisBusinessException {
        SDClaimOpenBillRequestDTO openBillRequestDTO = standerRequest.getSdClaimOpenBillServiceRequest().getBody();
        PolicyListServiceRequest policyListServiceRequest = PolicyListServiceRequest.builder().build();
        policyListServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        standerRequest.getHeader().getUserCode();
        PolicyListQueryRequestDTO policyListQueryRequestDTO = PolicyListQueryRequestDTO.builder().build();
        policyListQueryRequestDTO.setPolicyNo(openBillRequestDTO.getPolicyNo());
        policyListQueryRequestDTO.setBusinessNature2(ALL);
        policyListQueryRequestDTO.setOperateCode(ALL);
        policyListQueryRequestDTO.setInsuredName(openBillRequestDTO.getDamagePersonName());
        policyListQueryRequestDTO.setIdentifyNumber(openBillRequestDTO.getIdentifyNo());
        policyListQueryRequestDTO.setClaimType(ALL);
        policyListServiceRequest.setRequestBody(policyListQueryRequestDTO);

        StanderRequest request = new StanderRequest();
        // Removing the dashes turns the UUID into a 32-character hex string for the header.
        request.setHeader(new StanderHeader("policyList", "JME_USER", "JME_USER", UUID.fastUUID().toString().replaceAll("-", ""), null, null));
        request.setPolicyListServiceRequest(policyListServiceRequest);
        // Sets UTF-8 on the shared template's string converter before the call, so a String reply
        // that does not name a charset is decoded as UTF-8.
        restTemplateInstance(restTemplate);

        log.warn("查询insure服务保单列表，请求报文 {}" , JSON.toJSONString(request) );
        String json = restTemplate.postForObject(policyListAddress, request, String.class);
        log.warn("查询insure服务保单列表，返回报文 {}" ,json);

        WebResponse webResponse = JSON.parseObject(json,WebResponse.class);
        if(ObjectUtil.isNotEmpty(webResponse) && ObjectUtil.isNotEmpty(webResponse.getResult() )){
            StanderResponse standerResponse = JSON.parseObject(webResponse.getResult().toString(),StanderResponse.class);
            if(ObjectUtil.isNotEmpty(standerResponse)){
                return standerResponse.getPolicyListQueryResponse();
            }
        }
        return null;
    }

    /**
     * 核心事前转换
     */
    private String getCorePreSelect(String damageCode) {


        // The initial empty string is always replaced by the result of one of the two lookups
        // under the "damage" code type.
        String damage = "";
        // String.matches tests the whole string, so only a value made of characters in this range
        // is looked up by description. Every other value is looked up by code.
        if(damageCode.matches("[\u4e00-\u9fa5]+")){
            damage = apisChannelCodeMapper.getValueByChannelValueDesc("damage", damageCode);
        }else {
            damage = apisChannelCodeMapper.getValue("damage", damageCode);
        }

        return damage;
    }

    /**
     * @description 数据校验
     * openBillRequestDTO 开案请求信息
     */
    private void checkData(SDClaimOpenBillRequestDTO openBillRequestDTO) throws ApisDataCompletionException {
        // 非空校验
        notNullCheck(openBillRequestDTO);

        // 内容格式校验
        formatCheck(openBillRequestDTO);
    }

    /**
     * Only a non-empty email is validated, so an absent email passes.
     */
    private void formatCheck(SDClaimOpenBillRequestDTO openBillRequestDTO) throws ApisDataCompletionException {
        //邮箱
        if(ObjectUtil.isNotEmpty(openBillRequestDTO.getReportorEmail()) ){
            // Local part: letter/digit runs joined by one of '-', '|', '_', '.', '&', with an
            // optional trailing separator. Domain: one or more labels that may contain inner
            // hyphens, each ending in a dot, then two or more letters. For example, "a.b@x-y.com"
            // passes, but "a@b" fails because it has no dot.
            boolean emailFlag = openBillRequestDTO.getReportorEmail().matches("^[a-z0-9A-Z]+([-|_|\\.&][a-z0-9A-Z]+)*[-|_|\\.&]?@([a-z0-9A-Z]+(-[a-z0-9A-Z]+){0,}\\.)+[a-zA-Z]{2,}$");

            if(!emailFlag){
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.EMAIL_ERROR.getCode()).message("报案人邮箱："+ErrorCode.EMAIL_ERROR.getMessage()).build();
            }
        }
    }

    /**
     * Fields are checked in this order, so only the first missing one is reported.
     */
    private void notNullCheck(SDClaimOpenBillRequestDTO openBillRequestDTO) throws ApisDataCompletionException {

        // 理赔类型
        if (ObjectUtil.isEmpty(openBillRequestDTO.getDamageResult())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode()).message("理赔类型"+ErrorCode.NOT_NULL.getMessage()).build();
        }

        // 保单号
        if (ObjectUtil.isEmpty(openBillRequestDTO.getPolicyNo())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode()).message("保单号 "+ErrorCode.NOT_NULL.getMessage()).build();
        }

        // 出险时间
        if (ObjectUtil.isEmpty(openBillRequestDTO.getDamageTime())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode()).message("出险时间 "+ErrorCode.NOT_NULL.getMessage()).build();
        }

        // 报案人姓名
        if (ObjectUtil.isEmpty(openBillRequestDTO.getReportorName())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode()).message("报案人姓名 "+ErrorCode.NOT_NULL.getMessage()).build();
        }

        // 出险区域
        if (ObjectUtil.isEmpty(openBillRequestDTO.getDamageArea())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode()).message("出险区域 "+ErrorCode.NOT_NULL.getMessage()).build();
        }

        // 报损金额
        if (ObjectUtil.isEmpty(openBillRequestDTO.getReportedLoss())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode()).message("报损金额 "+ErrorCode.NOT_NULL.getMessage()).build();
        }
    }

    /**
     * 判断对象非空
     *
     * @param target  判断对象
     * @param message 错误信息
     */
    public void judgeNotNull(Object target, String message) throws ApisDataCompletionException {
        // commons-lang3 ObjectUtils.isEmpty treats null and empty strings, arrays, collections and
        // maps as empty. Other objects count as empty only when null.
        if (ObjectUtils.isEmpty(target)) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode()).message(message).build();
        }
    }

    /**
     * StrUtil.isBlank also rejects whitespace-only values. The insured check passes if either the
     * name or the certificate number is present.
     */
    public void validSdPolicyItemInfoRequestNotNull(SDClaimPolicyItemRequestDTO policyItemRequestDTO) throws ApisDataCompletionException {
        //报案号
        if (StrUtil.isBlank(policyItemRequestDTO.getRegistNo())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode()).message("报案号 "+ErrorCode.NOT_NULL.getMessage()).build();
        }
        // 被保险人姓名/证件号
        if (StrUtil.isBlank(policyItemRequestDTO.getInsuredName()) && StrUtil.isBlank(policyItemRequestDTO.getInsuredCertifyNo())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode()).message("被保险人姓名/证件号 "+ErrorCode.NOT_NULL.getMessage()).build();
        }
        // 保单号
        if (StrUtil.isBlank(policyItemRequestDTO.getPolicyNo())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode()).message("保单号 "+ErrorCode.NOT_NULL.getMessage()).build();
        }
    }

    /**
     * Changes only the first StringHttpMessageConverter it finds and then stops. Because the
     * converter belongs to the template passed in, the change lasts for every later use of that
     * template.
     */
    public void restTemplateInstance(RestTemplate restTemplate) {
        List<HttpMessageConverter<?>> list = restTemplate.getMessageConverters();
        for (HttpMessageConverter httpMessageConverter : list) {
            if (httpMessageConverter instanceof StringHttpMessageConverter) {
                ((StringHttpMessageConverter) httpMessageConverter).setDefaultCharset(Charset.forName("utf-8"));
                break;
            }
        }
    }

    public void lock(String userCode, String key) throws ApisBusinessException {
        // setIfAbsent makes an atomic set-if-missing with a three-minute expiry, so the lock frees
        // itself after three minutes even without unLock. For example, user "U1" and key "O9" lock
        // Redis key "U1O9".
        Boolean locked = redisTemplate.opsForValue().setIfAbsent(userCode + key, userCode + key, 3, TimeUnit.MINUTES);
        if (!locked) {
            // A second request for the same user and key inside the window fails with ERR_C10007.
            throw new ApisBusinessException("订单号【" + key + "】请求正在处理,请稍后再试",ChannelErrorCodeEnum.ERR_C10007.getKey());
        }
    }

    /**
     * Deletes exactly the key given, so a caller must pass the same combined userCode + key string
     * that lock built to release it.
     */
    public void unLock(String key){
        redisTemplate.delete(key);
    }

   /**
    * 按被保险人信息获取保单详情
    */
   public PolicyDTO getPolicyDetailByInsureds(StanderRequest request,String policyNo, String insuredName,
                                              String identifyNumber,String planCode) throws ApisBusinessException {

       // The header's user code is sent as the operateCode of the detail query.
       String userCode = request.getHeader().getUserCode();

       PolicyDetailRequestDTO policyDetailRequestDTO = PolicyDetailRequestDTO.builder()
               .policyNo(policyNo)
               .businessNature2("all")
               .plancode(planCode)
               .insuredName(insuredName)
               .identifyNumber(identifyNumber)
               .operateCode(userCode)
               .isStatusQueryFlag("N")
               .build();
       PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder()
               .requestHead(RequestHeadDTO.initRequestHead())
               .requestBody(policyDetailRequestDTO)
               .build();
       // Stores the detail query on the caller's request object, then posts that whole request.
       request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
       log.warn("保单详情查询接口请求报文：{}", JSON.toJSONString(policyDetailServiceRequest));
       // Unlike getPolicyList, the reply is bound directly to WebResponse.
       WebResponse webResponse = restTemplate.postForObject(policyDetailAddress, request, WebResponse.class);
       String resStr = null;
       if (null != webResponse) {
           resStr = JSON.toJSONString(webResponse);
       }
       log.warn("保单详情查询接口响应报文：{}", resStr);
       // Outcomes: an empty reply or result gives POLICY_DETAIL_FAIL; success=false gives the
       // reply's own message and code; status 1 with a policy returns the policy; anything else
       // gives the remote appMessage and appCode.
       if (ObjectUtil.isEmpty(webResponse) || ObjectUtil.isEmpty(webResponse.getResult())) {
           throw new ApisBusinessException(ErrorCode.POLICY_DETAIL_FAIL.getMessage(), ErrorCode.POLICY_DETAIL_FAIL.getCode());
       }
       if (webResponse.getSuccess()) {
           // The result is serialized back to JSON and re-read as StanderResponse to reach the
           // typed detail response.
           StanderResponse standerResponse = JSON.parseObject(JSON.toJSONString(webResponse.getResult()), StanderResponse.class);
           PolicyDetailResponse policyDetailResponse = standerResponse.getPolicyDetailResponse();
           if (ObjectUtil.isEmpty(policyDetailResponse) || ObjectUtil.isEmpty(policyDetailResponse.getResponseHead()) || ObjectUtil.isEmpty(policyDetailResponse.getResponseBody())) {
               throw new ApisBusinessException(ErrorCode.POLICY_DETAIL_FAIL.getMessage(), ErrorCode.POLICY_DETAIL_FAIL.getCode());
           }
           // A policy is returned only when status equals 1 and the body holds a policy.
           if (1 ==policyDetailResponse.getResponseHead().getStatus() && !ObjectUtil.isEmpty(policyDetailResponse.getResponseBody().getPolicy())) {
               return policyDetailResponse.getResponseBody().getPolicy();
           }
           String appCode = policyDetailResponse.getResponseHead().getAppCode();
           String appMessage = policyDetailResponse.getResponseHead().getAppMessage();
           log.error("获取保单详情接口失败：" + appMessage + "," + "错误代码：" + appCode);
           throw new ApisBusinessException(appMessage, appCode);
       }
       throw new ApisBusinessException(webResponse.getMessage(),webResponse.getCode());
   }


    /**
     * Runs on the "imgBatchUploadExecutor" executor, so the caller returns at once and gets no
     * result. The outer catch logs and swallows every exception, so a failure on one URL silently
     * skips all remaining URLs.
     */
    @Async("imgBatchUploadExecutor")
    public void uploadImage(List<String> imageUrlList, String registNo, String userCode, String orderNo, String defaultFileNameSuffix) {
        long startDateTimestamp = System.currentTimeMillis();
        try {
            // The "batchUploadFile" service properties supply the upload URL and the consumer
            // credentials. Without them the upload fails with ERR_B80001, which is only logged.
            Optional<CoreApiServProperties> properties = coreApiProperties.getServProperties("batchUploadFile");
            if (!properties.isPresent()) {
                throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B80001.getValue(), ErrorBisCodeEnum.ERR_B80001.getKey());
            }

            // 封装请求业务字段
            ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
            com.sylarix.image.client.dto.RequestHeadDTO requestHeadDTO =new  com.sylarix.image.client.dto.RequestHeadDTO();
            // The sequence number is generated once, so every per-image call in this invocation
            // carries the same one.
            requestHeadDTO.setSeqNo(UUID.randomUUID().toString().replace("-",""));
            requestHeadDTO.setRequestTime(new Date());
            requestHeadDTO.setOptComCode("apis");
            requestHeadDTO.setOptUserCode("apis");
            requestHeadDTO.setOptUserName("apis");
            requestHeadDTO.setConsumerID(properties.get().getUser());
            requestHeadDTO.setConsumerPWD(properties.get().getUserPwd());
            imgBatchUploadRequestDTO.setHeadDto(requestHeadDTO);

            ImgBusiDTO imgBusiDTO = new ImgBusiDTO();
            imgBusiDTO.setAppCode("CL");
            imgBusiDTO.setClassCode("CLA");
            imgBusiDTO.setBusinessNo(registNo);
            imgBusiDTO.setBusiComCode("apis");
            imgBatchUploadRequestDTO.setBusiDto(imgBusiDTO);


            // The list is cleared on each iteration and reused in the same request object, so each
            // URL is sent as its own one-item batch.
            List<ImgBatchUploadMetaDTO> uploadMetaDTOList = new ArrayList<>();
            String fileName = "";
            for (String imageUrl : imageUrlList) {
                uploadMetaDTOList.clear();
                ImgBatchUploadMetaDTO imgBatchUploadMetaDTO = new ImgBatchUploadMetaDTO();
                imgBatchUploadMetaDTO.setFileURL(imageUrl);
                try {
                    fileName = FilenameUtils.getName(new URL(imageUrl).getPath());
                }catch (Exception e){
                    fileName = UUID.randomUUID().toString().replace("-","")+"."+defaultFileNameSuffix;
                    log.error("FilenameUtils.getName error: ",e);
                }

                imgBatchUploadMetaDTO.setFileOrgName(fileName);
                imgBatchUploadMetaDTO.setImgType("|999|");
                imgBatchUploadMetaDTO.setImgTypeName("|其他|");
                uploadMetaDTOList.add(imgBatchUploadMetaDTO);
                imgBatchUploadRequestDTO.setUploadMetas(uploadMetaDTOList);

                ClaimMediaCommitResult responseDTO = mediaUploadApi.batchUpload(properties.get().getUrl(), imgBatchUploadRequestDTO, null);

                // A reply without a head raises ERR_B80002. A negative head status raises the
                // image system's own error code and message.
                if (ObjectUtil.isEmpty(responseDTO) || ObjectUtil.isEmpty(responseDTO.getHeadDto())) {
                    throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B80002.getValue(), ErrorBisCodeEnum.ERR_B80002.getKey());
                }
                // 影像系统异常
                if (responseDTO.getHeadDto().getStatus() < 0) {
                    throw new ApisBusinessException("影像系统调用失败：" + responseDTO.getHeadDto().getErrorMessage(), responseDTO.getHeadDto().getErrorCode());
                }

                ImgBatchUploadServiceResponse imgBatchUploadResponse = ImgBatchUploadServiceResponse.builder().build();
                imgBatchUploadResponse.setImgNodes(responseDTO.getImgNodes());
                log.warn("影像系统调用响应报文成功数:{}", responseDTO.getSize());
                // Measured from the start of the method, so for later images the time is
                // cumulative, not per image.
                log.warn("上传影像资料，用时 :{}",System.currentTimeMillis() - startDateTimestamp);
                // Logs each successful image separately. If saving the log fails, the exception
                // reaches the outer catch and the remaining URLs are skipped.
                insertImgBatchUploadLog(userCode, orderNo, responseDTO);
            }

        } catch (Exception e) {
            log.error("uploadImage error: ",e);
        }

    }

    /**
     * Serializes the upload reply with the "JSON" converter and saves it as a type "2" log under
     * api code "imgBatchUpload" for the order. Any failure is logged and rethrown as ERR_C10006.
     */
    public void insertImgBatchUploadLog(String userCode, String orderNo, ClaimMediaCommitResult responseDTO) throws ApisBusinessException {
        try {
            CoreDtoConverter converter = coreDtoConverterFactory.get("JSON");
            String api = "imgBatchUpload";
            String bodyStr = converter.toPacketStr(responseDTO);
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode(api);
            apisBusiReqmsgLog.setLogContent(bodyStr);
            apisBusiReqmsgLog.setLogType("2");
            apisBusiReqmsgLog.setOrderNo(orderNo);
            apisBusiReqmsgLog.setCreator(userCode);
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
        } catch (Exception e) {
            log.error("记录影像上传报文时出错，订单号：{}", orderNo,e);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }
}

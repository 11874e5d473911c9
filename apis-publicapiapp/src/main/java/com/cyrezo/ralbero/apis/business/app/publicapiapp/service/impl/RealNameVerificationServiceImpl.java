/*
 * Checks a batch of identity documents against a remote name-verification interface and builds the
 * batch response. Entries whose type is not in allowToVerifySet, and type "1" entries whose number
 * fails IdcardUtil.isValidCard, are answered locally. Entries already stored in the database cache
 * come from there. The rest go to the remote interface as concurrent requests, each signed with
 * the businessId/secretKey pair for its type. Every path appends one entry to the response list
 * and one row to saveReqLog, and increments a shared error counter on failure; that counter picks
 * the overall head code. Request logs are saved in an outer finally and successful remote results
 * in an inner finally, so both are persisted even when later processing throws.
 */
package com.cyrezo.ralbero.apis.business.app.publicapiapp.service.impl;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.publicapiapp.executor.PublicExecutorUtil;
import com.cyrezo.ralbero.apis.business.app.publicapiapp.factory.impl.RealNameVerificationCallableFactory;
import com.cyrezo.ralbero.apis.business.app.publicapiapp.service.RealNameVerificationService;
import com.cyrezo.ralbero.apis.business.app.publicapiapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.ThirdPartyBody;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.ThirdPartyHead;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.ThirdPartyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.ThirdPartyResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommonsExecutorRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.thirdParty.AgentInfoDto;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.thirdParty.IdentityInfoDto;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsExecutorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRealNameVerificationCacheData;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRealNameVerificationReqLog;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.PublicCommonConst;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @description 实名核查端口
 */
@Component
public class RealNameVerificationServiceImpl implements RealNameVerificationService {

    private static Logger log = LoggerFactory.getLogger(RealNameVerificationServiceImpl.class);

    /**
     * Key pair used for type "1" documents; getBusinessIdAndSecretKeyByIdType hands it to each
     * outgoing request of that type.
     */
    @Value("${realNameVerification.businessId}")
    private String businessId;

    @Value("${realNameVerification.secretKey}")
    private String secretKey;

    /**
     * Key pair used for RETURN_HOME_CERTIFICATE documents.
     */
    @Value("${realNameVerification.gatxz.businessId}")
    private String gatxzBusinessId;

    @Value("${realNameVerification.gatxz.secretKey}")
    private String gatxzSecretKey;

    /**
     * Key pair used for TAIWAN_COMPATRIOT_CERTIFICATE documents.
     */
    @Value("${realNameVerification.twtxz.businessId}")
    private String twtxzBusinessId;

    @Value("${realNameVerification.twtxz.secretKey}")
    private String twtxzSecretKey;

    /**
     * Key pair used for RESIDENCE_PERMIT documents.
     */
    @Value("${realNameVerification.jlz.businessId}")
    private String jlzBusinessId;

    @Value("${realNameVerification.jlz.secretKey}")
    private String jlzSecretKey;

    /**
     * Runs the built request list concurrently through callableFactory and returns a map from each
     * sent request to its response.
     */
    @Autowired
    private PublicExecutorUtil publicExecutorUtil;

    /**
     * Handles request validation, cache lookup, response and log DTO construction, the on/off
     * switch filter and every database write in this flow.
     */
    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    @Autowired
    private RealNameVerificationCallableFactory callableFactory;

    /**运行结果标识*/
    public enum HitType{
        /**命中数据缓存数据*/
        HitDataBaseCache("1", "命中数据缓存数据"),

        /**其他预定义的流程标识*/
        SignatureError("2","生成签名出错！"),
        /**
         * Several constants share code "2", so the code alone does not tell them apart; only msg
         * distinguishes them in the log row.
         */
        OptTypeError("2","证件类型无法匹配到数科请求参数"),
        RequestSuccess("2","请求数科接口成功"),
        RequestError("2","调用数科接口API异常"),
        /**
         * The %s is filled with configAge by String.format in verifyResIdInfoDTO; for example
         * configAge 18 puts 18 into the text.
         */
        VerifyNoPassButgeInValidRange("5","(请求数科接口成功，未通过校验，但年龄小于%s周岁，当验证通过)"),
        ShuKeNoUsable("3","数科接口不可用"),
        /**
         * Code "4" marks entries rejected locally without any remote call, here for a type "1"
         * number that fails IdcardUtil.isValidCard.
         */
        InValidIdCard("4","无效的身份证号，不调用数科接口。"),
        /**
         * Also code "4", used for entries whose type is not in allowToVerifySet.
         */
        NoIdCardType("4","非身份证件类型，不调用数科接口。");

        /**
         * Both fields are public and not final, so any caller can change a constant's code or msg
         * for the whole application.
         */
        HitType(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }
        /**程序处理阶段编码*/
        public String code;
        /**程序处理描述*/
        public String msg;
    }

    /**允许做实名校验的证件集合*/
    private Set<String> allowToVerifySet = new HashSet<String>(){
        {
            // Type "1" is the only type given the IdcardUtil number check and the verifyRs reply
            // field; the other three types read resultCode instead.
            add("1");
            // Each type added here has its own key pair in getBusinessIdAndSecretKeyByIdType; a
            // type added here without a pair there gets null keys.
            add(PublicCommonConst.IdentifyTypeEnum.RETURN_HOME_CERTIFICATE.value);
            add(PublicCommonConst.IdentifyTypeEnum.TAIWAN_COMPATRIOT_CERTIFICATE.value);
            add(PublicCommonConst.IdentifyTypeEnum.RESIDENCE_PERMIT.value);
        }
    };
    /**结果码*/
    private enum ResultCode{
        /**01 核查结果 :一致*/
        NAME_SAME("01","核查结果 :一致"),
        /**02 有效期不一致*/
        VALIDITY_NOT_SAME("02","有效期不一致"),
        /**03 出生日期不一致*/
        BIRTHDAY_NOT_SAME("03","出生日期不一致"),
        /**04 中文姓名不一致*/
        NAME_NOT_SAME("04","中文姓名不一致"),
        /**11 无匹配记录*/
        ID_NOT_EXIST("11","无匹配记录");

        /**
         * The codes "01" to "11" are compared with the reply's resultCode for non-type-"1"
         * documents; NAME_SAME's "01" is accepted as a pass for any type.
         */
        ResultCode(String code, String value) {
            this.code = code;
            this.value = value;
        }
        /**结果编码-流水号*/
        public String code;
        /**结果描述-差错原因*/
        public String value;
    }

    /**
     * Splits the entries into groups and handles them in this order: rejected types, invalid
     * numbers, cache hits, the switch filter, remote calls. Each step removes what it handled from
     * checkedIdInfoList, so a later step never sees an entry twice.
     */
    @Override
    public ThirdPartyResponse realNameVerify(ThirdPartyRequest request, String loginUser) throws ApisBusinessException {
        // An empty loginUser fails before any list or log exists, so no request log is saved for
        // this case.
        if (ObjectUtil.isEmpty(loginUser)){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10629.getValue(),ChannelErrorCodeEnum.ERR_C10629.getKey());
        }
        //数据补全及字典转换
        dataCompletionUtil.validRequest(request);
        //请求ID
        String requestId = request.getHead().getRequestId();

        // Agency is optional; when it is missing, agencyCode and user stay null in every log row.
        String agencyCode = null;
        String user = null;
        if (ObjectUtil.isNotEmpty(request.getBody().getAgency())){
            agencyCode = request.getBody().getAgency().getAgencyCode();
            user = request.getBody().getAgency().getUser();
        }

        //取出允许做实名校验的证件集合
        List<IdentityInfoDto> checkedIdInfoList = request.getBody().getIdInfoList().stream()
                .filter(p-> null != p && allowToVerifySet.contains(p.getIdType()))
                .distinct()
                .collect(Collectors.toList());
        //取出不允许做实名校验的证件集合
        List<IdentityInfoDto> noIdCardInfoList = request.getBody().getIdInfoList().stream().filter(p-> null != p && !allowToVerifySet.contains(p.getIdType())).distinct().collect(Collectors.toList());
        //保存用的请求日志
        List<ApisBusiRealNameVerificationReqLog> saveReqLog = new ArrayList<>();
        // Stays null if anything throws; the finally block still saves the logs and the exception
        // then propagates.
        ThirdPartyResponse response = null;
        try{
            // Counts entries that did not pass; any nonzero value turns the head code into
            // ERR_C10632 while the body still lists every entry.
            int errorCount = 0;
            //响应信息集合
            List<IdentityInfoDto> responseBodyIdInfoList = new ArrayList<>();
            // Type-not-allowed entries are answered with ERR_C10627 and logged with NoIdCardType,
            // and they never reach checkedIdInfoList processing.
            if(ObjectUtil.isNotEmpty(noIdCardInfoList)){
                log.warn("非身份证信息的实名验证信息共{}条：{}",noIdCardInfoList.size(), JSONObject.toJSONString(noIdCardInfoList));
                for(IdentityInfoDto infoDto : noIdCardInfoList){
                    IdentityInfoDto idInfo = dataCompletionUtil.generateRealNameVerificationResInfoDTO(infoDto, ChannelErrorCodeEnum.ERR_C10627.getKey(), ChannelErrorCodeEnum.ERR_C10627.getValue());
                    responseBodyIdInfoList.add(idInfo);
                    // 保存请求日志
                    saveReqLog.add(dataCompletionUtil.generateRealNameVerificationReqLogDTO(idInfo, null, "err_res", HitType.NoIdCardType.msg, HitType.NoIdCardType.code, requestId, user, agencyCode, loginUser, null, null));
                    errorCount++;
                }
            }

            //【实名验证-6】过滤失效数据（无效身份证号，不发起实名验证）
            List<IdentityInfoDto> invalidIdCardList = checkedIdInfoList.stream().filter(p ->"1".equals(p.getIdType()) && !IdcardUtil.isValidCard(p.getIdNo())).collect(Collectors.toList());
            // These type "1" entries get ERR_C10630 and an InValidIdCard log row.
            if(ObjectUtil.isNotEmpty(invalidIdCardList)){
                log.warn("无效身份证号的实名验证信息共{}条：{}",invalidIdCardList.size(),JSONObject.toJSONString(invalidIdCardList));
                for(IdentityInfoDto infoDto : invalidIdCardList){
                    IdentityInfoDto idInfo = dataCompletionUtil.generateRealNameVerificationResInfoDTO(infoDto, ChannelErrorCodeEnum.ERR_C10630.getKey(), ChannelErrorCodeEnum.ERR_C10630.getValue());
                    responseBodyIdInfoList.add(idInfo);
                    // 保存请求日志
                    saveReqLog.add(dataCompletionUtil.generateRealNameVerificationReqLogDTO(idInfo, null, "err_res", HitType.InValidIdCard.msg, HitType.InValidIdCard.code, requestId, user, agencyCode, loginUser, null, null));
                    errorCount++;
                }
                // Applies the same predicate as the filter above, so the rejected numbers leave
                // the list before the cache lookup and remote calls.
                checkedIdInfoList.removeIf(p -> "1".equals(p.getIdType()) && !IdcardUtil.isValidCard(p.getIdNo()));
            }

            //【实名验证-1】从数据库里查询已有的实名验证信息
            Map<IdentityInfoDto, ApisBusiRealNameVerificationCacheData> realNameResInfoMap = dataCompletionUtil.queryRealNameVerification(checkedIdInfoList);
            //查询结果从等待发起验证队列中移除
            if(ObjectUtil.isNotEmpty(realNameResInfoMap)){
                // Each cached hit writes a log row with code "1" and a response entry, and counts
                // as an error when the key's rsCode differs from ERR_C10621 (passed).
                log.warn("从数据库里查询到的实名认证信息共{}条：{}",realNameResInfoMap.size(),JSONObject.toJSONString(realNameResInfoMap));
                for(Map.Entry<IdentityInfoDto,ApisBusiRealNameVerificationCacheData> entry : realNameResInfoMap.entrySet()){
                    //保存请求日志
                    saveReqLog.add(dataCompletionUtil.generateRealNameVerificationReqLogDTO(entry.getKey(), entry.getValue(), HitType.HitDataBaseCache.code, requestId, user, agencyCode, loginUser));
                    //构建返回报文信息
                    responseBodyIdInfoList.add(dataCompletionUtil.generateRealNameVerificationResInfoDTO(entry.getKey()));
                    //统计错误数
                    if(!ChannelErrorCodeEnum.ERR_C10621.getKey().equals(entry.getKey().getRsCode())){
                        //不同于 实名验证通过
                        errorCount++;
                    }
                    // Removal matches through IdentityInfoDto.equals; an entry that does not match
                    // its key stays in the list and is sent to the remote interface as well.
                    checkedIdInfoList.remove(entry.getKey());
                }
            }
            //【实名验证-2】验证总开关，以及关闭时，直接返回调用失败
            dataCompletionUtil.realNameVerificationCloseFilter(requestId, user, agencyCode, loginUser, checkedIdInfoList, responseBodyIdInfoList, saveReqLog);
            //【实名验证-3】前期处理完成之后，还存在实名校验，则调用数科查询
            if(ObjectUtil.isNotEmpty(checkedIdInfoList)){
                //请求接口集合
                List<CommonsExecutorRequestDTO> requestDTOList = new ArrayList<>();
                //构建实名验证的接口请求集合
                errorCount += addRealNameVerifyApisReqAndRuturnErrorCount(requestId, user, agencyCode, loginUser, checkedIdInfoList, requestDTOList, responseBodyIdInfoList, saveReqLog);
                // requestDTOList can be shorter than checkedIdInfoList, because entries that fail
                // to build were already counted as errors.
                log.warn("调用统一身份认证接口共{}条；",requestDTOList.size());
                if(ObjectUtil.isNotEmpty(requestDTOList)){
                    //并发调用 【实名验证-4】
                    Map<Object, CommonsExecutorResponseDTO> responseDTOList = publicExecutorUtil.callApiByCallableFactory(requestDTOList, callableFactory);
                    // An empty result map skips all reply handling, and the error count keeps only
                    // the earlier failures.
                    if(ObjectUtil.isNotEmpty(responseDTOList)){
                        //保存用的响应入库集合
                        List<Map> verifySuccessList = new ArrayList<>();
                        // The finally block caches the successes collected so far even if a later
                        // entry throws while its reply is handled.
                        try{
                            //处理并发接口的返回内容
                            //【实名验证-7】获取配置文件的可配置最大年龄值
                            Integer configAge = dataCompletionUtil.getRealNameVerificationValidAgeRange();
                            
                            // Each key is the request map that was sent, carrying idType, param,
                            // requestTime and responseTime; each value is the executor's outcome
                            // for it.
                            Iterator<Map.Entry<Object, CommonsExecutorResponseDTO>> iter = responseDTOList.entrySet().iterator();
                            while (iter.hasNext()) {
                            	Map.Entry<Object, CommonsExecutorResponseDTO> entry = iter.next();
                            	Object obj = entry.getKey();
                            	Map requestDTO = null;
                            	// A key that is not a Map leaves requestDTO null.
                            	if(obj instanceof Map) {
                            		requestDTO = (Map)obj;
                            	}                                    
                                // Only code 0 with non-empty data is treated as a remote reply;
                                // anything else goes to the failure branch.
                                if(entry.getValue().getCode() == 0 && ObjectUtil.isNotEmpty(entry.getValue().getData())){
                                	obj = entry.getValue().getData();
                                	Map ret = null;
                                	if(obj instanceof Map) {
                                		ret = (Map)obj;
                                	}
                                    log.warn("返回报文：{}",ret);
                                    //验证返回的报文内容：鉴权结果验证
                                    if(!verifyResIdInfoDTO(requestDTO, ret, requestId, user, agencyCode, loginUser, responseBodyIdInfoList, verifySuccessList, saveReqLog, configAge)){
                                        errorCount++;
                                    }
                                }else{
                                    // The failure branch rebuilds the identity from the request's
                                    // param map, answers ERR_C10625 and logs RequestError with the
                                    // request's timestamps.
                                    log.error("并发调用异常："+entry.getValue().getMsg());
                                    errorCount++;
                                    obj = requestDTO.get("param");
                                    Map idParam = null;
                                	if(obj instanceof Map) {
                                		idParam = (Map)obj;
                                	}
                                    String name = null;
                                    String idCard = null;
                                    String birthday = null;
                                    String validityOfCertificate = null;
                                    if(ObjectUtil.isNotEmpty(idParam)) {
                                    	name = castToString(idParam.get("name"));
                                    	idCard = castToString(idParam.get("idCard"));
                                    	birthday = castToString(idParam.get("birthday"));
                                    	validityOfCertificate= castToString(idParam.get("validityOfCertificate"));
                                    }
                                    // Fields missing from param stay null in the entry; idType is
                                    // read from the request map itself.
                                    IdentityInfoDto idInfo = IdentityInfoDto.builder()
                                            .name(name)
                                            .idType(castToString(requestDTO.get("idType")))
                                            .idNo(idCard)
                                            .birthday(birthday)
                                            .validityOfCertificate(validityOfCertificate)
                                            .rsCode(ChannelErrorCodeEnum.ERR_C10625.getKey())
                                            .rsMsg(ChannelErrorCodeEnum.ERR_C10625.getValue())
                                            .build();
                                    responseBodyIdInfoList.add(idInfo);
                                    // 保存请求日志
                                    saveReqLog.add(dataCompletionUtil.generateRealNameVerificationReqLogDTO(idInfo , null, "err_res",
                                            HitType.RequestError.msg,HitType.RequestError.code, requestId, user, agencyCode, loginUser,
                                            castToLocalDateTime(requestDTO.get("requestTime"))
                                            ,castToLocalDateTime(requestDTO.get("responseTime"))));
                                }
                            }
                        }finally {
                            // 【数据补全16】实名验证验证成功的信息需要缓存
                            if(ObjectUtil.isNotEmpty(verifySuccessList)){
                                // The cached maps are the raw replies that verifyResIdInfoDTO
                                // extended with idType, rsCode and rsMsg.
                                dataCompletionUtil.saveRealNameVerificationRes(verifySuccessList);
                            }
                        }
                    }
                }
            }
            // Example: three entries where one cache hit has a non-pass rsCode give errorCount 1,
            // so the head code is ERR_C10632 while the body holds all three results.
            if(errorCount == 0){
                //返回成功
                response = generateResponse(request, ChannelErrorCodeEnum.ERR_C10631.getKey(), ChannelErrorCodeEnum.ERR_C10631.getValue(), responseBodyIdInfoList);
            }else{
                //返回失败
                response = generateResponse(request, ChannelErrorCodeEnum.ERR_C10632.getKey(), ChannelErrorCodeEnum.ERR_C10632.getValue(), responseBodyIdInfoList);
            }
        }finally {
            //【数据补全14】实名验证信息，更新请求日志到数据库
            dataCompletionUtil.saveRealNameVerificationReqLog(saveReqLog);
        }
        // Returned only after the request logs are saved.
        return response;

    }

    //构建返回的response
    private ThirdPartyResponse generateResponse(ThirdPartyRequest request, String errorCode, String errorMsg, List<IdentityInfoDto> idInfoList) {
        // Accepts a null request, a null head or a null body, leaving the matching fields null
        // instead of failing.
        ThirdPartyResponse response;
        boolean isHeadNotEmpty = ObjectUtil.isNotEmpty(request) && ObjectUtil.isNotEmpty(request.getHead());
        ThirdPartyHead headDTO = ThirdPartyHead.builder()
                .requestId(isHeadNotEmpty?request.getHead().getRequestId():null)
                .serviceName(isHeadNotEmpty?request.getHead().getServiceName():null)
                .errorCode(errorCode)
                .errorMessage(errorMsg).build();
        // An empty result list is sent as null rather than as an empty list.
        ThirdPartyBody bodyDTO = ThirdPartyBody.builder().idInfoList(ObjectUtil.isNotEmpty(idInfoList)?idInfoList:null).build();
        // The agency is copied into the response only when the request carried one.
        if (ObjectUtil.isNotEmpty(request) && ObjectUtil.isNotEmpty(request.getBody()) && ObjectUtil.isNotEmpty(request.getBody().getAgency())){
            AgentInfoDto agentInfoDto = AgentInfoDto.builder().user(request.getBody().getAgency().getUser()).agencyCode(request.getBody().getAgency().getAgencyCode()).build();
            bodyDTO.setAgency(agentInfoDto);
        }
        response = ThirdPartyResponse.builder().head(headDTO).body(bodyDTO).build();

        return response;
    }



    /**
     * @Description 验证证件信息
     * @param obj  数科接口返回的结果
     * @return boolean true：验证成功，false：验证失败
     */
    private boolean verifyResIdInfoDTO(Map requestDTO, Map obj, String requestId, String user, String agencyCode, String loginUser, List<IdentityInfoDto> responseDTOList, List<Map> verifySuccessList, List<ApisBusiRealNameVerificationReqLog> reqLogList, Integer configAge) throws ApisBusinessException {
    	// resMap is the same object as the reply, so the fields put on it below change the map
    	// that is later cached.
    	Map resMap = obj;
        //转换返回的报文数据
        Object code = resMap.get("code");
        Object msg = resMap.get("msg");
        Map data = null;
        try{
            // A conversion failure is only logged and leaves data null, so verifyRs stays null and
            // the entry falls to a failure code.
            data = DataCompletionUtil.castToClass(Map.class, resMap.get("data"), false);
        }catch (Exception e){
            log.error("返回Map里的data参数转换出错：{}" ,resMap.get("data"));
        }
        String idCard = null;
        String name = null;
        String birthday = null;
        String validityOfCertificate = null;
        Object verifyRs = null;
        if(ObjectUtil.isNotEmpty(data)){
            // Type "1" replies carry the outcome in verifyRs; all other types carry it in
            // resultCode.
            if("1".equals(requestDTO.get("idType"))){//身份证验证返回结果
                verifyRs = data.get("verifyRs");
            }else{//港澳台验证返回结果
                verifyRs = data.get("resultCode");
            }
        }
        // Name, number, birthday and validity come from the request's param map, not from the
        // reply.
        Object param = requestDTO.get("param");
        Map idParam = null;
    	if(param instanceof Map) {
    		idParam = (Map)param;
    	}
        if(ObjectUtil.isNotEmpty(idParam)){
            name = castToString(idParam.get("name"));
            idCard = castToString(idParam.get("idCard"));
            birthday = castToString(idParam.get("birthday"));
            validityOfCertificate = castToString(idParam.get("validityOfCertificate"));
        }

        // A fresh DTO is built here; getErrorCodeMsgByVerifyRs then fills in its rsCode and rsMsg.
        IdentityInfoDto idInfoDTO = IdentityInfoDto.builder()
                .idNo(idCard)
                .name(name)
                .idType(castToString(requestDTO.get("idType")))
                .birthday(birthday)
                .validityOfCertificate(validityOfCertificate)
                .build();
        // isPass can be true either because of a real match or because of the age rule, and the
        // branches below tell the two apart.
        boolean isPass = getErrorCodeMsgByVerifyRs(verifyRs, code, idInfoDTO, configAge);

        // A match ("SU200" plus NAME_SAME or "01") is queued for caching; any other outcome is
        // only logged.
        String hitType = HitType.RequestSuccess.code;//其他情况缺省归类为 “请求数科接口成功”
        //SU200-01-校验通过、EP001-11-无匹配记录
        if("SU200".equals(code) && ("NAME_SAME".equals(verifyRs) || ResultCode.NAME_SAME.code.equals(verifyRs))) {
            //原始报文
            resMap.put("idType", requestDTO.get("idType"));
            // Stores the decided result codes on the reply map so that the cache keeps them
            // together with the raw reply.
            resMap.put("rsCode", idInfoDTO.getRsCode());
            resMap.put("rsMsg", idInfoDTO.getRsMsg());
            verifySuccessList.add(resMap);//验证成功的信息需要缓存，后续统一缓存进数据库
        }
        //实名认证-小于某岁范围以内，当验证不通过，但视作通过的隐藏操作
        else if("SU200".equals(code) && isPass){//当isPass=true说明年龄小于某岁范围以内
            // Reaching here means the age rule passed a non-matching reply; the entry is logged
            // with code "5" and is not cached.
            hitType = HitType.VerifyNoPassButgeInValidRange.code;
            // A null msg is replaced by an empty string so the concatenation does not produce the
            // text "null".
            if(null==msg){
                msg = "";//判断是否有msg参数，为null则赋值“”
            }
            msg = msg + String.format(HitType.VerifyNoPassButgeInValidRange.msg, configAge);
        }
        //【实名验证-8】保存请求日志入库信息，需区分实名验证通过与否
        reqLogList.add(dataCompletionUtil.generateRealNameVerificationReqLogDTO(idInfoDTO,castToString(verifyRs),castToString(code),castToString(msg),hitType, requestId, user, agencyCode, loginUser
                ,castToLocalDateTime(requestDTO.get("requestTime"))
                ,castToLocalDateTime(requestDTO.get("responseTime"))));

        // Every remote reply, passed or not, adds exactly one response entry and one log row.
        responseDTOList.add(idInfoDTO);
        return isPass;
    }

    /**
     * @Description  类型转换
     * @param value 待转类型
     * @return java.lang.String 转换结果
     */
    private String castToString(Object value){
        // Delegates the conversion to DataCompletionUtil.castToClass.
        return DataCompletionUtil.castToClass(String.class,value);
    }

    /**
     * @Description  类型转换
     * @param value 待转类型
     * @return java.time.LocalDateTime 转换结果
     */
    private LocalDateTime castToLocalDateTime(Object value){
        // Turns request and response timestamps from the request map into LocalDateTime for the
        // log row.
        return DataCompletionUtil.castToClass(LocalDateTime.class,value);
    }

    /**
     * @Description  收集错误信息
     * @param verifyRs 返回结果
     * @param code 状态码
     * @param idInfoDTO  实名验证请求入参性转换类
     * @return boolean false：验证失败，true：验证成功
     */
    private boolean getErrorCodeMsgByVerifyRs(Object verifyRs, Object code, IdentityInfoDto idInfoDTO, Integer configAge) throws ApisBusinessException {
        // Decides the entry's rsCode and rsMsg from the reply code and verifyRs, and returns true
        // for a match or for the age rule.
        boolean isPass = false;
        // Only "SU200" counts as a completed check; every other code is treated as a failed call.
        if("SU200".equals(code)){//校验通过
            //实名认证验证结果为一致
            if("NAME_SAME".equals(verifyRs) || ResultCode.NAME_SAME.code.equals(verifyRs)){
                idInfoDTO.setRsCode(ChannelErrorCodeEnum.ERR_C10621.getKey());
                idInfoDTO.setRsMsg(ChannelErrorCodeEnum.ERR_C10621.getValue());
                isPass = true;//实名认证成功
            }else if( "1".equals(idInfoDTO.getIdType()) && ObjectUtil.isNotEmpty(configAge)){//【实名自定义-最大到某岁同意的实名认证隐藏能力】
                // Age rule for type "1" entries with a configured age: the birth date comes from
                // the ID number and configAge years are added to it. Example: with configAge 16, a
                // person aged fifteen years and eleven months passes, but not on their sixteenth
                // birthday, because the comparison is strict. A birth date later than now also
                // fails.
                try{
                    DateTime birthDate = IdcardUtil.getBirthDate(idInfoDTO.getIdNo());
                    Calendar calendar = birthDate.toCalendar();
                    calendar.add(Calendar.YEAR, Integer.valueOf(configAge));
                    long nowTime = System.currentTimeMillis();
                    //当某岁以内，当验证不通过，但视作通过做法
                    if(birthDate.getTime() <= nowTime && calendar.getTimeInMillis() > nowTime){
                        log.warn("实名认证人员信息【{}-{}】数科接口验证不通过，但人员年龄不超过配置的年龄：{}，故当作验证通过，但不保存到实名认证数据库缓存中。", idInfoDTO.getName(), idInfoDTO.getIdNo(), configAge);
                        idInfoDTO.setRsCode(ChannelErrorCodeEnum.ERR_C10621.getKey());
                        idInfoDTO.setRsMsg(ChannelErrorCodeEnum.ERR_C10621.getValue());
                        isPass = true;//最大到某岁同意的实名认证成功
                    }
                }catch (Exception e){
                    //捕获不报错
                    log.error(e.getMessage(), e);
                }
            }

            //非最大到某岁同意的实名认证隐藏能力
            if(!isPass){
                // Type "1" replies use the textual results ID_NOT_EXIST and NAME_NOT_SAME; other
                // types use the two-digit ResultCode values.
                if("1".equals(idInfoDTO.getIdType())){
                    //实名认证验证结果为无匹配记录
                    if("ID_NOT_EXIST".equals(verifyRs)){
                        idInfoDTO.setRsCode(ChannelErrorCodeEnum.ERR_C10623.getKey());
                        idInfoDTO.setRsMsg(ChannelErrorCodeEnum.ERR_C10623.getValue());
                    }else if("NAME_NOT_SAME".equals(verifyRs)){//实名认证验证结果为姓名不一致
                        idInfoDTO.setRsCode(ChannelErrorCodeEnum.ERR_C10624.getKey());
                        idInfoDTO.setRsMsg(ChannelErrorCodeEnum.ERR_C10624.getValue());
                    }else{
                        //其他原因，统一为验证失败
                        idInfoDTO.setRsCode(ChannelErrorCodeEnum.ERR_C10622.getKey());
                        idInfoDTO.setRsMsg(ChannelErrorCodeEnum.ERR_C10622.getValue());
                    }
                }else{
                    //数科接口返回，校验结果：一致-01，通过；有效期不一致-02，不通过
                    if(ResultCode.VALIDITY_NOT_SAME.code.equals(verifyRs)){
                        // Non-type-"1" failures get their own codes, ERR_C10674, ERR_C10673,
                        // ERR_C10624_1 and ERR_C10623_1, distinct from those for type "1".
                        idInfoDTO.setRsCode(ChannelErrorCodeEnum.ERR_C10674.getKey());
                        idInfoDTO.setRsMsg(ChannelErrorCodeEnum.ERR_C10674.getValue());
                    }else if(ResultCode.BIRTHDAY_NOT_SAME.code.equals(verifyRs)){//出生日期-03，不通过
                        idInfoDTO.setRsCode(ChannelErrorCodeEnum.ERR_C10673.getKey());
                        idInfoDTO.setRsMsg(ChannelErrorCodeEnum.ERR_C10673.getValue());
                    }else if(ResultCode.NAME_NOT_SAME.code.equals(verifyRs)){//中文姓名-04，不通过
                        idInfoDTO.setRsCode(ChannelErrorCodeEnum.ERR_C10624_1.getKey());
                        idInfoDTO.setRsMsg(ChannelErrorCodeEnum.ERR_C10624_1.getValue());
                    }else if(ResultCode.ID_NOT_EXIST.code.equals(verifyRs)){//无匹配记录-11，不通过
                        idInfoDTO.setRsCode(ChannelErrorCodeEnum.ERR_C10623_1.getKey());
                        idInfoDTO.setRsMsg(ChannelErrorCodeEnum.ERR_C10623_1.getValue());
                    }else{
                        //其他原因，统一为验证失败
                        idInfoDTO.setRsCode(ChannelErrorCodeEnum.ERR_C10622.getKey());
                        idInfoDTO.setRsMsg(ChannelErrorCodeEnum.ERR_C10622.getValue());
                    }
                }
            }
        }else{
            //接口调用失败
            log.warn("调用统一身份认证接口API出错：code={}, ", code);
            // "EP001" maps to the same no-match code as ID_NOT_EXIST; any other non-"SU200" code
            // maps to ERR_C10625.
            if("EP001".equals(code)){
                idInfoDTO.setRsCode(ChannelErrorCodeEnum.ERR_C10623.getKey());
                idInfoDTO.setRsMsg(ChannelErrorCodeEnum.ERR_C10623.getValue());
            }else{
                idInfoDTO.setRsCode(ChannelErrorCodeEnum.ERR_C10625.getKey());
                idInfoDTO.setRsMsg(ChannelErrorCodeEnum.ERR_C10625.getValue());
            }
        }
        // A false result is what makes the caller add one to errorCount.
        return isPass;
    }

    /**
     * @Description 根据证件类型，取得businessId和secretKey
     * @param idType 证件类型
     * @return java.lang.String[] 指定证件类型的businessId和secretKey
     */
    private String[] getBusinessIdAndSecretKeyByIdType(String idType){
        // Both slots stay null for a type none of the branches match.
        String[] businessIdAndSecretKey = new String[2];
        if("1".equals(idType)){
            businessIdAndSecretKey[0] = businessId;
            businessIdAndSecretKey[1] = secretKey;
        }else if(PublicCommonConst.IdentifyTypeEnum.RETURN_HOME_CERTIFICATE.value.equals(idType)){
            businessIdAndSecretKey[0] = gatxzBusinessId;
            businessIdAndSecretKey[1] = gatxzSecretKey;
        }else if(PublicCommonConst.IdentifyTypeEnum.TAIWAN_COMPATRIOT_CERTIFICATE.value.equals(idType)){
            businessIdAndSecretKey[0] = twtxzBusinessId;
            businessIdAndSecretKey[1] = twtxzSecretKey;
        }else if(PublicCommonConst.IdentifyTypeEnum.RESIDENCE_PERMIT.value.equals(idType)){
            businessIdAndSecretKey[0] = jlzBusinessId;
            businessIdAndSecretKey[1] = jlzSecretKey;
        }
        return businessIdAndSecretKey;
    }

    /**
     * @Description 构建实名验证接口请求，并返回构建失败的数量
     * @param requestId 请求ID
     * @param user 用户代码
     * @param agencyCode 机构代码
     * @param loginUser 登录用户
     * @param checkedIdInfoList 需要验证的证件信息列表
     * @param requestDTOList  返回并发请求参数集合
     * @param responseBodyIdInfoList 返回身份信息         
     * @param saveReqLog 返回请求日志          
     * @return int 失败数量
     */
    private int addRealNameVerifyApisReqAndRuturnErrorCount(String requestId, String user, String agencyCode, String loginUser
            , List<IdentityInfoDto> checkedIdInfoList, List<CommonsExecutorRequestDTO> requestDTOList
            , List<IdentityInfoDto> responseBodyIdInfoList, List<ApisBusiRealNameVerificationReqLog> saveReqLog){
        // Counts only the entries for which addRealNameVerifyApisReq returns false; the shared
        // response and log lists are passed to it along with the request list.
        int errorCount = 0;
        //并发调用列表
        for(IdentityInfoDto identityInfoDto : checkedIdInfoList){
            // The key pair is chosen per entry, so one batch can mix document types that are
            // signed with different keys.
            String[] busiKeyArr = getBusinessIdAndSecretKeyByIdType(identityInfoDto.getIdType());
            boolean isValid = dataCompletionUtil.addRealNameVerifyApisReq(busiKeyArr[0], busiKeyArr[1], requestId, user, agencyCode, loginUser, identityInfoDto ,requestDTOList, responseBodyIdInfoList, saveReqLog);
            if(!isValid){
                errorCount++;
            }
        }
        return errorCount;
    }

}

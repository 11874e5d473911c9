/*
 * Validates a batch of identity records for real-name verification and turns each one into an
 * outbound request map, or into an error response plus a log row when no request can be built.
 * Per-id-type switches read from channel configuration can take records out of the batch before
 * any request is made. Cached verification results are looked up to answer records without a new
 * call, and fresh results and log rows are batch-saved through the injected services. The caller
 * owns the response, log and request lists and passes them in, and the methods append to them
 * rather than return new ones, so one set of lists collects results across the validation, filter,
 * cache and request-building steps.
 */
package com.cyrezo.ralbero.apis.business.app.publicapiapp.utils;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.jd.jrdp.exts.server.util.SignatureUtil;
import com.cyrezo.ralbero.apis.business.app.publicapiapp.service.impl.RealNameVerificationServiceImpl;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.ThirdPartyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommonsExecutorRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.thirdParty.IdentityInfoDto;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRealNameVerificationCacheData;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRealNameVerificationReqLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRealNameVerificationCacheDataService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRealNameVerificationReqLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.PublicCommonConst;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton with no per-request fields, so the same instance can serve concurrent requests
 * as long as callers pass their own output lists.
 */
@Component
public class DataCompletionUtil
{
    private static final Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);


    /**
     * Read by isRealNameVerificationClose and getRealNameVerificationValidAgeRange, which look up
     * single configuration rows by config code.
     */
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Used only by saveRealNameVerificationReqLog to batch-insert the per-person log rows built by
     * the generate methods.
     */
    @Autowired
    ApisBusiRealNameVerificationReqLogService apisBusiRealNameVerificationReqLogService;

    /**
     * Used both to read cached results in queryRealNameVerification and to write new ones in
     * saveRealNameVerificationRes.
     */
    @Autowired
    ApisBusiRealNameVerificationCacheDataService apisBusiRealNameVerificationCacheDataService;


    /**
     * Checks run in a fixed order and the first failure throws, so a request with an empty list
     * and a missing requestId reports the list error, not the header error; the method also
     * mutates the request by clearing two fields for id type "1".
     */
    public void validRequest(ThirdPartyRequest request) throws ApisBusinessException
    {
        //请求体校验
        if (ObjectUtil.isEmpty(request) || ObjectUtil.isEmpty(request.getBody())
                || ObjectUtil.isEmpty(request.getBody().getIdInfoList())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10620.getValue(), ChannelErrorCodeEnum.ERR_C10620.getKey());
        }

        //请求数据量限定10人
        if(10<request.getBody().getIdInfoList().size()){
            // The check is strictly greater than 10, so a list of exactly 10 people passes and 11
            // is rejected.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10628.getValue().replace("##", "10"), ChannelErrorCodeEnum.ERR_C10628.getKey());
        }

        //人员名称、证件号码、证件类型非空校验
        for (IdentityInfoDto idInfo : request.getBody().getIdInfoList()) {
            // Empty name or id number fails before the id-type checks, which lets the later
            // messages safely embed name and id number.
            if (StrUtil.isEmpty(idInfo.getName())) {
                throw new ApisBusinessException("人员名称不能为空", ChannelErrorCodeEnum.ERR_C10467.getKey());
            }
            if (StrUtil.isEmpty(idInfo.getIdNo())) {
                throw new ApisBusinessException("人员证件号不能为空", ChannelErrorCodeEnum.ERR_C10467.getKey());
            }
            // For these three id types both dates are required and must round-trip as yyyyMMdd;
            // any other type except "1" skips date checks and keeps whatever dates it carries.
            if(PublicCommonConst.IdentifyTypeEnum.RETURN_HOME_CERTIFICATE.value.equals(idInfo.getIdType())
                || PublicCommonConst.IdentifyTypeEnum.TAIWAN_COMPATRIOT_CERTIFICATE.value.equals(idInfo.getIdType())
                 || PublicCommonConst.IdentifyTypeEnum.RESIDENCE_PERMIT.value.equals(idInfo.getIdType())){
                // 1、当证件类型为港澳/台/居住证，“出生日期”与“证件有效期”为必传字段
                // 2、当证件类型为身份证，“出生日期”与“证件有效期”无需上传。
                if(StrUtil.isBlank(idInfo.getBirthday())){
                    throw new ApisBusinessException("人员【"+idInfo.getName()+"-"+idInfo.getIdNo()+"】的出生日期不能为空", ChannelErrorCodeEnum.ERR_C10467.getKey());
                }
                if(StrUtil.isBlank(idInfo.getValidityOfCertificate())){
                    throw new ApisBusinessException("人员【"+idInfo.getName()+"-"+idInfo.getIdNo()+"】的证件有效期不能为空", ChannelErrorCodeEnum.ERR_C10467.getKey());
                }
                // Blank values were already rejected above, so validYmdFormat never receives a
                // blank string from here.
                if(!validYmdFormat(idInfo.getBirthday())){
                    throw new ApisBusinessException("人员【"+idInfo.getName()+"-"+idInfo.getIdNo()+"】的"+ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "birthday").replaceFirst("##", "yyyyMMdd"), ChannelErrorCodeEnum.ERR_C10009.getKey());
                }
                if(!validYmdFormat(idInfo.getValidityOfCertificate())){
                    throw new ApisBusinessException("人员【"+idInfo.getName()+"-"+idInfo.getIdNo()+"】的"+ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "validityOfCertificate").replaceFirst("##", "yyyyMMdd"), ChannelErrorCodeEnum.ERR_C10009.getKey());
                }
            }else if("1".equals(idInfo.getIdType())){
                // Clearing these for type "1" means addRealNameVerifyApisReq later sees blank
                // values and leaves birthday and validityOfCertificate out of the outbound
                // parameters.
                idInfo.setBirthday(null);
                idInfo.setValidityOfCertificate(null);
            }
        }

        //报文头校验
        if(ObjectUtil.isEmpty(request.getHead()) || ObjectUtil.isEmpty(request.getHead().getRequestId()) ){
            // Header is checked last, after every person has passed, so header errors only surface
            // for otherwise valid bodies.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "requestId"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
    }

    /**
     * Hutool's DateUtil.parse accepts many layouts, so the string is reformatted as yyyyMMdd and
     * compared to the input; a dashed input parses but reformats without dashes and fails the
     * comparison, and any parse exception is logged and reported as false.
     */
    private boolean validYmdFormat(String dateStr) {
        try {
            Date date = DateUtil.parse(dateStr);
            if (!dateStr.equals(DateUtil.format(date, "yyyyMMdd"))) {
                return false;
            }
            return true;
        } catch (Exception e) {
            log.error("日期格式有误：{}", dateStr);
            return false;
        }
    }

    /**
     * Calls addRealNameVerifyApisReq once per person and counts the false results; with three
     * people where one has an unmapped id type, it returns 1, two request DTOs are added, and one
     * error response and one log row are added.
     */
    public int addRealNameVerifyApisReqAndRuturnErrorCount(String businessId, String secretKey, String requestId, String user, String agencyCode, String loginUser,
                                                     List<IdentityInfoDto> requestList,
                                                     List<CommonsExecutorRequestDTO> requestDTOList,
                                                     List<IdentityInfoDto> responseBodyIdInfoList,
                                                     List<ApisBusiRealNameVerificationReqLog> reqLogList){
        int errorCount = 0;
        for (IdentityInfoDto idInfo : requestList) {
            if (!addRealNameVerifyApisReq(businessId, secretKey, requestId, user, agencyCode, loginUser, idInfo, requestDTOList, responseBodyIdInfoList, reqLogList)){
                errorCount++;
            }
        }
        return errorCount;
    }

    /**
     * Returns true only when a request DTO was appended; on false, exactly one error response and
     * one log row were appended instead, so every person ends up in exactly one of the two paths.
     */
    public boolean addRealNameVerifyApisReq(String businessId, String secretKey, String requestId, String user, String agencyCode, String loginUser,
                                       IdentityInfoDto idInfo,
                                       List<CommonsExecutorRequestDTO> requestDTOList,
                                       List<IdentityInfoDto> responseBodyIdInfoList,
                                       List<ApisBusiRealNameVerificationReqLog> reqLogList){
        boolean ret = true;

        CommonsExecutorRequestDTO<Map,Map> requestDTO = new CommonsExecutorRequestDTO<>();
        Map<String, Object> paramMap = new HashMap<>();
        // A fresh random serial number per person, so two people in the same batch never share
        // one.
        paramMap.put("reqSerialNo", UUID.randomUUID().toString());
        paramMap.put("businessId", businessId);
        paramMap.put("idType", idInfo.getIdType());
        Map<String, Object> idParam = new HashMap<>();
        idParam.put("idCard", idInfo.getIdNo());
        idParam.put("name", idInfo.getName());
        if(StrUtil.isNotBlank(idInfo.getBirthday())){
            idParam.put("birthday", idInfo.getBirthday());
        }
        if(StrUtil.isNotBlank(idInfo.getValidityOfCertificate())){
            idParam.put("validityOfCertificate", idInfo.getValidityOfCertificate());
        }
        // Non-"1" types get a cache-first flag and a data source identifier in the outbound map;
        // type "1" sends neither.
        if(!"1".equals(idInfo.getIdType())){
            //身份证件类型只走统一身份认证接口，其他证件类型先走数客联网，不存在+身份认证的方式。
            paramMap.put("isQueryCache","cacheFirst");
            paramMap.put("dataSourceIdentifier", "MPS_HMT_");
        }
        paramMap.put("param",idParam);

        boolean isOptTypeEmpty = false;
        // An id type missing from identifyOptTypeMap yields a blank optType, which later routes
        // the person to the error branch instead of building a request.
        String optType = PublicCommonConst.identifyOptTypeMap.get(idInfo.getIdType());
        if(StrUtil.isBlank(optType)){
            isOptTypeEmpty = true;
        }
        requestDTO.setOptType(optType);

        //生成签名
        boolean isError = false;
        // Signature generation is skipped when optType is blank, since that person is rejected
        // anyway; the signature takes the current time in milliseconds, so it is computed per
        // person at build time.
        if (!isOptTypeEmpty) {
        try {
            paramMap.put("signature", SignatureUtil.generateSignature(System.currentTimeMillis(), businessId, secretKey));
        } catch (Exception e) {
            log.error("统一身份认证接口：生成签名出错！");
            isError = true;
        }
        }

        // Both failure branches return the same ERR_C10625 response to the caller; only the log
        // row's code and hit type tell an unmapped id type apart from a signature failure.
        if(isOptTypeEmpty){
            //不需要查询返回已经不可以用的数据
            IdentityInfoDto errorIdInfo = generateRealNameVerificationResInfoDTO(idInfo, ChannelErrorCodeEnum.ERR_C10625.getKey(), ChannelErrorCodeEnum.ERR_C10625.getValue());
            responseBodyIdInfoList.add(errorIdInfo);
            // Arguments bind by position to the 11-argument overload: verifyRs is null, code is
            // "err_opt_type", msg and hitType come from HitType.OptTypeError, and both timestamps
            // are null.
            reqLogList.add(generateRealNameVerificationReqLogDTO(errorIdInfo, null, "err_opt_type", RealNameVerificationServiceImpl.HitType.OptTypeError.msg, RealNameVerificationServiceImpl.HitType.OptTypeError.code, requestId, user, agencyCode, loginUser, null, null));
            ret = false;
        }else if(isError){
          //不需要查询返回已经不可以用的数据
            IdentityInfoDto errorIdInfo = generateRealNameVerificationResInfoDTO(idInfo, ChannelErrorCodeEnum.ERR_C10625.getKey(), ChannelErrorCodeEnum.ERR_C10625.getValue());
            responseBodyIdInfoList.add(errorIdInfo);
            reqLogList.add(generateRealNameVerificationReqLogDTO(errorIdInfo, null, "err_sign", RealNameVerificationServiceImpl.HitType.SignatureError.msg, RealNameVerificationServiceImpl.HitType.SignatureError.code, requestId, user, agencyCode, loginUser, null, null));
            ret = false;
        }else{
            // Only this path sets the request payload and response type, so every DTO in
            // requestDTOList carries a signature and an optType.
            requestDTO.setRequest(paramMap);
            requestDTO.setResponse(Map.class);
            requestDTOList.add(requestDTO);
        }

        return ret;
    }

    /**
     * Reuses the rsCode and rsMsg already stored on the DTO, such as those set by
     * queryRealNameVerification.
     */
    public IdentityInfoDto generateRealNameVerificationResInfoDTO(IdentityInfoDto identityInfoDto){
        return generateRealNameVerificationResInfoDTO(identityInfoDto, identityInfoDto.getRsCode(), identityInfoDto.getRsMsg());
    }

    /**
     * Builds a new DTO holding the identity fields plus the given result code and message; the
     * input is not changed, so the request list and the response list hold separate objects.
     */
    public IdentityInfoDto generateRealNameVerificationResInfoDTO(IdentityInfoDto idInfo, String rsCode, String rsMsg){
        return IdentityInfoDto.builder()
                .name(idInfo.getName())
                .idType(idInfo.getIdType())
                .idNo(idInfo.getIdNo())
                .birthday(idInfo.getBirthday())
                .validityOfCertificate(idInfo.getValidityOfCertificate())
                .rsCode(rsCode)
                .rsMsg(rsMsg)
                .build();
    }

    /**
     * cacheData is dereferenced for msg, code and verifyRs, so it must be non-null; rsCode and
     * rsMsg come from idInfo instead, and request and response times are left unset.
     */
    public ApisBusiRealNameVerificationReqLog generateRealNameVerificationReqLogDTO(IdentityInfoDto idInfo, ApisBusiRealNameVerificationCacheData cacheData, String hitType, String requestId, String user, String agencyCode, String loginUser){
        ApisBusiRealNameVerificationReqLog reqLog = new ApisBusiRealNameVerificationReqLog()
                .setIdCard(idInfo.getIdNo())
                .setIdType(idInfo.getIdType())
                .setName(idInfo.getName())
                //此字段需要手动设置
                .setHitType(hitType)
                .setErrMsg(cacheData.getMsg())
                .setRsCode(idInfo.getRsCode())
                .setRsMsg(idInfo.getRsMsg())
                //以上数据从接口返回数据中拿
                .setCode(cacheData.getCode())
                .setVerifyRs(cacheData.getVerifyRs())
                //由上级传递进来
                .setBusinessKey(requestId)
                .setUserCode(user)
                .setChannelCode(agencyCode)
                .setLoginUser(loginUser)
                .setBirthday(idInfo.getBirthday())
                .setValidityOfCertificate(idInfo.getValidityOfCertificate())
                ;
        return reqLog;
    }


    /**
     * Every log value is passed in explicitly, which lets error paths with no cache row or remote
     * call pass null verifyRs and null times.
     */
    public ApisBusiRealNameVerificationReqLog generateRealNameVerificationReqLogDTO(IdentityInfoDto idInfoDTO,
                                                                                String verifyRs, String code, String msg,
                                                                                String hitType,
                                                                                String requestId,
                                                                                String user,
                                                                                String agencyCode,
                                                                                String loginUser,
                                                                                LocalDateTime requestTime,
                                                                                LocalDateTime responseTime){
        ApisBusiRealNameVerificationReqLog reqLog = new ApisBusiRealNameVerificationReqLog()
                .setIdCard(idInfoDTO.getIdNo())
                .setIdType(idInfoDTO.getIdType())
                .setName(idInfoDTO.getName())
                //此字段需要手动设置
                .setHitType(hitType)
                .setErrMsg(msg)
                .setRsCode(idInfoDTO.getRsCode())
                .setRsMsg(idInfoDTO.getRsMsg())
                //以上数据从接口返回数据中拿
                .setCode(code)
                .setVerifyRs(verifyRs)
                //由上级传递进来
                .setBusinessKey(requestId)
                .setUserCode(user)
                .setChannelCode(agencyCode)
                .setLoginUser(loginUser)

                .setRequestTime(requestTime)
                .setResponseTime(responseTime)
                .setBirthday(idInfoDTO.getBirthday())
                .setValidityOfCertificate(idInfoDTO.getValidityOfCertificate())
                ;
        return reqLog;
    }



    /**
     * A blank config code counts as closed; a code with no config row counts as open; otherwise
     * only a config value of exactly "1" closes it, so "0", "" or any other value leaves
     * verification open.
     */
    public boolean isRealNameVerificationClose(String configCode){
        if(StrUtil.isBlank(configCode)){
            return true;
        }
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode(configCode);
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        //没有配置，则说明可以用
        if(channelConfigs==null){
            // A missing row is treated as open, so a new id type is verified until a config row
            // with value "1" is added.
            return false;
        }
        return "1".equals(channelConfigs.getConfigValue());
    }



    public void realNameVerificationCloseFilter(String requestId,String user,String agencyCode, String loginUser,
                                                List<IdentityInfoDto> identityInfoDtoList,
                                                List<IdentityInfoDto> responseBodyIdInfoList,
                                                List<ApisBusiRealNameVerificationReqLog> saveReqLog){
        // Empty or null input returns with no change to either output list.
        if(ObjectUtil.isEmpty(identityInfoDtoList)){
            return;
        }
        // Memoizes the switch per id type so each distinct type hits the config table once per
        // call; a batch of ten people of the same type makes one lookup.
        Map<String, Boolean> cacheMap = new HashMap<>();
        List<IdentityInfoDto> delIdentityInfoList = new ArrayList<>();
        for (IdentityInfoDto identityInfoDto : identityInfoDtoList) {
            Boolean isClose = cacheMap.get(identityInfoDto.getIdType());
            if(null==isClose){
                // realNameVerifyCloseMap maps id type to config code; a type with no entry gives a
                // blank code, which isRealNameVerificationClose treats as closed.
                isClose = isRealNameVerificationClose(PublicCommonConst.realNameVerifyCloseMap.get(identityInfoDto.getIdType()));
                cacheMap.put(identityInfoDto.getIdType(),isClose);
            }
            if(isClose) {
                IdentityInfoDto resIdInfo = generateRealNameVerificationResInfoDTO(identityInfoDto, ChannelErrorCodeEnum.ERR_C10621.getKey(), ChannelErrorCodeEnum.ERR_C10621.getValue());
                responseBodyIdInfoList.add(resIdInfo);
                // Log uses code "err_close" with message and hit type from HitType.ShuKeNoUsable,
                // and null verifyRs and times.
                saveReqLog.add(generateRealNameVerificationReqLogDTO(resIdInfo, null, "err_close", RealNameVerificationServiceImpl.HitType.ShuKeNoUsable.msg, RealNameVerificationServiceImpl.HitType.ShuKeNoUsable.code, requestId, user, agencyCode, loginUser, null, null));
                delIdentityInfoList.add(identityInfoDto);
            }
        }

        if(ObjectUtil.isNotEmpty(delIdentityInfoList)) {
            log.warn("关闭验证开关，无需验证的实名验证信息：{}", JSON.toJSONString(delIdentityInfoList));
            // Removes closed entries from the caller's list in place, so later steps that iterate
            // the same list skip those people; they already have a response and a log row.
            identityInfoDtoList.removeAll(delIdentityInfoList);
        }

    }



    /**
     * Returns null when the row or its value is missing, when parsing fails, or when the value is
     * negative; zero is returned as 0.
     */
    public Integer getRealNameVerificationValidAgeRange(){
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode("real_name_verify_max_age");
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);

        Integer maxAge = null;
        try {
            if (null != channelConfigs && null != channelConfigs.getConfigValue()) {
                // parseNumber accepts decimals and intValue truncates, so a configured "30.7"
                // yields 30.
                maxAge = NumberUtil.parseNumber(channelConfigs.getConfigValue()).intValue();
                if (maxAge < 0) {
                    maxAge = null;
                }
            }
        }catch (Exception e){
            log.error(e.getMessage(),e);
        }
        return maxAge;
    }



    /**
     * Sets rsCode and rsMsg on each input DTO that has a cache hit and maps that DTO to its cached
     * row; people with no hit are absent from the result and their DTOs stay unchanged.
     */
    public Map<IdentityInfoDto, ApisBusiRealNameVerificationCacheData> queryRealNameVerification(List<IdentityInfoDto> idInfoList) {

        Map<IdentityInfoDto, ApisBusiRealNameVerificationCacheData> ret = new HashMap<>();
        if (ObjectUtil.isNotEmpty(idInfoList)) {
            for (IdentityInfoDto idInfo : idInfoList) {
                //身份证类型的实名校验：verifyRs=NAME_SAME
                //其他证件类型只需要校验：verifyRs=01
                if("1".equals(idInfo.getIdType())){
                    // Type "1" hits must have verify_rs NAME_SAME; the other branch requires
                    // verify_rs 01.
                    QueryWrapper<ApisBusiRealNameVerificationCacheData> queryWrapper = new QueryWrapper<>();
                    queryWrapper.eq("id_card", idInfo.getIdNo());
                    queryWrapper.eq("id_type", idInfo.getIdType());
                    queryWrapper.eq("verify_rs", "NAME_SAME");
                    // start_date is stamped at save time and end_date is the end of the validity
                    // day, so this keeps rows whose validity has not passed and treats a null
                    // end_date as no expiry; the check uses the database clock, not the
                    // application clock.
                    queryWrapper.apply("start_date <= NOW() and (end_date is null or end_date >= NOW())");//证件有效期可能为空，为空则不判断
                    // The false flag makes MyBatis-Plus return the first matching row instead of
                    // throwing when several rows match.
                    ApisBusiRealNameVerificationCacheData sameCacheData = apisBusiRealNameVerificationCacheDataService.getOne(queryWrapper, false);
                    if(ObjectUtil.isNotEmpty(sameCacheData)){
                        //名称是否一样，忽略大小写
                        if (!idInfo.getName().equalsIgnoreCase(sameCacheData.getName())) {
                            // Names are compared ignoring case; getName is non-null here because
                            // validRequest rejects empty names.
                            idInfo.setRsCode(ChannelErrorCodeEnum.ERR_C10624.getKey());
                            idInfo.setRsMsg(ChannelErrorCodeEnum.ERR_C10624.getValue());
                        }else{
                            idInfo.setRsCode(sameCacheData.getRsCode());
                            idInfo.setRsMsg(sameCacheData.getRsMsg());
                        }
                        // A cached row is put in the map even when the name differs, so callers
                        // must read rsCode to tell a match from a mismatch.
                        ret.put(idInfo, sameCacheData);
                    }
                }else{
                    //证件号码和证件类型相同，再比较名称、出生日期、证件有效期
                    QueryWrapper<ApisBusiRealNameVerificationCacheData> queryWrapper = new QueryWrapper<>();
                    // For non-"1" types the cached row is compared field by field, and the first
                    // mismatch among name, birthday and validity sets the code.
                    queryWrapper.eq("id_card", idInfo.getIdNo());
                    queryWrapper.eq("id_type", idInfo.getIdType());
                    queryWrapper.eq("verify_rs", "01");
                    queryWrapper.apply("start_date <= NOW() and (end_date is null or end_date >= NOW())");//证件有效期可能为空，为空则不判断
                    ApisBusiRealNameVerificationCacheData sameCacheData = apisBusiRealNameVerificationCacheDataService.getOne(queryWrapper, false);
                    if(ObjectUtil.isNotEmpty(sameCacheData)){
                        //名称是否一样，忽略大小写
                        if (!idInfo.getName().equalsIgnoreCase(sameCacheData.getName())) {
                            idInfo.setRsCode(ChannelErrorCodeEnum.ERR_C10624_1.getKey());
                            idInfo.setRsMsg(ChannelErrorCodeEnum.ERR_C10624_1.getValue());
                        }else if(!StrUtil.equals(idInfo.getBirthday(), sameCacheData.getBirthday())){
                            idInfo.setRsCode(ChannelErrorCodeEnum.ERR_C10673.getKey());
                            idInfo.setRsMsg(ChannelErrorCodeEnum.ERR_C10673.getValue());
                        }else if(!StrUtil.equals(idInfo.getValidityOfCertificate(), sameCacheData.getValidityOfCertificate())){
                            idInfo.setRsCode(ChannelErrorCodeEnum.ERR_C10674.getKey());
                            idInfo.setRsMsg(ChannelErrorCodeEnum.ERR_C10674.getValue());
                        }else{
                            // When all three fields match, the code is set to ERR_C10621, the same
                            // code the close filter returns.
                            idInfo.setRsCode(ChannelErrorCodeEnum.ERR_C10621.getKey());
                            idInfo.setRsMsg(ChannelErrorCodeEnum.ERR_C10621.getValue());
                        }
                        ret.put(idInfo, sameCacheData);
                    }

                }

            }
        }
        return ret;
    }

    /**
     * Returns true only when saveBatch reports success; an empty list or a thrown exception is
     * logged and returns false, and nothing is rethrown.
     */
    public boolean saveRealNameVerificationReqLog(List<ApisBusiRealNameVerificationReqLog> idInfoList) {
        if (ObjectUtil.isNotEmpty(idInfoList)) {
            boolean isSuccess;
            try {
                isSuccess = apisBusiRealNameVerificationReqLogService.saveBatch(idInfoList);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                isSuccess = false;
            }
            if (isSuccess) {
                return true;
            }
            log.warn("批量保存渠道访问实名认证接口的日志记录失败！");
        } else {
            log.warn("没有要保存的渠道访问实名认证接口的日志记录");
        }
        return false;
    }

    /**
     * Maps each raw response to one cache row and saves them in a single batch; any exception
     * while building or saving is caught, so on failure the method returns false and a build error
     * means saveBatch is never called.
     */
    public boolean saveRealNameVerificationRes(List<Map> resDataList) {
        if (ObjectUtil.isNotEmpty(resDataList)) {
            List<ApisBusiRealNameVerificationCacheData> cacheDataList = new ArrayList<ApisBusiRealNameVerificationCacheData>();
            // One timestamp shared by every row of the batch, used as start_date so the rows
            // become visible to queryRealNameVerification right away.
            LocalDateTime now = LocalDateTime.now();
            boolean isSuccess;
            try {
                for (Map resData : resDataList) {
                    ApisBusiRealNameVerificationCacheData cacheData = new ApisBusiRealNameVerificationCacheData();
                    // result, code, msg, idType, rsCode and rsMsg are read from the top-level map,
                    // and the other fields from the nested data map.
                    cacheData.setResult(castToClass(String.class, resData.get("result")))
                            .setCode(castToClass(String.class, resData.get("code")))
                            .setMsg(castToClass(String.class, resData.get("msg")));

                    // When data is missing or empty, the row keeps only result, code and msg; its
                    // start_date stays null, so the start_date test in queryRealNameVerification
                    // never matches it.
                    Map dataMap = castToClass(Map.class, resData.get("data"));
                    if (ObjectUtil.isNotEmpty(dataMap)) {
                        String verifyRs = castToClass(String.class, dataMap.get("verifyRs"));
                        if(StrUtil.isBlank(verifyRs)){
                            // Falls back to resultCode when verifyRs is blank, so responses that
                            // use either key fill the same verify_rs column.
                            verifyRs = castToClass(String.class, dataMap.get("resultCode"));
                        }
                        LocalDateTime endDate = null;
                        String validityOfCertificate = castToClass(String.class, dataMap.get("validityOfCertificate"));
                        if(StrUtil.isNotBlank(validityOfCertificate)){
                            try {
                                // Appending 235959 makes the end date the last second of the
                                // validity day, so a record valid through a given day still
                                // matches at 23:00 that day.
                                Date date = DateUtil.parse(validityOfCertificate + "235959", "yyyyMMddHHmmss");
                                endDate = LocalDateTimeUtil.of(date);
                            }catch (Exception e){
                                log.error("缓存实名验证信息，解析证件有效期出错：{}", validityOfCertificate);
                            }
                        }
                        // castToClass is quiet, so a value of an unexpected type, such as a number
                        // where a String is expected, becomes null rather than failing the row.
                        cacheData.setVerifyRs(verifyRs)
                                .setIsRide(castToClass(String.class, dataMap.get("isRide")))
                                .setName(castToClass(String.class, dataMap.get("name")))
                                .setIdCard(castToClass(String.class, dataMap.get("idCard")))
                                .setIdType(castToClass(String.class, resData.get("idType")))
                                .setPhoto(castToClass(String.class, dataMap.get("photo")))
                                .setIdCardStatus(castToClass(String.class, dataMap.get("idCardStatus")))
                                .setCancellationMark(castToClass(String.class, dataMap.get("cancellationMark")))
                                .setStatus(castToClass(String.class, dataMap.get("status")))
                                .setIdCardVerifyRs(castToClass(String.class, dataMap.get("idCardVerifyRs")))
                                .setNameVerifyRs(castToClass(String.class, dataMap.get("nameVerifyRs")))

                                .setSex(castToClass(String.class, dataMap.get("sex")))
                                .setBirthday(castToClass(String.class, dataMap.get("birthday")))
                                .setNation(castToClass(String.class, dataMap.get("nation")))
                                .setRegResidence(castToClass(String.class, dataMap.get("regResidence")))
                                .setAddress(castToClass(String.class, dataMap.get("address")))
                                .setStartDate(now)
                                .setEndDate(endDate)
                                .setRsCode(castToClass(String.class, resData.get("rsCode")))
                                .setRsMsg(castToClass(String.class, resData.get("rsMsg")))
                                .setBirthday(castToClass(String.class, dataMap.get("birthday")))
                                .setValidityOfCertificate(validityOfCertificate)
                        ;
                    }
                    // Rows are added even when data is empty, so the batch always has one row per
                    // response.
                    cacheDataList.add(cacheData);
                }

                isSuccess = apisBusiRealNameVerificationCacheDataService.saveBatch(cacheDataList);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                isSuccess = false;
            }
            if (isSuccess) {
                return true;
            }
            log.warn("批量保存统一身份认证接口的结果数据失败！");
        } else {
            log.warn("没有要保存统一身份认证接口的结果数据");
        }

        return false;
    }



    /**
     * 转换对象为指定类型，不会抛出异常
     *
     * @param type  类
     * @param value 对象
     * @param <T>   类型
     * @return 转换后的类型
     */
    public static <T> T castToClass(Class<T> type, Object value) {
       // Quiet mode: mismatched types give null instead of throwing.
       return castToClass(type, value, true);
    }

    /**
     * Null type or value always returns null, even when isQuietly is false; only a non-null value
     * of the wrong type can throw.
     */
    public static <T> T castToClass(Class<T> type, Object value, boolean isQuietly) {

        if (null == type) {
            return null;
        }


        if (null == value) {
            return null;
        }

        // isInstance accepts subclasses, so a LinkedHashMap passes a Map.class request unchanged;
        // there is no conversion, and an Integer asked for as String yields null in quiet mode.
        if (type.isInstance(value)) {
            return (T) value;
        }
        if(isQuietly){
            return null;
        }else {
            throw new ClassCastException("Cannot cast " + value.getClass().getName() + " to " + type.getName());
        }

    }



}

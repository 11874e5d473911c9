/*
 * Answers a channel's query for sellable plans. dataCompletion stamps a fresh request head and
 * business key, then validates the sub-request. execute resolves the caller's channel from the
 * header user code, collects plan codes from that channel's product mappings limited to a fixed
 * product whitelist, loads the plan rows for those codes and wraps them in a response. covertInfo
 * reads the consumer sequence number from the head that dataCompletion set, so execute relies on
 * dataCompletion having run first. No channel user, no mapped products or no plan rows give a FAIL
 * response head with no body; a plan type that does not convert to a whitelisted code throws
 * instead.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.lang.UUID;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AuthorizePlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AuthorizePlanQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AuthorizePlanQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelProduct;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelProductService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationMainMapper;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.sql.Date;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description: 可售方案信息查询
 */
@Component
public class StanderAuthorizePlanQueryHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(StanderAuthorizePlanQueryHandler.class);
    @Autowired
    ApisChannelProductService apisChannelProductService;
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    @Autowired
    ApisPfpRationMainMapper apisPfpRationMainMapper;
    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    ApisChannelUserService apisChannelUserService;
    /** 查询所有 */
    private static final String TYPE_OF_PLAN = "All";
    /** 可国际医疗保险险种代码 */
    private static final String[] PRODUCT_CODE = {"P070002", "P070006", "P070001", "P070007", "P070003", "P070004",
            "P090001", "P010090"};

    /**
     * Key passed with the request to BaseApisParamUtil.verificationRequest; its text matches the
     * authorizePlanQueryRequest part that this handler fills.
     */
    private static final String AUTHORIZE_PLAN_QUERY_REQUEST = "authorizePlanQueryRequest";


    /**
     * @Description: 标准保险接口-查询可售方案信息
     * @param request :
     * @return StanderRequest
     **/
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // The head is replaced before validation, so any head sent by the caller is discarded and
        // the required-field check sees the generated one; covertInfo later copies its consumer
        // sequence number into the response.
        request.getAuthorizePlanQueryRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        // The business key is a random UUID with its hyphens removed, i.e. 32 hex characters,
        // written onto the shared header that execute echoes back.
        request.getHeader().setBusinessKey(UUID.fastUUID().toString().replaceAll("-", ""));
        //校验必填项
        BaseApisParamUtil.verificationRequest(request, AUTHORIZE_PLAN_QUERY_REQUEST);
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // 根据产品代码码表 查找出渠道产品映射表内关于该渠道的产品信息
        List<String> planCodeList = findAuthorizePlanCodeList(request);
        // findAuthorizePlanCodeList returns null when no active channel user matches, and an empty
        // list when the channel maps no whitelisted product; the check below sends both cases to
        // the else branch.
        AuthorizePlanQueryResponse authorizePlanQueryResponse = null;
        // 根据渠道产品映射表的计划代码查询计划信息
        if (ObjectUtils.isNotEmpty(planCodeList) && planCodeList.size() > 0) {
            List<ApisPfpRationMain> rationMainList = apisPfpRationMainMapper.findRationInfoByRationCodes(planCodeList);
            // 报文封装
            authorizePlanQueryResponse = covertInfo(request, rationMainList);
        } else {
            // Passing null makes covertInfo build a FAIL head with ERR_C10014 and leave the
            // response body unset.
            authorizePlanQueryResponse = covertInfo(request, null);
        }

        // The response reuses the request header, so the business key set in dataCompletion
        // travels back to the caller.
        return StanderResponse.builder()
                .header(request.getHeader())
                .authorizePlanQueryResponse(authorizePlanQueryResponse).build();
    }

    /**
     * @Description: 根据产品代码码表 查找出渠道产品映射表内关于该渠道的产品信息
     * @param request :
     * @return List<String>
     **/
    public List<String> findAuthorizePlanCodeList(StanderRequest request) throws ApisDataCompletionException {
        // Returns null when no active channel user matches the user code; otherwise it returns the
        // plan code of every matching mapping row, possibly none, kept in query order with
        // duplicates left in.
        List<String> planCodeList = new ArrayList<>();
        // 根据userCode获取渠道编码
        String userCode = request.getHeader().getUserCode();
        ApisChannelUser apisChannelUser = new ApisChannelUser();
        apisChannelUser.setUserCode(userCode);
        // Only users not flagged deleted qualify; the entity's non-null fields become equality
        // conditions of the wrapper built next.
        apisChannelUser.setDeleted(ApisChannelUser.DELETE_FLAG_FALSE);
        QueryWrapper userWrapper = new QueryWrapper(apisChannelUser);
        // With throwEx set to false, getOne returns the first of several matching rows instead of
        // throwing, and null when none match.
        apisChannelUser = (ApisChannelUser) apisChannelUserService.getOne(userWrapper, false);
        if (ObjectUtils.isNotEmpty(apisChannelUser)) {
            // 查询所有/部分险种(P070002,P070006,P070001,P070007,P070003,P070004,P090001,P010090) 判断查询条件
            String productCode = request.getAuthorizePlanQueryRequest().getRequestBody().getTypeOfPlan();
            //查询条件之前，转换系统识别产品代码
            String covertProductCode = "";
            ApisChannelProduct apisChannelProduct = new ApisChannelProduct();
            // The channel code is the only condition on the mapping lookup so far; the branches
            // below add the product filter.
            apisChannelProduct.setChannelCode(apisChannelUser.getChannelCode());
            QueryWrapper queryWrapper = null;

            // Exact, case-sensitive comparison: "All" selects every whitelisted product, while any
            // other value, including "all" or null, is treated as a specific plan type to convert.
            if (!TYPE_OF_PLAN.equals(productCode)) {
                //转换入参的type产品代码
                covertProductCode = dataCompletionUtil.convertCode("riskType", productCode);
                //查询数据库传入业务系统产品代码
                if (ObjectUtils.isEmpty(covertProductCode) || !(Arrays.asList(PRODUCT_CODE).contains(covertProductCode))) {
                    // Thrown when the plan type maps to nothing through the riskType code table or
                    // to a product outside PRODUCT_CODE; a value converting to P070002 passes, one
                    // converting to any unlisted code fails here.
                    throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10484.getValue(), ChannelErrorCodeEnum.ERR_C10484.getKey());
                }
                apisChannelProduct.setProductCode(covertProductCode);
                // The wrapper now matches rows carrying both this channel code and the converted
                // product code.
                queryWrapper = new QueryWrapper(apisChannelProduct);

            } else {
                queryWrapper = new QueryWrapper(apisChannelProduct);
                // Adds product_code IN the eight whitelisted codes to the channel-code condition
                // taken from the entity.
                queryWrapper.in("product_code", Arrays.asList(PRODUCT_CODE));
            }
            // Each mapping row contributes its plan code; an empty result yields an empty,
            // non-null list.
            List<ApisChannelProduct> list = apisChannelProductService.list(queryWrapper);
            // 获取计划代码集合
            for (ApisChannelProduct acpt : list) {
                planCodeList.add(acpt.getPlanCode());
            }
            return planCodeList;
        }
        // Distinct from the empty list returned above, though execute handles both the same way.
        return null;


    }


    /**
     * @Description: 报文封装
     * @param request :
     * @param rationMainList :
     * @return AuthorizePlanQueryResponse
     **/
    public AuthorizePlanQueryResponse covertInfo(StanderRequest request, List<ApisPfpRationMain> rationMainList) {
        AuthorizePlanQueryResponse authorizePlanQueryResponse = AuthorizePlanQueryResponse.builder().build();
        //组装响应报文头
        ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
        // Echoes the consumer sequence number from the head set in dataCompletion; a fresh
        // 32-character provider sequence number is generated for every response.
        responseHeadDTO.setConsumerSeqNo(request.getAuthorizePlanQueryRequest().getRequestHead().getConsumerSeqNo());
        responseHeadDTO.setProviderSeqNo(UUID.fastUUID().toString().replaceAll("-", ""));
        // Success depends only on whether any plan rows came back; a null or empty list gives FAIL
        // with ERR_C10014.
        if (ObjectUtils.isNotEmpty(rationMainList) && rationMainList.size() > 0) {
            //业务处理成功
            responseHeadDTO.setAppCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
            responseHeadDTO.setStatus(CommonConstant.FccbResponseCode.SUCCESS);
            responseHeadDTO.setAppMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());
        } else {
            responseHeadDTO.setStatus(CommonConstant.FccbResponseCode.FAIL);
            responseHeadDTO.setAppCode(ChannelErrorCodeEnum.ERR_C10014.getKey());
            responseHeadDTO.setAppMessage(ChannelErrorCodeEnum.ERR_C10014.getValue());
        }
        authorizePlanQueryResponse.setResponseHead(responseHeadDTO);
        // The body is built only when the status stored above reads back as 1; on the FAIL path
        // rationMainList may be null, so the loop below has to stay behind this check.
        if (1 == responseHeadDTO.getStatus()) {
            List<AuthorizePlanDTO> authorizedPlanList = new ArrayList<>();
            AuthorizePlanDTO authorizePlanDTO = null;
            for (ApisPfpRationMain apisPfpRationMain : rationMainList) {
                authorizePlanDTO = AuthorizePlanDTO.builder().build();
                authorizePlanDTO.setPlanCode(apisPfpRationMain.getRationCode());
                authorizePlanDTO.setPlanNameZhs(apisPfpRationMain.getRationName());
                // A missing English name becomes an empty string, while the Chinese name and the
                // status are copied as they are.
                authorizePlanDTO.setPlanNameEn(apisPfpRationMain.getRationEname()==null?"":apisPfpRationMain.getRationEname());
                authorizePlanDTO.setPlanStatus(apisPfpRationMain.getValidStatus());
                // Validity dates are interpreted in the JVM's default time zone when converted, so
                // the same stored value can give a different instant on servers in other zones;
                // both dates must be non-null here.
                authorizePlanDTO.setEffectiveDate(Date.from(apisPfpRationMain.getValidDate().atZone(ZoneId.systemDefault()).toInstant()));
                authorizePlanDTO.setExpireDate(Date.from(apisPfpRationMain.getInvalidDate().atZone(ZoneId.systemDefault()).toInstant()));
                authorizedPlanList.add(authorizePlanDTO);
            }
            // The plan list keeps the order in which the mapper returned the plan rows.
            AuthorizePlanQueryResponseDTO authorizePlanQueryResponseDTO = AuthorizePlanQueryResponseDTO.builder().authorizedPlanList(authorizedPlanList).build();
            authorizePlanQueryResponse.setResponseBody(authorizePlanQueryResponseDTO);
        }

        return authorizePlanQueryResponse;

    }


}

/*
 * Forwards a claim-list query to the core claims API and enriches the returned claims with product
 * data. dataCompletion rejects requests whose claim query, head or body is missing. execute fills
 * the business key, transaction date, transaction ID and user code before delegating to
 * CoreClaimsQueryApi.claimsQuery. beforeReturn leaves the response untouched unless the request is
 * complete, the response body exists and the head reports success. Only then does it normalise
 * tracking numbers and attach ration codes and names looked up by each claim's risk code.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ClaimListInfo;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductMainService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationKindService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisPfpKindClaimExchangeServiceImpl;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsQueryApi;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClaimQueryHandler implements BusinessHandler {


    @Autowired
    private CoreClaimsQueryApi coreClaimsQueryApi;

    @Autowired
    private ApisPfpProductMainService apisPfpProductMainService;

    @Autowired
    private ApisPfpRationKindService apisPfpRationKindService;

    @Autowired
    ApisPfpKindClaimExchangeServiceImpl apisPfpKindClaimExchangeServiceImpl;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // ERR_N00001 is thrown when the request, its claim-list query, or that query's head or
        // body is empty, so execute can dereference head and body without further checks.
        if (checkRequestHeadBodyIsNull(request)) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00001.getValue(), ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // A dashless fast UUID is generated up front but used only when the header carries no
        // business key; an existing key is kept.
        String uuid = UUID.fastUUID().toString().replaceAll("-", "");
        String businessKey = request.getHeader().getBusinessKey();
        request.getHeader().setBusinessKey(ObjectUtil.isNotEmpty(businessKey) ? businessKey : uuid);
        RequestHeadDTO requestHeadDTO = request.getClaimListQueryServiceRequest().getHead();
        // The transaction date is always overwritten with the current time, whereas a
        // caller-supplied transaction ID is kept and replaced only when blank.
        requestHeadDTO.setTransDate(new Date());
        if (StringUtils.isBlank(requestHeadDTO.getTransID())) {
            requestHeadDTO.setTransID(java.util.UUID.randomUUID().toString().replace("-", ""));
        }
        // The user code is copied from the common header into the query body, overwriting any
        // value the body already had.
        request.getClaimListQueryServiceRequest().getBody().setUserCode(request.getHeader().getUserCode());
        return coreClaimsQueryApi.claimsQuery(request);
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        // Each guard returns the response as received, so a partial or failed result reaches the
        // caller unenriched instead of raising an error.
        if (checkRequestHeadBodyIsNull(request)) {
            return response;
        }
        if (checkResponseBodyIsNull(response)) {
            return response;
        }
        if (!checkResponseHeadSuccess(response)) {
            return response;
        }
        // A "Y" flag in any letter case skips both the ration lookup and the tracking-number
        // normalisation below.
        if ("Y".equalsIgnoreCase(request.getClaimListQueryServiceRequest().getBody().getNotQueryGoodInfoFlag())) {
            return response;
        }
        List<ClaimListInfo> claimList = response.getClaimListQueryResponse().getBody().getClaimInfoList();
        // Enrichment works by mutating the ClaimListInfo objects held in the response's own list;
        // the list collected from the stream is not kept.
        claimList.stream().map(e -> {
            //快递单号为null时赋值为""
            e.setTrackingNumber(e.getTrackingNumber() == null ? "" : e.getTrackingNumber());
            if (StringUtils.isNotEmpty(e.getRiskCode())) {
                //根据险种代码查询商品信息
                List<ApisPfpRationMain> rationMains = apisPfpProductMainService.getRationNamesByProductCode(e.getRiskCode());
                // Code and name lists come from the same rationMains in the same order, so
                // goodCode index i pairs with goodName index i; an empty lookup leaves both fields
                // untouched.
                if (ObjectUtil.isNotEmpty(rationMains) && rationMains.size() > 0) {
                    e.setGoodCode(rationMains.stream().map(ApisPfpRationMain::getRationCode).collect(Collectors.toList()));
                    e.setGoodName(rationMains.stream().map(ApisPfpRationMain::getRationName).collect(Collectors.toList()));
                }
            }
            return e;
        }).collect(Collectors.toList());
        return response;
    }

    /**
     * 检查 请求 header|body  是否为null
     *
     * @param request 请求
     * @return true 为null
     */
    private boolean checkRequestHeadBodyIsNull(StanderRequest request) {
        if (ObjectUtil.isEmpty(request) || ObjectUtil.isEmpty(request.getClaimListQueryServiceRequest()) ||
                ObjectUtil.isEmpty(request.getClaimListQueryServiceRequest().getHead()) || ObjectUtil.isEmpty(request.getClaimListQueryServiceRequest().getBody())) {
            return true;
        }
        return false;
    }

    /**
     * 检查 返回参数body  是否为null
     *
     * @param standerResponse 返回参数
     * @return true 为null
     */
    private boolean checkResponseBodyIsNull(StanderResponse standerResponse) {
        if (standerResponse.getClaimListQueryResponse() == null || standerResponse.getClaimListQueryResponse().getBody() == null) {
            return true;
        }
        return false;
    }

    /**
     * 检查 返回参数head 是否为成功
     *
     * @param standerResponse 返回参数
     * @return true 成功
     */
    private boolean checkResponseHeadSuccess(StanderResponse standerResponse) {
        // Success means the head's responseCode equals the string "1"; a missing response or head
        // counts as failure.
        if (standerResponse.getClaimListQueryResponse() != null && standerResponse.getClaimListQueryResponse().getHead() != null && String.valueOf(1).equals(standerResponse.getClaimListQueryResponse().getHead().getResponseCode())) {
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any element of array1 is a key of the map built from array2, taking
     * time linear in both sizes. A hit is detected by a non-null map value, so a null element
     * never matches, and either list being empty gives false.
     */
    public boolean hasIntersectionByHashMap(List<String> array1, List<String> array2) {
        HashMap<String, String> map = new HashMap<String, String>();

        //遍历第二个数组，将它的元素放hash表中
        for (String str : array2) {
            map.put(str, str);
        }

        //遍历第一个数组中的元素，在Hash表中查找
        for (String str : array1) {
            String value = map.get(str);
            if (value != null) {//找到，直接返回
                return true;
            }
        }
        return false;
    }

}

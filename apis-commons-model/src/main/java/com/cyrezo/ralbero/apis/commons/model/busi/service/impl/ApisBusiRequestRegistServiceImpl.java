/*
 * Builds and looks up request registration records for a claim open-bill exchange. Most methods
 * pass a requestId or registNo straight to a custom mapper query and return its result unchanged,
 * with no checks of their own. getApisBusiRequestRegist copies fields from a request and its
 * response into a new entity without saving it, so storing it takes a separate call such as
 * addRequestRegistNo. Save, list and the other generic methods come from ServiceImpl.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiRequestRegistMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApisBusiRequestRegistServiceImpl extends ServiceImpl<ApisBusiRequestRegistMapper, ApisBusiRequestRegist> implements ApisBusiRequestRegistService {

    /**
     * Field-injected mapper used by every custom lookup and by the insert here; the generic
     * methods inherited from ServiceImpl go through that class's own mapper reference.
     */
    @Autowired
    ApisBusiRequestRegistMapper apisBusiRequestRegistMapper;


    @Override
    public String getRegistNoByRequestId(String requestId) {
        // Passes the id straight through; a null or blank requestId is not checked here and
        // reaches the query as it is.
        return apisBusiRequestRegistMapper.getRegistNoByRequestId(requestId);
    }

    @Override
    public String getRequestIdByRegistNo(String registNo) {
        return apisBusiRequestRegistMapper.getRequestIdByRegistNo(registNo);
    }

    @Override
    public int addRequestRegistNo(ApisBusiRequestRegist apisBusiRequestRegist) {
        // Returns the insert's affected row count, not the generated id.
        return apisBusiRequestRegistMapper.insert(apisBusiRequestRegist);
    }

    @Override
    public ApisBusiRequestRegist getApisBusiRequestRegist(StanderRequest request, StanderResponse response) {

        // Always returns a new, unsaved object, even when both request and response are null.
        // Fields whose source is missing stay null.
        ApisBusiRequestRegist apisBusiRequestRegist = new ApisBusiRequestRegist();

        //请求
        if (ObjectUtil.isNotNull(request) && ObjectUtil.isNotNull(request.getClaimOpenBillServiceRequest())) {
            //信息头
            if (ObjectUtil.isNotNull(request.getClaimOpenBillServiceRequest().getHead()) && StringUtils.isNotBlank(request.getClaimOpenBillServiceRequest().getHead().getTransID())) {
                // Request fields are copied only when transID is not blank. A request with a blank
                // transID gives no requestId, userCode or body fields.
                apisBusiRequestRegist.setRequestId(request.getClaimOpenBillServiceRequest().getHead().getTransID());
                // userCode comes from the head's user field, not from the body.
                apisBusiRequestRegist.setUserCode(request.getClaimOpenBillServiceRequest().getHead().getUser());
                //信息体
                if (ObjectUtil.isNotNull(request.getClaimOpenBillServiceRequest().getBody())) {
                    // The body's reportType is stored as channelType; because the names differ,
                    // search for reportType when tracing this value.
                    apisBusiRequestRegist.setChannelType(request.getClaimOpenBillServiceRequest().getBody().getReportType());
                    apisBusiRequestRegist.setPolicyNo(request.getClaimOpenBillServiceRequest().getBody().getPolicyNo());
                    apisBusiRequestRegist.setDamageResult(request.getClaimOpenBillServiceRequest().getBody().getDamageResult());
                    if (ObjectUtil.isNotNull(request.getClaimOpenBillServiceRequest().getBody().getRegist())
                            && ObjectUtil.isNotNull(request.getClaimOpenBillServiceRequest().getBody().getRegist().getRegistInfo())) {
                        // channelCode is set only when both regist and registInfo are present, and
                        // it is taken from reportChannel.
                        apisBusiRequestRegist.setChannelCode(request.getClaimOpenBillServiceRequest().getBody().getRegist().getRegistInfo().getReportChannel());
                    }
                }
            }
        }

        //响应
        if (ObjectUtil.isNotNull(response) && ObjectUtil.isNotNull(response.getClaimOpenBillServiceResponse())
                && ObjectUtil.isNotNull(response.getClaimOpenBillServiceResponse().getBody())
                && StringUtils.isNotBlank(response.getClaimOpenBillServiceResponse().getBody().getRegistNo())) {

            // Response fields are filled independently of the request part and only when registNo
            // is not blank. A result can therefore have a requestId and no registNo, or the other
            // way round.
            apisBusiRequestRegist.setRegistNo(response.getClaimOpenBillServiceResponse().getBody().getRegistNo());
            // claimNo, currency, sumRealPay and endCaseNo are copied as they are, even when null,
            // once registNo is present.
            apisBusiRequestRegist.setClaimNo(response.getClaimOpenBillServiceResponse().getBody().getClaimNo());
            apisBusiRequestRegist.setCurrency(response.getClaimOpenBillServiceResponse().getBody().getCurrency());
            apisBusiRequestRegist.setSumRealPay(response.getClaimOpenBillServiceResponse().getBody().getSumRealPay());
            apisBusiRequestRegist.setEndCaseNo(response.getClaimOpenBillServiceResponse().getBody().getEndCaseNo());
            // externalID in the response becomes externalId on the entity.
            apisBusiRequestRegist.setExternalId(response.getClaimOpenBillServiceResponse().getBody().getExternalID());
        }

        return apisBusiRequestRegist;
    }

    @Override
    public String findRequestRegistByRequestId(String transID) {
        // Takes a transID but passes it as the requestId argument, and returns a String rather
        // than the whole entity.
        return apisBusiRequestRegistMapper.findRequestRegistByRequestId(transID);
    }

    /**
     * 根据requestId获取ApisBusiRequestRegist对象
     * @param requestId requestId
     * @return ApisBusiRequestRegist
     */
    @Override
    public ApisBusiRequestRegist getByRequestId(String requestId) {
        // Returns the whole entity rather than a String, unlike getRegistNoByRequestId.
        return apisBusiRequestRegistMapper.getByRequestId(requestId);
    }

    @Override
    public ApisBusiRequestRegist getByRegistNo(String registNo) {
        // Counterpart of getByRequestId, keyed on registNo instead.
        return apisBusiRequestRegistMapper.getByRegistNo(registNo);
    }
    
    @Override
    public int updateInspectUniqueId(String registNo, String inspectUniqueId) {
        // Returns the mapper's int unchanged, so a caller that must know whether a row changed has
        // to check it.
        return apisBusiRequestRegistMapper.updateInspectUniqueId(registNo, inspectUniqueId);
    }
}

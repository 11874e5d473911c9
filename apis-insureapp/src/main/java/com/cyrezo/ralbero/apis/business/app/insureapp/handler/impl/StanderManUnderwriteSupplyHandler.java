/*
 * Handles a supplement to a manual-underwriting order for an agency policy. dataCompletion first
 * validates the supplement payload. It then checks that a matching order exists, that its status
 * is "5", and that every insured underwriting id in the request has a stored insured record. Any
 * failed check throws ApisBusinessException with a channel error code. execute repeats none of
 * these checks, so it relies on dataCompletion having run first; it saves the supplement through
 * ManUnderwriteService and echoes the agency policy reference back.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import com.cyrezo.ralbero.apis.business.app.insureapp.service.ManUnderwriteService;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.utils.ValidatorsUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteSupplyInsured;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteSupplyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.underwrite.ManUnderwriteSupplyResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwInsured;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwInsuredService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwOrderService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderManUnderwriteSupplyHandler implements BusinessHandler {

    @Autowired
    ValidatorsUtils validatorsUtils;

    @Autowired
    ApisBusiUwOrderService apisBusiUwOrderService;

    @Autowired
    ManUnderwriteService manUnderwriteService;

    @Autowired
    ApisBusiUwInsuredService apisBusiUwInsuredService;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // Field-level validation of the payload runs before the business checks, so those checks
        // read an already validated request.
        validatorsUtils.valid(request.getManUnderwriteSupplyRequest());
        // The request is returned unchanged; this step only rejects a request and never fills in
        // data.
        checkBusiness(request);
        return request;
    }

    /**
     * 校验该保单是否能建立补录
     * @param request
     */
    private void checkBusiness(StanderRequest request) throws ApisBusinessException {
        // The order is looked up by three keys: agency policy reference, agency code and the user
        // code from the request header.
        ManUnderwriteSupplyRequest supplyRequest = request.getManUnderwriteSupplyRequest();
        //校验该保单是否能补录
        ApisBusiUwOrder order = apisBusiUwOrderService.getByAgent(supplyRequest.getAgencyPolicyRef(),supplyRequest.getAgencyCode(),request.getHeader().getUserCode());
        //1 无此订单支持补录进行确认   2 订单未进行人工核保结论录入操作  3 有需要补录的被保人，但是没有这些被保人
        if (ObjectUtils.isEmpty(order)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10717.getValue(),ChannelErrorCodeEnum.ERR_C10717.getKey());
        } else if (!order.getStatus().equals("5")) {
            // The status is compared as the string "5"; any other value is rejected with
            // ERR_C10718.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10718.getValue(), ChannelErrorCodeEnum.ERR_C10718.getKey());
        }
        // Requested underwriting ids are kept in request order so that any error message lists
        // them in the same order.
        List<String> uwIdList = supplyRequest.getInsuredList()
                .stream()
                .map(ManUnderwriteSupplyInsured::getInsuredUwId)
                .collect(Collectors.toList());
        List<ApisBusiUwInsured> insuredList = apisBusiUwInsuredService.listByUwIds(uwIdList);
        if (ObjectUtils.isEmpty(insuredList)) {
            // When nothing matches, every requested id is reported as missing.
            String notExistUwIds = String.join(",", uwIdList);
            // The "##" placeholder in the error text is replaced by the comma-joined missing ids.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10719.getValue().replace("##",notExistUwIds),ChannelErrorCodeEnum.ERR_C10719.getKey());
        } else if (insuredList.size() < uwIdList.size()) {
            // A partial match is found by comparing counts: the stored ids are gathered so that
            // the missing ones can be picked out of the requested list.
            List<String> existUwIds = insuredList.stream()
                    .map(ApisBusiUwInsured::getUwId)
                    .collect(Collectors.toList());
            // For example, if A,B,C are requested and only A is stored, the message receives
            // "B,C".
            String notExistUwIds = uwIdList.stream().filter(uwId -> !existUwIds.contains(uwId))
                    .collect(Collectors.joining(","));
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10719.getValue().replace("##",notExistUwIds),ChannelErrorCodeEnum.ERR_C10719.getKey());
        }

    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The whole request goes to saveSupply; its boolean result alone decides between success
        // and ERR_C10006.
        boolean flag = manUnderwriteService.saveSupply(request);
        if (flag) {
            // The success response carries only the agency policy reference taken from the
            // request.
            ManUnderwriteSupplyResponse response = ManUnderwriteSupplyResponse
                    .builder()
                    .agencyPolicyRef(request.getManUnderwriteSupplyRequest().getAgencyPolicyRef())
                    .build();
            return StanderResponse
                    .builder()
                    .manUnderwriteSupplyResponse(response)
                    .build();
        }else {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(),ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }
}

/*
 * Cancels a manual underwriting order. dataCompletion validates the cancel request bean.
 * checkBusiness then finds the order by agency policy reference and the header's user code,
 * rejecting it when the order is missing or its status is 10 or 11. execute builds the order
 * number, asks ManUnderwriteService to push the cancellation to the supplier, and only on success
 * sets the order and its insured records to status 11. On success it returns the agency reference;
 * on failure it throws ERR_C10725.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import com.cyrezo.ralbero.apis.business.app.insureapp.service.ManUnderwriteService;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.utils.ValidatorsUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.underwrite.ManUnderwriteCancelResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwInsuredService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwOrderService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderManUnderwriteCancelHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(StanderManUnderwriteCancelHandler.class);
    @Autowired
    ValidatorsUtils validatorsUtils;
    @Autowired
    ApisBusiUwOrderService apisBusiUwOrderService;
    @Autowired
    ApisBusiUwInsuredService apisBusiUwInsuredService;
    @Autowired
    ManUnderwriteService manUnderwriteService;

    @Override
    public StanderRequest dataCompletion(StanderRequest standerRequest) throws ApisBusinessException {
        validatorsUtils.valid(standerRequest.getManUnderwriteCancelRequest());
        checkBusiness(standerRequest);
        return standerRequest;
    }

    private void checkBusiness(StanderRequest standerRequest) throws ApisBusinessException {
        // The order is looked up by the agency reference and the header's user code; the middle
        // argument is passed as null.
        ApisBusiUwOrder uwOrder = apisBusiUwOrderService.getByAgent(standerRequest.getManUnderwriteCancelRequest().getAgencyPolicyRef(), null,
                standerRequest.getHeader().getUserCode());
        if (ObjectUtils.isEmpty(uwOrder)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10717.getValue(),ChannelErrorCodeEnum.ERR_C10717.getKey());
        }
        // Status 11 is what execute writes after a successful cancel, so a repeated cancel of the
        // same order is refused here along with status 10.
        if ("10".equals(uwOrder.getStatus())
         || "11".equals(uwOrder.getStatus())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10724.getValue(),ChannelErrorCodeEnum.ERR_C10724.getKey());
        }
    }

    @Override
    public StanderResponse execute(StanderRequest standerRequest) throws ApisBusinessException {
        // The order number is the user code followed directly by the agency reference, for example
        // user U01 and reference P9 give U01P9.
        String orderNo = standerRequest.getHeader().getUserCode() + standerRequest.getManUnderwriteCancelRequest().getAgencyPolicyRef();
        boolean push = manUnderwriteService.cancelPush(orderNo);
        if (push) {
            log.warn("订单号【{}】人工核保撤销订单推送供应商,成功", orderNo);
            // Local statuses change only after the supplier push has returned true, the order
            // first and then its insured records. A failed push leaves both unchanged.
            apisBusiUwOrderService.updateStatus(orderNo, "11");
            apisBusiUwInsuredService.updateStatusByOrderNo(orderNo, "11");
            ManUnderwriteCancelResponse response = ManUnderwriteCancelResponse.builder()
                    .agencyPolicyRef(standerRequest.getManUnderwriteCancelRequest().getAgencyPolicyRef()).build();
            return StanderResponse.builder().manUnderwriteCancelResponse(response).build();
        } else {
            log.warn("订单号【{}】人工核保撤销订单推送供应商,失败", orderNo);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10725.getValue(),ChannelErrorCodeEnum.ERR_C10725.getKey());
        }
    }
}

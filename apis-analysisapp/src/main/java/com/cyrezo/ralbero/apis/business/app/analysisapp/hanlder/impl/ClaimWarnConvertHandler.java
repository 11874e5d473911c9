/*
 * Builds a warning record from a claim report object and an error. Identifiers are read from the
 * report by property name, so the report is only passed as Object. The channel user and channel
 * code are resolved from the product code found for the report's order number. The whole report is
 * also kept as JSON in the remark.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.impl;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.WarnConvertHandler;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.ChannelUserConfigUtil;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.ReflectUtil;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 理赔警告报表处理器
 */
@Component
public class ClaimWarnConvertHandler implements WarnConvertHandler {

    @Autowired
    ChannelUserConfigUtil channelUserConfigUtil;

    @Autowired
    ApisBusiMxAddInsuredVoucherService apisBusiMxAddInsuredVoucherService;

    @Override
    public ApisBusiWarnData warnDataConvert(Object uwReported, String errorCode, String errorMessage) {
        String policyNo = ReflectUtil.getValueByName(uwReported, "policyNo");
        String mxPolicyNo = ReflectUtil.getValueByName(uwReported, "mxPolicyNo");
        String contractNo = ReflectUtil.getValueByName(uwReported, "contractNo");
        String mxReportNo = ReflectUtil.getValueByName(uwReported, "mxReportNo");
        String orderNo = ReflectUtil.getValueByName(uwReported, "orderNo");
        ApisBusiWarnData warnData = new ApisBusiWarnData();
        //①渠道数据获取
        String mxProductCode = apisBusiMxAddInsuredVoucherService.getMxProductCodeByOrderNo(orderNo, "YKF");
        String userCode = channelUserConfigUtil.getUserCode(mxProductCode);
        warnData.setUserCode(userCode);
        // The same user code fills both the owner field and the creator field.
        warnData.setCreator(userCode);
        warnData.setChannelCode(channelUserConfigUtil.getChannelCode(mxProductCode));
        warnData.setChannelName(channelUserConfigUtil.getChannelName());
        // ②其他固定数据
        warnData.setAgencyPolicyRef(mxPolicyNo);
        warnData.setProposalNo(contractNo);
        warnData.setPolicyNo(policyNo);
        warnData.setApplicantList(mxReportNo);
        // ③异常数据
        warnData.setRespondentList(orderNo);
        warnData.setErrorCode(errorCode);
        warnData.setErrorMessage(errorMessage);
        // Serializing the whole report keeps every field, including those not mapped to the
        // columns above.
        warnData.setRemark(JSON.toJSONString(uwReported));
        return warnData;
    }
}

package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * @Description 扣款通知
 */
@Data
public class NoticeDetailDTO {
    /**扣款申请号*/
    private String businessNo;
    /**支付计划号*/
    @JsonProperty("planSerialNO")
    private String planSerialNo;
    /**总单号**/
    private String totalSerialNo;
    /**保单号**/
    private String policyNo;
    /**批改序号**/
    private String endorseSeqNo;
    /**签约方式**/
    private String contractMethod;
    /**签约时间**/
    private String contractTime;
    /**签约状态**/
    private String status;
    /**签约单号*/
    private String contractCode;
}

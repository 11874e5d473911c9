/*
 * Describes a refund confirmation query: payment method, pay-before-confirm flag, remark, record
 * count and RefundPayInfoVo details, with the count a separate string nothing keeps equal to the
 * list size.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Builder
@Data
@AllArgsConstructor
public class RefundConfirmQueryResponseBodyVo implements Serializable{
    //支付方式
    private String payWay;
    //是否先支付后确认标记
    private String flag;
    //备注
    private String remark;
    //记录条数
    private String size;
    //详细信息
    List<RefundPayInfoVo> refundPayInfoVos;

}

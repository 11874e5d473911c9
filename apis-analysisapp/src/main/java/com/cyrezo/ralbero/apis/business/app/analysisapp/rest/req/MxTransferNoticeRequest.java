package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 转账结果通知入参
 */

@Data
public class MxTransferNoticeRequest {

    /** 项目代码 **/
    @NotBlank(message = "项目代码不能为空")
    @JSONField(name = "projectCode")
    private String mxProjectCode;

    /** 账单类型 **/
    @NotBlank(message = "帐单类型不能为空")
    private String billType;

    /** 转账日期 **/
    @NotNull(message = "转账日期不能为空")
    private LocalDateTime paymentTime;

    /** 转账金额 **/
    @NotNull(message = "转账金额不能为空")
    @JSONField(name = "paymentAmount")
    private BigDecimal paymentAmt;

    /** 转账批次号 **/
    @NotBlank(message = "转账批次号不能为空")
    private String transactionNo;

    /** 订单总数量 **/
    @NotBlank(message = "订单总数量不能为空")
    private String totalNumber;

    /** 转账结果通知订单 **/
    @Valid
    @NotNull(message = "转账结果通知订单不能为空")
    private List<MxTransferNoticeOrder> orderList;

}

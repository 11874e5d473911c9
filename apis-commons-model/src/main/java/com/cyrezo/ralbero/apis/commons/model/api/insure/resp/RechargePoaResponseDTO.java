package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 充值响应信息
 */
@Builder
@Data
@AllArgsConstructor
public class RechargePoaResponseDTO implements Serializable {


    //运营机构代码
    private String agencyCode;

    //充值流水号
    private String transFlowId;

    //充值类型
    private String transType;

    //充值金额
    private String transAmt;

    //充值交易日期
    private Date transDate;

    //客户资金账号
    private String customerAccount;

    //产品代码
    private String product;

    //用户代码
    private String userCode;


}

package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

//风险管理-请求参数
@Data
public class ZYBXRiskManagementRequestDTO {
    //系统编号
    private String systemId;
    //token	系统认证
    private String token;
    //参数	数据编码
    private String productRef;
    //参数	 1.总保费，总的参投保份数的总保费（冠称保险）
    //2.百万医疗：主险保费+有责任且个人共保的附加险保费   3.意外险：保单内可投保人的总保费之和
    private Double insuredPremium;
    //参数	     受益人数*保额
    private Double insuredAmount;
    //参数	      意外理赔金额
    private Double claimAmount;
    //参数	        保单号
    private String policyNo;
    //参数	        理赔编号
    private String claimRef;
    //参数   投保人信息  特殊化参数,根据类型不同会进行切换 解析时,根据bussinessType类型进行转换处理
    private ZYBXRiskManagementAccidentData data;

    // 回调地址
    private String url;

    // 业务类型:accidental_insurance 意外险  splmed_insurance  特定医疗险
    private String bussinessType;

    //订单编号(请求最基本信息)
    private String orderNo;

    //投保人数
    private Integer insuredNum;
}

package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

/**
 * 付款人资料变更平台请求
 **/
@Data
public class PayerInfoChangeRequest {

    //报文单证号，报文单个单证的平台流水号
    private String batchNo;
    //报文总流水号
    private String totalSerialNo;

    //保单或批单号
    private String endorseNo;

    //受益人ID
    private String payeeId;
    //结算单号
    private String settleNo;

    //扣款期次
    private String chargeTimes;

    //付款方式
    private String payMethodCode;

    //银行帐号
    private String bankAccountNo;
    //银行账户名称
    private String bankAccountName;

    //开户银行代码
    private String bankCode;
    //开户银行具体省市网点名称
    private String bankName;
    //银行对象类别
    private String bankObjectType;

    //开户银行SWIFT码
    private String bankSwift;
    //银行所在省级区划代码
    private String bankProvinceCode;
    //银行所在地区县市级区划代码
    private String bankCityCode;

    //付款人证件类型
    private String identifyType;

    //付款人证件号码
    private String identifyNumber;

    //付款人手机
    private String mobileNo;

    //是否接受短信
    private String acceptSms;

    //备注
    private String remark;
}

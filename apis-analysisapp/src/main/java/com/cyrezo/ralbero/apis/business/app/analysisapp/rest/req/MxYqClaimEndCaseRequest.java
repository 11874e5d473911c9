package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import lombok.Data;

@Data
public class MxYqClaimEndCaseRequest {
    private String projectCode; //项目代码

    /**
     * 要素1：报案号码
     */
    private String reportNo;
    /**
     * 要素1：对方平台报案号码
     */
    private String mxReportNo;
    /**
     * 要素2：保险合同编号
     */
    private String contractNo;

    /**
     * 要素3：投保单号码
     */
    private String policyNo;

    /**
     * 要素3：对方平台投保单号码
     */
    private String mxPolicyNo;
    /**
     * 0 结案无理赔
     * <br/>
     * 3-结案给付
     */
    private Integer claimStatus;
    /**
     * 结案原因，结案状态非“0 结案无理赔”时无效
     * <br/>
     * 0 理赔款已收     1 拒赔连带撤案
     * <br/>
     * 2客户自行理赔     3 无法正常联系
     * <br/>
     * 4客户拒绝服务     5 无索赔资料
     * <br/>
     * 6 责任不成立     7 责任免除
     * <br/>
     * 8 无保险保障      9 不属于保险事故
     * <br/>
     * 10 出险时资料缺失不能证明事故真实性或保险责任范围
     * <br/>
     * 11 拒赔不撤案    12 正在核赔
     * <br/>
     * 13 客户自行向责任人索赔 14 其他事故无关
     */
    private String reason;
    /**
     * 支付类型对象
     */
    private MxYqClaimEndCasePaymentInfo paymentInfo;
}

package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.Data;

import java.util.Date;

/**
 * Amounts are Double; use BigDecimal.valueOf when filling BigDecimal fields. The tjsj getter
 * returns the stored mutable Date.
 */
@Data
public class LitigationPolicyDto {
    //诉讼保全系统主键
    private String dbid;
    //案号
    private String ah;
    //案件类型
    private String ajlx;
    //案由
    private String ay;
    //保单号码
    private String bdh;
    //保全类别
    private String bqlb;
    //保全类型
    private String bqlx;
    //保险公司
    private String bxgs;
    //风险期间
    private String fsqj;
    //法院编码
    private String fybm;
    //申请担保金额
    private Double sqdbje;
    //担保费用
    private Double dbfy;
    //提交时间
    private Date tjsj;

}

package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

@Data
public class ZYBXSupplementaryMedicalCheckDTO {

    //是否存在异常
    private String abnormalCheck;
    //是否有过理赔案件
    private String abnormalPayment;
    //重大疾病付费情况
    private String majorDiseasePayment;
    //特定疾病付费情况
    private String specDiseasePayment;
    //慢性病付费情况
    private String chronicDiseasePayment;
    //累计付费次数
    private String accumulativePaymentCount;
    //累计付费金额
    private String accumulativePaymentMoney;
    //分页查询编码
    private String pageQueryCode;
    //标签（案件通过日期）
    private String tagDate;
    //分页 显示页码 和 导航
    private String displayPage;
}

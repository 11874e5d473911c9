package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

@Data
public class ZYBXMajorDiseaseCheckDTO {

    //是否存在异常
    private String abnormalCheck;
    //是否有过理赔案件
    private String abnormalPayment;
    //重大疾病付费情况
    private String majorDiseasePayment;
    //慢性病付费情况
    private String chronicDiseasePayment;
    //申请重疾保障情况
    private String majorDiseaseMoney;
    //是否存在跨公司投保
    private String multiCompany;
    //投保是否太过密集
    private String dense;
    //存在特定疾病特定理赔案件
    private String specDiseasePayment;
    //分页查询编码
    private String pageQueryCode;
    //标签(案件通过日期)
    private String tagDate;
    //分页 显示页码 和 总页面
    private String displayPage;
}

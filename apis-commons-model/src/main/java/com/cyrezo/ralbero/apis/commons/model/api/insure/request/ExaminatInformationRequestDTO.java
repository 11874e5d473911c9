/*
 * Holds the examination details for one policy: the health-declaration underwriting conclusion,
 * the physical-exam result, the report and the report image location.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Built through the builder or the all-arguments constructor only.
 */
@Data
@AllArgsConstructor
@Builder
public class ExaminatInformationRequestDTO {

    //    保单号
    private String policyNo;

    //    健告录入核保结论
    private String healthInformation;

    //    体检结论
    private String phyExamResult;

    //    体检报告
    private String phyExamReport;

    //    报告图片上传
    private String phyExamReportUrl;
}

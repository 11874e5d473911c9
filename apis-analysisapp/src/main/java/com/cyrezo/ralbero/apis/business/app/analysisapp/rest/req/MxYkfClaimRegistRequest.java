/*
 * Request body for filing a claim, checked by Bean Validation when the caller validates it, with
 * accessors, equals and toString generated by Lombok @Data. Every field is required except
 * medicineList, and each media entry is validated in turn.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @desc 立案请求类
 */
@Data
public class MxYkfClaimRegistRequest {
    @NotBlank(message = "镁信报案号不能为空")
    private String mxReportNo;

    @NotBlank(message = "购药订单号不能为空")
    private String orderNo;

    @NotBlank(message = "保司团单号不能为空")
    private String contractNo;

    @NotBlank(message = "镁信个人凭证号不能为空")
    private String mxPolicyNo;

    @NotBlank(message = "保司个人凭证号不能为空")
    private String policyNo;

    @NotBlank(message = "出险摘要不能为空")
    private String context;

    @NotBlank(message = "出险详细地址不能为空")
    private String accidentAddress;

    @NotBlank(message = "出险省编码不能为空")
    private String accidentProvince;

    @NotBlank(message = "出险市编码不能为空")
    private String accidentCity;

    @NotBlank(message = "出险区编码不能为空")
    private String accidentDistrict;

    @NotNull(message = "理赔申请金额不能为空")
    private Integer appClaimAmount;

    /**
     * Only non-blankness is checked for both time strings. Their format is not validated here.
     */
    @NotBlank(message = "报案时间不能为空")
    private String reportTime;

    @NotBlank(message = "出险时间不能为空")
    private String damageTime;

    @NotNull(message = "保费不能为空")
    private Integer premium;

    @NotBlank(message = "报案人手机号不能为空")
    private String phoneNo;

    @Valid
    @NotNull(message = "多媒体文件列表不能为空")
    private List<MxYkfClaimRegistMedia> mediaList;

    private List<MxYkfClaimRegistMedicine> medicineList;
}

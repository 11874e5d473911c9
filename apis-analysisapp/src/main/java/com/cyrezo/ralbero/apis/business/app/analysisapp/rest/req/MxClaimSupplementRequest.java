/*
 * Request body that attaches supplementary media to a claim that has already been reported,
 * identified by both sides' report numbers and personal voucher numbers. Validation rejects a
 * request when any annotated string is null or only whitespace, or when the media list is null.
 * @Valid also applies each media entry's own constraints.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MxClaimSupplementRequest {

    // 镁信报案号
    @NotBlank(message = "镁信报案号不能为空")
    private String mxReportNo;

    // 保司报案号
    @NotBlank(message = "保司报案号不能为空")
    private String reportNo;

    /**
     * This is the only field without a constraint, so it may arrive null or blank and still pass
     * validation.
     */
    private String contractNo;

    // 镁信个人凭证号
    @NotBlank(message = "镁信个人凭证号不能为空")
    private String mxPolicyNo;

    // 保司个人凭证号
    @NotBlank(message = "保司个人凭证号不能为空")
    private String policyNo;

    // 多媒体列表
    @Valid
    @NotNull(message = "多媒体列表不能为空")
    private List<MxYkfClaimRegistMedia> mediaList;
}

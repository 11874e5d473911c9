package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 投保人
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SubmitToZzInsuredDTO {

    /** 投保人姓名 */
    private String name;

    /** 投保人证件类型 */
    private String idType;

    /** 投保人证件号 */
    private String idNo;

    /** 身高 */
    private BigDecimal height;

    /** 体重 */
    private BigDecimal weight;

    /** 附加信息 */
    private String addInfo;

    /** 职业 */
    private String profession;

    /** 投保信息列表 */
    private List<SubmitToZzRiskDTO> riskList;

    /** 健告列表 */
    private List<SubmitToZzHealthNoticeDTO> healthNoticeList;

    /** 附件信息 */
    private List<SubmitToZzAttachmentDTO> attachmentList;
}

package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 险种责任信息
 */
@AllArgsConstructor
@Builder
@Data
@ToString
public class BenefitDTO {

    /** 责任代码 */
    private String benefitCode;

    /** 责任名称 */
    private String benefitNameZhs;

    /** 责任名称英文 */
    private String benefitNameEn;

    /** 保额 */
    private Double sumInsured;

    /** 顺序号 */
    private String sortOrder;

    /** 备注 */
    private String remark;

    /** 损失类型 */
    private String lossType;

    /** 损失类型编码 */
    private String lossTypeCode;
}

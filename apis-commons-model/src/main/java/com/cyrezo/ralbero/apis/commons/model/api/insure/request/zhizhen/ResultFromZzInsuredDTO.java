/*
 * Holds one insured person's underwriting outcome: identity fields and the list of conclusions
 * carry Bean Validation constraints, while the reasons, extra fee rate and expiry time are
 * optional. Spring binding and Jackson both read and write the expiry in the compact
 * yyyyMMddHHmmss form.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 被保人节点
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ResultFromZzInsuredDTO {
    /**
     * NotBlank rejects null, empty and whitespace-only values with the given message.
     */
    @NotBlank(message = "姓名不能为空")
    private String name;

    @NotBlank(message = "证件类型不能为空")
    private String idType;

    @NotBlank(message = "证件编号不能为空")
    private String idNo;

    @NotNull(message = "核保结论数组不能为空")
    private List<ResultFromZzInsuredResultDTO> uwResultList;

    /**
     * 核保原因
     */
    private String uwRsReason;

    /**
     * 核保原因
     */
    private String psRs;

    private String exceptReason;

    private String limitReason;

    /**
     * BigDecimal keeps the rate exact, and the field may be null.
     */
    private BigDecimal addFeeRate;

    /**
     * 核保返回结果过期时间 yyyyMMddHHmmss
     */
    @DateTimeFormat(pattern = "yyyyMMddHHmmss")
    @JsonFormat(pattern = "yyyyMMddHHmmss")
    private Date uwExpireTime;
}

/*
 * Request body naming a policy by its number and listing the basic-policy records to modify.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * Fields left unset through the builder or the no-args constructor stay null.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BasicsPolicyModifyRequestDTO {
    /**
     * 保单号
     */
    private String policyNo;
    /**
     * 基础保单信息列表
     */
    private List<BasicsPolicyModifyDTO> basicsPolicy;
}

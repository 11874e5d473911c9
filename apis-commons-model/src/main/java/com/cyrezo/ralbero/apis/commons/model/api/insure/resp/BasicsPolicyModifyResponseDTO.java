/*
 * Carries a modified policy's number and its modification flag, both kept as plain strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok adds accessors, a builder, and both constructors.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BasicsPolicyModifyResponseDTO {
    /**
     * 保单号
     */
    private String policyNo;
    /**
     * 修改标志
     */
    private String modifyFlag;
}

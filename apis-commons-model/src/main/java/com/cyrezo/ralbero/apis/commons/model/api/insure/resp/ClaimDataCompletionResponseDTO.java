/*
 * Lombok data object pairing an external ID with a business number for claim data completion.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 保险公司理赔数据补全信息
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
@ToString
public class ClaimDataCompletionResponseDTO{
    /**
     * Both strings stay null unless set.
     */
    private String externalID;
    private String businessNo;

}

/*
 * Agent holds an agent code and name as a plain data holder in a sale-management response body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals/hashCode, a builder and both constructors; unset fields stay
 * null.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Agent {
    /**
     * ๆฏไฟกๆฅญๅกๆนๆก็ผ็ 
     */
    private String agentCode;

    /**
     * ๆฏไฟกๆฅญๅกๆนๆกๅๅญ
     */
    private String agentName;
}

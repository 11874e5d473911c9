/*
 * Shared ResponseHead plus a body kept as a raw String that is left unparsed here.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response;

import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.head.ResponseHead;
import lombok.Data;

@Data
public class AgentListResponse {

    private ResponseHead head;

    private String body;
}

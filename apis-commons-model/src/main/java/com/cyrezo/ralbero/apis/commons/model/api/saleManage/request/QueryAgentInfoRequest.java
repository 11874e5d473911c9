/*
 * Agent-info query built from the shared RequestHead and the generic RequestBody, the same body
 * type that QueryProductsInfoRequest uses, so only the class name tells the two apart.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.request;

import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body.RequestBody;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.head.RequestHead;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueryAgentInfoRequest {

    private RequestHead head;

    private RequestBody body;
}

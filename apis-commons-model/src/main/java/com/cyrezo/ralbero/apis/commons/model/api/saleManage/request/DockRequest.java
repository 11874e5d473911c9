/*
 * Sale-manage request pairing the shared RequestHead with a DockRequestBody; it differs from the
 * other request envelopes in this package only in its body type.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.request;

import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body.DockRequestBody;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.head.RequestHead;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DockRequest {

    private RequestHead head;

    private DockRequestBody body;
}

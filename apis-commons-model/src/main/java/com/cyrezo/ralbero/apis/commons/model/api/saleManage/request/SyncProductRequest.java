/*
 * Product sync request with the shared RequestHead and a SyncProductRequestBody; with no builder
 * declared, it is filled through setters after the no-arg constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.request;

import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body.SyncProductRequestBody;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.head.RequestHead;
import lombok.Data;

@Data
public class SyncProductRequest {

    private RequestHead head;

    private SyncProductRequestBody body;
}

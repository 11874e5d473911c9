/*
 * List query pairing the shared RequestHead with a BDInfoListRequest body; Lombok provides the
 * builder and both constructors, so it can be built or filled through setters.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.request;

import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body.BDInfoListRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.head.RequestHead;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueryBdInfoListRequest {

    private RequestHead head;

    private BDInfoListRequest body;
}

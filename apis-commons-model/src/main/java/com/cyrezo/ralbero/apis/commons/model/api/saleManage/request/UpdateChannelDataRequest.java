/*
 * Channel-data update with the shared RequestHead and an UpdateChannelDataRequestBody; with no
 * builder declared, it is filled through setters after the no-arg constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.request;

import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body.UpdateChannelDataRequestBody;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.head.RequestHead;
import lombok.Data;

@Data
public class UpdateChannelDataRequest {

    private RequestHead head;

    private UpdateChannelDataRequestBody body;
}

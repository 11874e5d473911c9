/*
 * Agent info response pairing the shared ResponseHead with a ChannelDetailResponseBody body, both
 * filled through setters.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response;

import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body.ChannelDetailResponseBody;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.head.ResponseHead;
import lombok.Data;

@Data
public class AgentInfoResponse {

    private ResponseHead head;

    private ChannelDetailResponseBody body;
}

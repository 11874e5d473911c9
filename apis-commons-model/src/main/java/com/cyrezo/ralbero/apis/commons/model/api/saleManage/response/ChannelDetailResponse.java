/*
 * Response wrapper holding only a body, with Lombok generating getters, setters, equals and
 * toString.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response;

import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body.ChannelDetailResponseBody;
import lombok.Data;

@Data
public class ChannelDetailResponse {

    private ChannelDetailResponseBody body;
}

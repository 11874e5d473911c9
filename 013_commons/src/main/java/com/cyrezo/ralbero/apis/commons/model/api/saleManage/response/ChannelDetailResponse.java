package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response;

import lombok.Data;

@Data
public class ChannelDetailResponse {

    private Object body;
}

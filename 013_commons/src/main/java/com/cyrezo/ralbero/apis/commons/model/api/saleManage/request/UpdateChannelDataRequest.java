package com.cyrezo.ralbero.apis.commons.model.api.saleManage.request;

import lombok.Data;

@Data
public class UpdateChannelDataRequest {

    private Object body;

    private Object head;
}

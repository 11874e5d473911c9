package com.cyrezo.ralbero.apis.commons.model.api.saleManage.request;

import lombok.Data;

@Data
public class SyncProductRequest {

    private String body;

    private String head;
}

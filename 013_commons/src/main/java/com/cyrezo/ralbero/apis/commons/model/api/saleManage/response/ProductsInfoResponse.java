package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response;

import java.util.List;
import lombok.Data;

@Data
public class ProductsInfoResponse {

    private List<Object> body;

    private String head;
}

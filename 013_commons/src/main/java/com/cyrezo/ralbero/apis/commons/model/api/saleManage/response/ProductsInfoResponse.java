package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response;

import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body.Product;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.head.ResponseHead;
import lombok.Data;

import java.util.List;

@Data
public class ProductsInfoResponse {

    private ResponseHead head;

    private List<Product> body;
}

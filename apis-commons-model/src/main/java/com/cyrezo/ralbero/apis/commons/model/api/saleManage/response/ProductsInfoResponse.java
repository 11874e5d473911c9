/*
 * Response pairing a head of code and message with a body that is a list of products rather than a
 * single object.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response;

import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body.Product;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.head.ResponseHead;
import java.util.List;
import lombok.Data;

@Data
public class ProductsInfoResponse {

    private ResponseHead head;

    private List<Product> body;
}

/*
 * Shared ResponseHead plus a BDInfoList body; with no builder declared, it is filled through
 * setters.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response;

import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body.BDInfoList;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.head.ResponseHead;
import lombok.Data;

@Data
public class BDInfoServiceResponse {

    private ResponseHead head;

    private BDInfoList body;
}

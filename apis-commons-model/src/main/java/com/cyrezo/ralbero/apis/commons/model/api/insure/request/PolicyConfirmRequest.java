package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.io.Serializable;

/** 出单服务 **/
public class PolicyConfirmRequest implements Serializable {
    /**
     * Serializing this request requires both field types to be Serializable too.
     */
    private RequestHeadDTO requestHead;
    private PolicySubmitRequestDTO requestBody;


}

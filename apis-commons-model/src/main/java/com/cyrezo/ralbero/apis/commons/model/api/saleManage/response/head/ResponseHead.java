/*
 * Head shared by responses: an application code and its message, both plain strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.head;

import lombok.Data;

@Data
public class ResponseHead {

    private String appCode;

    private String appMessage;
}

/*
 * Holds only a state string.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import lombok.Data;

@Data
public class ManUnderwriteCancelToZzResponse {

    private String state;
}

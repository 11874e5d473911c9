/*
 * Holds only an error code string.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.tianYuan;

import lombok.Data;

@Data
public class TianYuanResponse {

    private String errorCode;
}

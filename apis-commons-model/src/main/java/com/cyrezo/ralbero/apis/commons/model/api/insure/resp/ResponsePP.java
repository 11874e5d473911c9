/*
 * Holds a result code, its description and two text fields, built through Lombok's builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class ResponsePP {
    private String resultCode;

    private String resultDesc;

    private String data;

    private String str;
}

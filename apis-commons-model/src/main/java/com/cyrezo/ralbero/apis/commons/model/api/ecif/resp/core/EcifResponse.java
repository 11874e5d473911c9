/*
 * Generic response whose data is typed Object, so callers must cast or convert it to the expected
 * type themselves.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EcifResponse {

    private Object data;

    private String code;

    private String message;
}

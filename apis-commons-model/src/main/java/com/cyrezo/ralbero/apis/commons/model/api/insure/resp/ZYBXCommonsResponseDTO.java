/*
 * Generic response: a string code and a result of any type T.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

@Data
public class ZYBXCommonsResponseDTO<T> {

    private String code;

    private T result;
}

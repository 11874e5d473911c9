/*
 * Generic reply whose head is a plain String, unlike the ThirdpHead of ThirdpRequest, with data of
 * type T.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.resp;

import lombok.Data;

@Data
public class ThirdpResponse<T> {

    private String head;

    private T data;
}

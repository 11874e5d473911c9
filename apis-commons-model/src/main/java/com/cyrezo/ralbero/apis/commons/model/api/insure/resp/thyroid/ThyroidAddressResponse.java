/*
 * Response with a code, a description and a ThyroidAddressResponseDTO payload.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.thyroid;

import lombok.Data;

@Data
public class ThyroidAddressResponse {

    private String code;

    private String desc;

    private ThyroidAddressResponseDTO data;
}

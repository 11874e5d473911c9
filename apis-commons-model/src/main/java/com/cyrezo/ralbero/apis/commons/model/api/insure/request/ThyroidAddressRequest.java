/*
 * Bundles a request head and a thyroid address body into one Lombok-built object; either part
 * stays null unless set.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ThyroidAddressRequest {
    private RequestHeadDTO requestHead;
    private ThyroidAddressRequestDTO thyroidAddressBody;
}

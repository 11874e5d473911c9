/*
 * Holds a single business-id string, with a Lombok-generated builder, constructors, accessors,
 * equals and hashCode.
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
public class ThyroidInquireDataRequestDTO {
    // yyyyMMddHHmmsssss(限制4个)[0-999]
    private String bzId;
}

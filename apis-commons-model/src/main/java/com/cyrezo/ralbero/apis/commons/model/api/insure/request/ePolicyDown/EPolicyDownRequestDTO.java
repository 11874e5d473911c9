/*
 * Holds the body of an e-policy download request: a business number plus a certificate number and
 * type, with Lombok-generated accessors and builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class EPolicyDownRequestDTO {
    private String businessNo;
    private String certificateNo;
    private String certificateType;
}

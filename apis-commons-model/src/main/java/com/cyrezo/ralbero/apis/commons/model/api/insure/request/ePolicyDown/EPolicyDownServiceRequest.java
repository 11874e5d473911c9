/*
 * Pairs the shared request head with the e-policy download body in one envelope, built through
 * Lombok's builder or all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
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
public class EPolicyDownServiceRequest {

    private RequestHeadDTO requestHead;
    private EPolicyDownRequestDTO requestBody;
}

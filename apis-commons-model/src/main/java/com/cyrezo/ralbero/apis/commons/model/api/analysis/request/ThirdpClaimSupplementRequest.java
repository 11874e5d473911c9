/*
 * Head and body of a third-party claim supplement. Its head is the insure.request RequestHeadDTO,
 * not the ThirdpClaimRequestHead that ThirdpClaimRequest uses.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ThirdpClaimSupplementRequest {

    private RequestHeadDTO head;

    private ThirdpClaimSupplementDTO body;
}

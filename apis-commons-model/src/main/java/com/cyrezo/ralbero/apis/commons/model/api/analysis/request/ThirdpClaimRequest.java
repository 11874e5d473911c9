/*
 * Head and body of a third-party claim registration. Because @NoArgsConstructor is present,
 * @Builder relies on the explicit @AllArgsConstructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ThirdpClaimRequest {

    private ThirdpClaimRequestHead head;

    private ThirdpClaimRegistBody body;
}

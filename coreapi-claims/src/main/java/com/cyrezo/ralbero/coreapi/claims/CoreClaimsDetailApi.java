/*
 * Declares the claim detail call and the name and service constants that CoreClaimDetailApiImpl
 * sends with the wrapped detail query.
 */
package com.cyrezo.ralbero.coreapi.claims;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

public interface CoreClaimsDetailApi {

    String API_CLAIMS_DETAIL="claimsDetail";
    String API_SERVICE_CLAIMS_DETAIL="claimsDetailService";

    StanderResponse claimsDetail(StanderRequest request);
}

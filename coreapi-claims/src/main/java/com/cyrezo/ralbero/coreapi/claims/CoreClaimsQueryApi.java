/*
 * Declares the claim list query call and the name and service constants that CoreClaimQueryApiImpl
 * sends with the wrapped list query.
 */
package com.cyrezo.ralbero.coreapi.claims;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

public interface CoreClaimsQueryApi {

        String API_CLAIMS_QUERY="claimsQuery";
        String API_SERVICE_CLAIMS_QUERY="claimsQueryService";

    StanderResponse claimsQuery(StanderRequest request);
}

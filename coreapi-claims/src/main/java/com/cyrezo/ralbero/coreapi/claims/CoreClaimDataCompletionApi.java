/*
 * Declares one claim data completion call on the shared StanderRequest and StanderResponse
 * wrappers, plus the single service name its implementation sends.
 */
package com.cyrezo.ralbero.coreapi.claims;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

public interface CoreClaimDataCompletionApi {

    String API_SERVICE_CLAIM_DATA_COMPLETION="claimDataCompletion";

    StanderResponse claimDataCompletion(StanderRequest request);
}

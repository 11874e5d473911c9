/*
 * Declares the claim open-bill call and its two name constants, which CoreClaimOpenBillApiImpl
 * passes as the first and second arguments to convertAndSend.
 */
package com.cyrezo.ralbero.coreapi.claims;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

public interface CoreClaimOpenBillApi {
    String API_CLAIMS_OPEN_BILL="claimsOpenBill";
    String API_SERVICE_CLAIMS_OPEN_BILL="claimsOpenBillService";

    StanderResponse claimsOpenBill(StanderRequest request);
}

package com.cyrezo.ralbero.apis.commons.model.api.claim.payeeInfoReceive.response;

import lombok.Data;

@Data
public class ClaimPayeeInfoReceiveResponse {

    private Object head;
}

package com.cyrezo.ralbero.apis.commons.model.api.claim.payeeInfoReceive.request;

import lombok.Data;

@Data
public class ClaimPayeeInfoReceiveRequest {

    private Object head;

    private Object body;
}

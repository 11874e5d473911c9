package com.cyrezo.ralbero.apis.commons.model.api.claim.inforSupplement;

import lombok.Data;

@Data
public class InforSupplementServiceResponse {

    private Object head;

    private Object body;
}

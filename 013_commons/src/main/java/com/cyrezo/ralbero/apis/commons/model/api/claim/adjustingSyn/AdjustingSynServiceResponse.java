package com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn;

import lombok.Data;

@Data
public class AdjustingSynServiceResponse {

    private Object head;
}

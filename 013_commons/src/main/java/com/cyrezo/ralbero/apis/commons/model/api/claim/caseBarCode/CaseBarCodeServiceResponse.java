package com.cyrezo.ralbero.apis.commons.model.api.claim.caseBarCode;

import lombok.Data;

@Data
public class CaseBarCodeServiceResponse {

    private Object head;
}

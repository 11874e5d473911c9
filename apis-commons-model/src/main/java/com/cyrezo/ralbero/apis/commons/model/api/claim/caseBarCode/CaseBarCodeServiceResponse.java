/*
 * Head-only response; its header type is the regist package's ResponseHeadDTO, imported
 * explicitly.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.caseBarCode;

import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ResponseHeadDTO;
import lombok.Data;

@Data
public class CaseBarCodeServiceResponse {

    private ResponseHeadDTO head;
}

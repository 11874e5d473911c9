/*
 * Response holding only a header, of the ResponseHeadDTO type from the regist response package.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn;

import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ResponseHeadDTO;
import lombok.Data;

@Data
public class AdjustingSynServiceResponse {

    private ResponseHeadDTO head;
}

/*
 * Response holding only a ResponseHeadDTO header, without a body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response;

import lombok.Data;

@Data
public class SDAdjustingSynServiceResponse {

    private ResponseHeadDTO head;
}

/*
 * Holds a single url string and nothing else.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import lombok.Data;

@Data
public class EcoExtendInfoDTO {

    private String url;
}

/*
 * Serializable class with no fields, so @Data adds only equals, hashCode and toString.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown;

import java.io.Serializable;
import lombok.Data;

@Data
public class ExtendInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

}

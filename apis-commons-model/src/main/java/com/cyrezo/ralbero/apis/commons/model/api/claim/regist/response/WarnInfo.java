/*
 * Warning code and message carried in a response header's warning list, built only through its
 * builder or all-fields constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class WarnInfo {
    private String warnCode;

    private String warnMessage;
}

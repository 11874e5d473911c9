/*
 * Lombok data holder for a user code and password, built through the generated builder or either
 * constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PpextDTO {
    private String userCode;
    private String passWord;
}

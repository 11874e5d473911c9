/*
 * Holds a response as a head plus a body DTO, and Lombok generates the accessors, the builder and
 * both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GeneralCorrectResponse {
    ResponseHeadDTO responseHead;
    GeneralCorrectResponseDTO responseBody;
}

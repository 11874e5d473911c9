/*
 * Lombok wrapper around one RulingResultDTO, which stays null unless set through the builder,
 * setter or constructor.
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
public class Rulings {
    private  RulingResultDTO rulingResultDto;
}

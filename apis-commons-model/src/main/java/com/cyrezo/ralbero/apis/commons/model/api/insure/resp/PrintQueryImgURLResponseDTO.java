/*
 * Lombok-generated data holder for two URL strings, built through its builder or either
 * constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PrintQueryImgURLResponseDTO {
    private String zipUrl;
    private String imgUrl;
}

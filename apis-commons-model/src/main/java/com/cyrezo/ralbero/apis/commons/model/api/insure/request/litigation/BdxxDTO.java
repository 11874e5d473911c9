/*
 * Holds bdh and two URL strings, and Lombok gives it only a builder and an all-args constructor,
 * with no no-args one.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class BdxxDTO {

    private String bdh;
    private String bdUrl;
    private String bhUrl;

}

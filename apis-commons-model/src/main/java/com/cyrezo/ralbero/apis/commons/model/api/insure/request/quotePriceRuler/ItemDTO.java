/*
 * Holds one item of a quote-price rule request: a sequence number, code, name and its RationDTO
 * list.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

@AllArgsConstructor
@EqualsAndHashCode
@Data
@Builder
@ToString
public class ItemDTO {

    private Integer itemSeq;

    private String itemCode;

    private String itemName;

    /**
     * The builder stores the list as given, so leaving it unset gives null.
     */
    private List<RationDTO> rationList;
}

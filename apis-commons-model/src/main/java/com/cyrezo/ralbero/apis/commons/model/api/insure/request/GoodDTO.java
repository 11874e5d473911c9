/*
 * Plan and goods codes and names plus a plan type, which can be assembled through Lombok's
 * builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GoodDTO {

    private String planCode;

    private String goodsCode;

    private String planName;

    private String planType;

    private String goodsName;
}

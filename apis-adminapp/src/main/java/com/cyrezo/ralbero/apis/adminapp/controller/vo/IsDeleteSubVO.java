/*
 * Pairs a product code with a plan code; Lombok generates accessors, a builder and both
 * constructors.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class IsDeleteSubVO {

    private String  productCode;
    private String  planCode;

}

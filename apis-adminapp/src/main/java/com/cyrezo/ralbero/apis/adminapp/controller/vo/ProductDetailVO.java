/*
 * Plain data holder for one product's detail fields; Lombok generates accessors, equals, hashCode,
 * toString, a builder and both constructors.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.vo;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ProductDetailVO {

    private String productName;

    private String schemeName;

    private String rationName;

    private Date effectiveDate;

    private Date expireDate;

    private String validFlag;

    /**
     * Boxed Long, so the id stays null when left unset by the builder or setter.
     */
    private Long id;

    private String productCode;

    private String planCode;

    private String delOrupd;
}

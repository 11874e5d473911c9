/*
 * Plain Lombok data holder: getters, setters, equals, hashCode and toString are generated, with a
 * no-argument and an all-fields constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PayResultAndGuaranteeDTO {
    private String cDbid;
    private String bdh;
    private String ddh;
    private String nSfjf;
    private String nZffs;
    /**
     * Boxed, so an unset amount stays null instead of 0.0.
     */
    private Double nJfje;
    private Date dtJfsj;
    private String qbrq;
    private String zbrq;
    private String cbd;
    private String cbh;
}

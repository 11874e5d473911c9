/*
 * Holds seven mutable String fields; Lombok generates getters, setters, equals/hashCode and
 * toString over all of them, plus an all-args constructor and a builder, but no no-args
 * constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@Builder
public class BDInfo {


    private String bdCode;

    private String bdMobile;

    private String bdName;

    private String bdProfitCode;

    private String bdProfitName;

    private String bdTeamCode;

    private String bdTeamName;
}

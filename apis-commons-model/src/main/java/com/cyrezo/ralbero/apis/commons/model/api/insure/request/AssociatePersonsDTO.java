/*
 * Groups the parties tied to a policy into four lists: applicants, insured, individual insured and
 * related responsible persons.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * Lombok generates accessors, a builder and both constructors; a list left unset stays null rather
 * than empty.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AssociatePersonsDTO {

    /**
     * 投保人集合
     */
    private List<AppliClientDTO> appliClient;

    /**
     * 被保人集合
     */
    private List<InsuredDTO> insuredList;

    /**
     * 个人被保人集合
     */
    private List<InsuredIdvDTO> insuredIdvList;

    /**
     * 相关责任人集合
     */
    private List<RespondentDTO> respondents;
}

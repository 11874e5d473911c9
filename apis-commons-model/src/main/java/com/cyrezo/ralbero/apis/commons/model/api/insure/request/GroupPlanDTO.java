/*
 * Pairs a plan code with a list of insured individuals; Lombok supplies accessors, a builder and
 * an all-argument constructor, but no no-argument one.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@AllArgsConstructor
@Builder
public class GroupPlanDTO {

    private String planCode;

    private List<InsuredIdvDTO> insuredIdvList;

}

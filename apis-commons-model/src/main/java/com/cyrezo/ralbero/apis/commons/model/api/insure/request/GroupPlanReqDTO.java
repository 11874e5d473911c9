/*
 * Wraps a list of insured individuals with Lombok accessors and a builder; its no-argument
 * constructor lets it be created empty and filled through setters.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GroupPlanReqDTO {

    private List<InsuredIdvDTO> insuredIdvList;
}

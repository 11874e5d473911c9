/*
 * Serializable result of an endorsement application, grouping the main endorsement response,
 * expansion entries, the employees involved and per-employee underwriting errors; Lombok generates
 * accessors, builder and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ExpandDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemEmployeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.EmpUwresultErrorDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class EndorseApplyDTO implements Serializable {

    private MainEndorResponseDTO main;

    /**
     * Expansion entries are held as an array, unlike the two lists below.
     */
    private ExpandDTO[] expands;

    private List<ItemEmployeeDTO> employeeList;

    private List<EmpUwresultErrorDTO> errorList;

}

/*
 * Request data pairing a list of employee detail items with three plain string fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Builder
@Data
@AllArgsConstructor
public class EmployeeInformationDTO {
    /**
     * Constructor argument order follows this field order.
     */
    private String isExistImgId;
    private String imgId;
    private String autoSubmit;
    //员工信息明细列表
    private List<ItemEmployeeDTO> employeeInformationList;
}

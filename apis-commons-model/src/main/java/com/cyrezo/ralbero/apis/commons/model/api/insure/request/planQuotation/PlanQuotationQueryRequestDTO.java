/*
 * Plan quotation query holding a plan code plus start and end Dates.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.planQuotation;

import java.util.Date;
import lombok.Data;

@Data
public class PlanQuotationQueryRequestDTO {

    private String planCode;

    private Date startDate;

    private Date endDate;
}

package com.cyrezo.ralbero.apis.commons.model.api.insure.request.planQuotation;

import lombok.Data;

@Data
public class PlanQuotationQueryRequestDTO {

}

package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
public class WithholdingContractServiceResponse {

}

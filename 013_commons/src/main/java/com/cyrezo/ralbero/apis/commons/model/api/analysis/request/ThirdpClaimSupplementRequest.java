package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
public class ThirdpClaimSupplementRequest {

}

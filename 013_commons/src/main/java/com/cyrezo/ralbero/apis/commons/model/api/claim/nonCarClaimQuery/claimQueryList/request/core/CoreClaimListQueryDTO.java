package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.core;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
public class CoreClaimListQueryDTO {

}

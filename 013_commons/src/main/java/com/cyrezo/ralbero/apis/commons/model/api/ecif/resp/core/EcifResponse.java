package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
public class EcifResponse {

}

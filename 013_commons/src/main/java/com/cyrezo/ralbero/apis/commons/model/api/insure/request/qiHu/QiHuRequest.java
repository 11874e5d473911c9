package com.cyrezo.ralbero.apis.commons.model.api.insure.request.qiHu;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
public class QiHuRequest {

}

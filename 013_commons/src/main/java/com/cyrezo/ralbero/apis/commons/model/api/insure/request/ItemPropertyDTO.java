package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
public class ItemPropertyDTO {

}

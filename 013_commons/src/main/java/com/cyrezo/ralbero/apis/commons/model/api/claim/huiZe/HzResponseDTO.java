package com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe;

import lombok.Data;

@Data
public class HzResponseDTO {

}

package com.cyrezo.ralbero.apis.commons.model.api.claim;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CommonResponseHead {

    private String responseCode;

    private String errorCode;

    private String errorMessage;
}

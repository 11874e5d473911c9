package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

@Data
public class CommonsValidateResponseDTO {

    private String code;

    private String process;

    private String message;
}

package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

@Data
public class CommonsExecutorResponseDTO {

    private Integer code;

    private CommonsValidateResponseDTO data;

    private String msg;
}

package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

/**
 * Result of one executor call: code 0 with the answer in data, or -1 with the error text in msg.
 */
@Data
public class CommonsExecutorResponseDTO {

    private Integer code;

    private Object data;

    private String msg;

    public CommonsExecutorResponseDTO code(Integer code) {
        this.code = code;
        return this;
    }

    public CommonsExecutorResponseDTO data(Object data) {
        this.data = data;
        return this;
    }

    public CommonsExecutorResponseDTO msg(String msg) {
        this.msg = msg;
        return this;
    }
}

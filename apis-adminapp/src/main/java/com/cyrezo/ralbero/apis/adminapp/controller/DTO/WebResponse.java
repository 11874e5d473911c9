package com.cyrezo.ralbero.apis.adminapp.controller.DTO;

import lombok.Data;

import java.io.Serializable;

/**
 * Reply of the quote service (insure.QuotePrice).
 */
@Data
public class WebResponse implements Serializable {
    private Boolean success;
    private String message;
    private Object result;
}

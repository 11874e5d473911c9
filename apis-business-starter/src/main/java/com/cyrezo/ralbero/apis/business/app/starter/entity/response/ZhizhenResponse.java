package com.cyrezo.ralbero.apis.business.app.starter.entity.response;

import lombok.Data;

/**
 * Answer of the manual underwriting supplier: call state and the (decoded) result.
 */
@Data
public class ZhizhenResponse<T> {
    private Integer state;
    private String message;
    private T result;
}

/*
 * Carries one response as four string fields, which Lombok exposes through getters, setters,
 * toString and a builder; instances come from the builder or either explicit constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.thyroid;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 业务地址响应参数
 */

@Data
@Builder
@ToString
public class ThyroidAddressResponseDTO {


    /**
     *  流水号
     */
    private String serialNumber;

    /**
     *  保险公司提供的产品编码
     */
    private String bzId;

    /**
     *  鉴权需要的appId
     */
    private String appId;


    /**
     * 返回防癌险页面的相应参数
     */
    private String redirectUrl;

    /**
     * Gives an empty instance whose fields stay null until the Lombok setters fill them.
     */
    public ThyroidAddressResponseDTO() {
    }

    /**
     * The Lombok builder's build() calls this constructor, so its parameters must stay in field
     * declaration order: serialNumber, bzId, appId, redirectUrl.
     */
    public ThyroidAddressResponseDTO(String serialNumber, String bzId, String appId, String redirectUrl) {
        this.serialNumber = serialNumber;
        this.bzId = bzId;
        this.appId = appId;
        this.redirectUrl = redirectUrl;
    }
}

/*
 * Carries the result of a renewal contract request as four plain strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

@Data
public class RenewalContractResponseDTO {
    private String appId;
    private String extraData;
    /**
     * Fastjson maps this field to the JSON key redirect_url, while the other fields keep their own
     * names.
     */
    @JSONField(name = "redirect_url")
    private String redirectUrl;
    private String contractCode;
}

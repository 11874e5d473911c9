/*
 * Payer-information change response that carries only a response header, with Lombok-generated
 * accessors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

/**
 * 缴费人信息变更接口
 *
 */
@Data
public class PayerInfoChangeResponse {


    private ResponseHeadDTO responseHead;
}

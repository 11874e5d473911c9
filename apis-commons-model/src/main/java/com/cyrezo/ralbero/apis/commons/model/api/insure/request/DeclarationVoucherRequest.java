/*
 * Pairs the shared request head with a declaration voucher body. Build it with the builder or the
 * all-args constructor, since it declares no empty constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 申请单传入的信息对象
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
public class DeclarationVoucherRequest {

    private RequestHeadDTO requestHead;

    private DeclarationVoucherRequestDTO requestBody;

}

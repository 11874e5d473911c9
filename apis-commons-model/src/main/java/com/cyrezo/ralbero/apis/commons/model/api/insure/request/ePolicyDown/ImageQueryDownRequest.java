/*
 * Request message that pairs a header with a body; nothing here checks either, so both may be
 * null.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Lombok generates accessors, equality, toString, both constructors and a builder.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ImageQueryDownRequest implements Serializable {

    // 请求头
    ImageRequestHeadDTO requestHead;

    // 请求体
    ImageQueryDownRequestDTO requestBody;

}

/*
 * Pairs a response header with examination information whose body reuses the DTO class from the
 * request package.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ExaminatInformationRequestDTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, constructors and a builder for both fields.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ExaminatInformationResponse {

    /**
     * 输出报文头
     */
    private ResponseHeadDTO responseHead;

    /**
     * 输出内容
     */
    private ExaminatInformationRequestDTO responseBody;
}

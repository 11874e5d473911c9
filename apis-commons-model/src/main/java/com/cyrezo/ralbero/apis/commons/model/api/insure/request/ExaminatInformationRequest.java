/*
 * Pairs a header with an examination-information body to form one request message.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lacks a no-argument constructor.
 */
@Data
@AllArgsConstructor
@Builder
public class ExaminatInformationRequest {

    //    报文头
    private RequestHeadDTO requestHead;

    //    报文体
    private ExaminatInformationRequestDTO requestBody;
}

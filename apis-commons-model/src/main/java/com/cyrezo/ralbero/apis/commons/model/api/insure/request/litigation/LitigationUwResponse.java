/*
 * Declares no fields, so its Lombok builder and constructor take no arguments.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Builder
public class LitigationUwResponse extends BaseResponse {
}

/*
 * Sends a Rulings body under the shared RequestHeadDTO head from the request package.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import lombok.Data;

@Data
public class RulingResultRequest {

    private RequestHeadDTO head;

    private Rulings body;
}

/*
 * Feedback response that carries only a CommonResponseHead, with a builder and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.response;

import com.cyrezo.ralbero.apis.commons.model.api.claim.CommonResponseHead;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class YlFpDiscernDataFeedbackResponse {

    private CommonResponseHead head;
}

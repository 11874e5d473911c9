/*
 * Feedback request made of a CommonRequestHead header and its body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.request;

import com.cyrezo.ralbero.apis.commons.model.api.claim.CommonRequestHead;
import lombok.Data;

@Data
public class YlFpDiscernDataFeedbackRequest {

    private CommonRequestHead head;

    private YlFpDiscernDataFeedbackRequestDTO body;
}

package com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.request;

import lombok.Data;

@Data
public class YlFpDiscernDataFeedbackRequest {

    private Object head;

    private Object body;
}

/*
 * Carries a feedback request's receipt list, with Lombok supplying accessors, equals/hashCode,
 * toString, an all-arguments constructor and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
@Builder
public class YlFpDiscernDataFeedbackRequestDTO {
    /**
     * Set on its own; nothing here ties it to receiptList's length.
     */
    private Integer size;
    private List<ReceiptInfoDTO> receiptList;

}

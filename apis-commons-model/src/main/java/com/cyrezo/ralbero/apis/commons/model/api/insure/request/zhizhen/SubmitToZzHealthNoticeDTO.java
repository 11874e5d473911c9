/*
 * One question and its answer as a pair of strings, buildable through Lombok.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SubmitToZzHealthNoticeDTO {

    private String question;

    private String answer;
}

/*
 * Endorsement data to push: number, text, type and a validity date already formatted as a string
 * in validDateStr.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PushPolicyMain {

    private String endorseNo;

    private String endorseText;

    private String validDateStr;

    private String endorseType;
}

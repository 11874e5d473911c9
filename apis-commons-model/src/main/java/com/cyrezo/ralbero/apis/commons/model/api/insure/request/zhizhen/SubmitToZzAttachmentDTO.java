/*
 * One attachment: name, type and its content carried in the data string, buildable through
 * Lombok's builder.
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
public class SubmitToZzAttachmentDTO {

    private String name;

    private String type;

    private String data;
}

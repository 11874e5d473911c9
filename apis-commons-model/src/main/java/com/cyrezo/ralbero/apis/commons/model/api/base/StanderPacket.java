package com.cyrezo.ralbero.apis.commons.model.api.base;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Packet exchanged with agents: plain head/body, or the encrypted body in content with the user code.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StanderPacket implements Serializable {

    private static final long serialVersionUID = 1L;

    private StanderHead head;

    private StanderBody body;

    private String userCode;

    private String content;
}

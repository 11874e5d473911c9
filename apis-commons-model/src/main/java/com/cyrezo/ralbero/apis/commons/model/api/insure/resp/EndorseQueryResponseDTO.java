package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * responseBody
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EndorseQueryResponseDTO {

    /**
     * 批改主菜单信息
     */
    private MainEndorResponseDTO main;
}

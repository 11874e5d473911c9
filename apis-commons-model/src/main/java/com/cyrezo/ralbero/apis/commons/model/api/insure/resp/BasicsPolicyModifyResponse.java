/*
 * Pairs a shared response header with the body that reports a basic policy modification.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 基础服务----> 修改基本保单属性
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BasicsPolicyModifyResponse {

    private ResponseHeadDTO responseHead;

    /**
     * Both fields start as null when the no-argument constructor is used.
     */
    private BasicsPolicyModifyResponseDTO responseBody;
}

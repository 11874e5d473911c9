package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 提交智臻公共请求对象 ——标准版
 *
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SubmitToZzRiskExtraDTO {
    /**
     * 应用端标识
     */
    private String buskey;
    /**
     * 差异化数据
     */
    private SubmitToZzRiskExtraAttriDTO attri;

}

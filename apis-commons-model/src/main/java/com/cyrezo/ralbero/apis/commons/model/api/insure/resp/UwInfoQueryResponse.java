package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UwInfoQueryRequest;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 核保结果查询 响应参数
 */

@Data
@Builder
@AllArgsConstructor
public class UwInfoQueryResponse {
    /**
     * 返回状态信息
     */
    private ResultDTO result;

    /**
     * 请求参数
     */
    private UwInfoQueryRequest uwQueryParam;

    /**
     * 核保数据信息
     */
    private UwData uwData;

    /**
     * 核保结论状态值 通过
     */
    public static final String UW_PASS_STATUS = "1";
}

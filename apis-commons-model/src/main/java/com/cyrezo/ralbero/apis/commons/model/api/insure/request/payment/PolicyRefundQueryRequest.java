package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * @Description: 保全退回款查询业务请求
 */
@Data
public class PolicyRefundQueryRequest implements Serializable {

    /**
     * 请求头
     */
    RequestHeadDTO requestHead;

    /**
     * 请求体
     */
    PolicyRefundQueryRequestBodyDTO policyRefundQueryBody;
}

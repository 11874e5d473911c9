package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * <pre>
 *  响应报文头：ResponseHeadDTO
 * </pre>
 */

@Data
@Builder
@AllArgsConstructor
public class ResponseHeadDTO implements Serializable {

    /**
     * 消费者交易流水号
     */
    private String consumerSeqNo;

    /**
     * 提供商交易流水号
     */
    private String providerSeqNo;

    /**
     * 交易状态
     */
    private int status;

    /**
     * 错误代码
     */
    private String appCode;

    /**
     * 错误代码描述信息
     */
    private String appMessage;
}

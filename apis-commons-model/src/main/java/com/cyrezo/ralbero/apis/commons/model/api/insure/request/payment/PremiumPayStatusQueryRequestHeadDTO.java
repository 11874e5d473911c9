/*
 * Header for the premium payment status query, carrying a sequence number, a consumer sequence
 * number, consumer and provider identifiers and a version. initHeadDTO fills every field: fresh
 * random UUID strings for both sequence numbers and the class-level defaults for the rest, so
 * callers get a ready header without setting anything.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import cn.hutool.core.lang.UUID;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Data
@Builder
@AllArgsConstructor
public class PremiumPayStatusQueryRequestHeadDTO implements Serializable {

    /**
     * 默认消费端标识
     */
    private static String INIT_CONSUMER_ID = "APIS";

    /**
     * 默认服务提供端标识
     */
    private static String INIT_PROVIDER_ID = "LP";

    /**
     * 默认版本号
     */
    private static String INIT_VERSION = "1";

    /**
     * 唯一的流水号
     */
    private String seqNo;

    /**
     * 消费端的流水号UUID
     */
    private String consumerSeqNo;

    /**
     * 消费端标识
     */
    private String consumerID;

    /**
     * 服务提供端标识
     */
    private String providerID;

    /**
     * 版本号。示例：1
     */
    private String version;


    /**
     * 初始化请求头对象
     */
    public static PremiumPayStatusQueryRequestHeadDTO initHeadDTO(){
        PremiumPayStatusQueryRequestHeadDTO headDTO = builder().build();
        // Each sequence number gets its own UUID call, so seqNo and consumerSeqNo differ within
        // one header.
        headDTO.setSeqNo(UUID.fastUUID().toString());
        headDTO.setConsumerSeqNo(UUID.fastUUID().toString());
        headDTO.setConsumerID(INIT_CONSUMER_ID);
        headDTO.setProviderID(INIT_PROVIDER_ID);
        headDTO.setVersion(INIT_VERSION);

        return headDTO;
    }
}

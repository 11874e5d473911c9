/*
 * Holds the header fields of a request as a Lombok data object. The static initRequestHead fills
 * in a fresh sequence number, the current time and the default consumer ID, and leaves the class,
 * risk and region codes for the caller to set.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import cn.hutool.core.lang.UUID;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.Date;

/**
 * 请求 RequestHead
 */
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class RequestHeadDTO {

    /**
     * 默认的 consumerID
     */
    public static final String BUSINESS_DEFAULT_CONSUMER_ID = "Apis";

    /**
     * 用户事务识别号: 唯一
     */
    private String consumerSeqNo;

    /**
     * 用户标识
     */
    private String consumerID;

    /**
     * 险类标识码
     * 险种标识码
     */
    private String classCode;
    private String riskCode;

    /**
     * 承保地区
     */
    private String regionCode;

    /**
     * 交易时间
     */
    private Date transactionDate;

    /**
     * Each call returns a new object with its own sequence number and timestamp.
     */
    public static RequestHeadDTO initRequestHead() {
        RequestHeadDTO requestHead = RequestHeadDTO.builder().build();

        // Hyphens are stripped, so the sequence number is 32 hex characters.
        requestHead.setConsumerSeqNo(UUID.fastUUID().toString().replaceAll("-",""));
        requestHead.setTransactionDate(new Date());
        requestHead.setConsumerID(BUSINESS_DEFAULT_CONSUMER_ID);

        return requestHead;
    }
}

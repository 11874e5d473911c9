/*
 * Header sent with an image request, carrying channel credentials, the request time and a
 * transaction serial number.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;

/**
 * Fastjson reads and writes the password field under the key consumerPWD, while the other fields,
 * such as consumerID, keep their Java names.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ImageRequestHeadDTO implements Serializable {

    // 服务渠道消费账号
    String consumerID;

    // 服务渠道消费密码
     @JSONField(name = "consumerPWD")
    String consumerPwd;

    // 请求时间
    Date requestTime;

    // 消费请求交易流水号
    String seqNo;

}

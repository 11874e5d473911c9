/*
 * Generic message envelope with four required header strings and a typed payload. Because of
 * @Valid, validating the envelope also checks the constraints on the payload class, such as those
 * on the subinsured order request. The tmpCreator field is left out when fastjson serializes the
 * envelope.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MeiXinRequest<T> implements Serializable {

    /**
     * A fixed value keeps Java serialization compatible across recompiles. Serializing an instance
     * works only if the requestData payload is itself Serializable, since T has no bound.
     */
    private static final long serialVersionUID = 328786365359794364L;
    /**
     * 报文类型
     */
    @NotBlank(message = "接口类型代码不能为空")
    private String requestType;
    /**
     * 请求的唯一标识
     */
    @NotBlank(message = "请求Id不能为空")
    private String requestId;
    /**
     * 发起请求的时间
     */
    @NotBlank(message = "请求发起时间不能为空")
    private String requestTime;
    /**
     * 机构编号
     */
    @NotBlank(message = "机构ID不能为空")
    private String companyId;
    /**
     * 数据内容
     */
    @Valid
    @NotNull(message = "数据内容不能为空")
    private T requestData;

    /**
     * 创建人，不参与接口报文序列化
     */
    @JSONField(serialize = false)
    private String tmpCreator;
}

/*
 * Holds one request of a caller-made request number, a system source and a customer list; Lombok
 * generates accessors, constructors and a builder, and fastjson writes the fields in that order.
 */
package com.cyrezo.ralbero.apis.commons.model.api.fxq.request;

import com.alibaba.fastjson.annotation.JSONType;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@JSONType(orders = {"requestId","systemSource","custList"})
public class FxqReqDTO {

    private String requestId;//请求流水号，调用方生成(必录，唯一)
    private String systemSource;//系统来源
    private List<CustomerDTO> custList;//客户信息
}

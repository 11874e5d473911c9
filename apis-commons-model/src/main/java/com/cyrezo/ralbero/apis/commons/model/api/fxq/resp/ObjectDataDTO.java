/*
 * Has the same three fields, in the same fastjson output order, as the request DTO, but its
 * customer list holds CustomerResDTO entries instead of CustomerDTO.
 */
package com.cyrezo.ralbero.apis.commons.model.api.fxq.resp;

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
public class ObjectDataDTO {


    private String requestId;//请求流水号，调用方生成(必录，唯一)
    private String systemSource;//系统来源
    private List<CustomerResDTO> custList;//客户信息



}

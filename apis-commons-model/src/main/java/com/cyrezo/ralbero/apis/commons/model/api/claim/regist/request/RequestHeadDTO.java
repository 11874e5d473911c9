/*
 * Describes a request header with an id, type, date and credentials; initRequestHead fills the id
 * and current time, leaving the rest for callers to set.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import cn.hutool.core.lang.UUID;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;

@Builder
@Data
@AllArgsConstructor
public class RequestHeadDTO {
    private String transID;
    private String transType;
    private Date transDate;
    private String user;
    private String password;

    public static RequestHeadDTO initRequestHead(){
        RequestHeadDTO requestHeadDTO = RequestHeadDTO.builder().build();
        // A random UUID with its hyphens removed, giving a 32-character hex id.
        requestHeadDTO.setTransID(UUID.fastUUID().toString().replaceAll("-",""));
        requestHeadDTO.setTransDate(new Date());
        return requestHeadDTO;
    }
}

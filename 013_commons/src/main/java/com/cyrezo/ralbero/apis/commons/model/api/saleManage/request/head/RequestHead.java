package com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.head;

import cn.hutool.core.lang.UUID;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RequestHead {
    /**
     * Default applies only via no-args constructor; builder leaves seqNo null.
     */
    private String seqNo = UUID.fastUUID().toString().replaceAll("-", "");
}

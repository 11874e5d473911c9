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
     * Default applies via both the no-args constructor and the builder.
     */
    @Builder.Default
    private String seqNo = UUID.fastUUID().toString().replaceAll("-", "");
}

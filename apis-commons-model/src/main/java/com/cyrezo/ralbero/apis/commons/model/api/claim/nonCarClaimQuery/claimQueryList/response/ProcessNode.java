/*
 * Describes one processing node by its status, message and update time, as a mutable Lombok bean
 * offering a builder plus all-field and no-argument constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class ProcessNode {

    /**
     * 节点状态：
     * 此字段表示节点状态
     */
    private String nodeStatus;

    /**
     * 节点状态信息：
     * 此字段表示节点状态信息
     */
    private String nodeMessage;

    /**
     * 节点状态更新时间：
     * 此字段表示节点状态更新时间
     */
    private Date nodeTime;
}

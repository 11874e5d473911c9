/*
 * Describes one document in a claim's collection guide: its code, its name, the number of copies,
 * its submission time, and codes for how it was provided and collected.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The submission time is a LocalDateTime, while the operation date is kept as a raw string, so the
 * two times are not stored in the same form.
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class ClaimCollectguideInfoDTO implements Serializable {

    /**
     *申请资料代码
     */
    private String docCode;

    /**
     *资料名称
     */
    private String docName;

    /**
     *资料的份数
     */
    private Integer picCount;

    /**
     *资料的提交时间
     */
    private LocalDateTime endDate;

    /**
     * 	00未提供
     * 	01 直传批注
     */
    private String provideInd;

    /**
     *0手工收集   1电子收集
     */
    private String collectInd;

    /**
     *操作员代码
     */
    private String operatorCode;

    /**
     *操作日期
     */
    private String operateDate;

    /**
     *管理机构
     */
    private String makeCom;
}

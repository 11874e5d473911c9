/*
 * Describes one insurance coverage kind in an analysis request: its clause and kind codes and
 * names, the liability start and end, the maximum indemnity and the premium for this kind.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Under fastjson, startDate and endDate are written and read as fourteen-digit strings of year,
 * month, day, hour, minute and second; startHour and endHour are separate nullable Integer fields
 * that nothing in this class keeps in step with those dates. Lombok supplies an empty constructor,
 * a full constructor and a builder.
 */
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
@ToString
public class ItemKind {

    /**
     * 条款代码
     */
    private String clauseCode;

    /**
     * 条款名称
     */
    private String clauseName;

    /**
     * 险别代码
     */
    private String kindInd;

    /**
     * 险别子代码
     */
    private String serialNo;

    /**
     * 险别类别
     */
    private String kindCode;

    /**
     * 险别名称
     */
    private String kindName;

    /**
     * 责任起始时间
     */
    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime startDate;

    /**
     * 责任起始 小时
     */
    private Integer startHour;

    /**
     * 责任结束时间
     */
    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime endDate;

    /**
     * 责任结束 小时
     */
    private Integer endHour;

    /**
     * 最高赔偿金额
     */
    private BigDecimal sumInsured;

    /**
     * 险别保费
     */
    private BigDecimal grossPremium;

}

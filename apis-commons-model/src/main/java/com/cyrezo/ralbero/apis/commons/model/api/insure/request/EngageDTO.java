package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 附加险/特约对象
 */
@Data
@AllArgsConstructor
@Builder
public class EngageDTO {

    //        险种序号
    private int serialNo;

    //        特约代码
    private String clauseCode;

    //        特约名称
    private String clauseName;

    //        特约内容
    private String clauseDesc;

    //        特别约定
    private List<ExpandDTO> expands;
}

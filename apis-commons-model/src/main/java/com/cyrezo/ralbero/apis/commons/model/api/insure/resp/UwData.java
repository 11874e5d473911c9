package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * 核保问卷数据前置请求对象
 */

@Data
@AllArgsConstructor
@Builder
public class UwData {
    /**
     * 投保单号(preSignResponse中的id)
     */
    private String id;

    /**
     * 网点代码(preSignResponse中的agencyCode)
     */
    private String agencyCode;

    /**
     * 核保结果(0：不承保1：承保 2：除外3：加费)
     */
    private String uwRes;

    /**
     * 不承保确认不做保留
     */
    private String confirm;

    /**
     * 核保问卷问题列表
     */
    private List<UwQuestionDTO> questionList;

    /**
     * 最终核保结果列表
     */
    private List<UwResultFinalDTO> uwResultFinalList;

    /**
     * 被保险人姓名
     */
    private String insuredName;

    /**
     * 证件类型(统一：1-身份证   2-驾驶证   3-护照   4-军官证   5-其它   6-商业注册号   7-组织代码   8-贷款卡)
     */
    private String idType;

    /**
     * 证件号码
     */
    private String idNumber;
}

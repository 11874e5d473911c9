/*
 * Holds the parameters of a query request as a Lombok data class that is built through its builder
 * or all-arguments constructor and written to JSON by fastjson. The two string constants keep
 * service names next to the request fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * @description: 核保结果查询入参Request
 */
@Data
@Builder
@AllArgsConstructor
public class UwInfoQueryRequest {

    /**
     * fastjson reads and writes this field under the snake_case key serial_number rather than
     * serialNumber.
     */
    @JSONField(name = "serial_number")
    private String serialNumber;

    private String requestType;

    private String uwLogId;

    private String cid;

    private String idNumber;

    private String insuredName;

    /**
     * In JSON this key starts with a capital letter, unlike the other fields.
     */
    @JSONField(name = "UnderwritingQuestionList")
    private List<UnderwritingQuestion> underwritingQuestionList;

    private String agencyCode;

    private String resideAddressId;

    private String productName;

    private String resideAddress;


    /**
     * fastjson does not serialize static constants, so these never appear in the request body.
     */
    public final static String API_SERVICE_UWINFO_QUERY_UWID = "uwInfoQueryService";
    public final static String API_SERVICE_UWINFO_QUERY_UW_QUESTION = "uwInfoQueryXmlService";
}

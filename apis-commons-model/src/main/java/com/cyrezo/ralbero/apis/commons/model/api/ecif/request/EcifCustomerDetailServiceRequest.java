/*
 * Holds the criteria for a customer-detail lookup: person, identity document and vehicle fields,
 * built with the Lombok builder or the all-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class EcifCustomerDetailServiceRequest {

    /**
     * Only this field is renamed for fastjson, to customer_id; the other fields keep their Java
     * names.
     */
    @JSONField(name = "customer_id")
    private String customerId;
    private String insuredName;
    private String identifyNumber;
    private String identifyType;
    private String licensePlate;
    private String vinNo;
    private String engineNo;


}

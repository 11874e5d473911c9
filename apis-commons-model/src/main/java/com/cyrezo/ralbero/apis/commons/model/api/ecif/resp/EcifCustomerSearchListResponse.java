/*
 * Carries customer list search results as a list of Customer records, with Lombok accessors,
 * constructor and builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/*
 * @description :: 客户清单查询
 */
@Data
@AllArgsConstructor
@Builder
public class EcifCustomerSearchListResponse implements Serializable {

    private List<Customer> customerList;

}

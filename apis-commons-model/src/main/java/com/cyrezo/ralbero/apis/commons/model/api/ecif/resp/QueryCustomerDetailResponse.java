/*
 * Has the same code, message and data shape as the other query responses, with data holding
 * ClientDetailInfoVo entries.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp;

import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.ClientDetailInfoVo;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class QueryCustomerDetailResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String message;

    private List<ClientDetailInfoVo> data;
}

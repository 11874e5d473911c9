package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment;

import java.io.Serializable;
import lombok.Data;

@Data
public class RenewalContractResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object head;

    private Object body;
}

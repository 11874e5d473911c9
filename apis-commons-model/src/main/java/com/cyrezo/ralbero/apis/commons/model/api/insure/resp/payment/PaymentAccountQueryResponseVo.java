package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment;

import java.io.Serializable;
import lombok.Data;

@Data
public class PaymentAccountQueryResponseVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Head head;

    /** The account query's head: code "0" means the account passed, message explains a failure. */
    @Data
    public static class Head implements Serializable {

        private static final long serialVersionUID = 1L;

        private String code;

        private String message;
    }
}

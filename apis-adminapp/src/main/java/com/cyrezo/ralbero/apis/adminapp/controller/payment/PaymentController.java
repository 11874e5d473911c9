/*
 * Renders the payment success view for the online payment result callback path, with no processing
 * of its own.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.payment;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 *  线上支付结果回调
 */
@RequestMapping("/IG_ePolicy/IG_eLink/payment")
@Controller
public class PaymentController {

    @RequestMapping("/success")
    public String index(){
        return "payment/success";
    }
}

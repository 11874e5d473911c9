/*
 * Binds a POSTed payment result into a PaymentNotifyDTO, logs it, and picks the success or error
 * view from its trade status.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.web;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentNotifyDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class PaymentSuccessController {
    private static final Logger log = LoggerFactory.getLogger(PaymentSuccessController.class);

    @RequestMapping(value = "/IG_ePolicy/IG_eLink/payment/success",method = RequestMethod.POST)
    public String test(PaymentNotifyDTO request, Model model) {
        log.warn("/IG_ePolicy/IG_eLink/payment/success: request = {}",request);
        // A null or non-SUCCESS status falls to the error view without throwing.
        if ("SUCCESS".equals(request.getTradeStatus())) {
            return "success";
        } else {
            // Gives the error view the payment message, which may be null.
            model.addAttribute("message",request.getMsg());
            return "error";
        }
    }
}

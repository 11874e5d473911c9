/*
 * Exposes a POST endpoint at /TGW/DD-policyConfirm that hands the packet to a handler and returns
 * its reply. When the handler throws, the controller turns the exception into a reply holding only
 * a head, with the request id and type copied from the input. On most failures it also calls
 * unLock on the validator. Business exceptions keep their own error code and message, while any
 * other exception maps to ERR_C10006.
 */
package com.cyrezo.ralbero.apis.business.app.asyninsureapp.web;

import com.cyrezo.ralbero.apis.business.app.asyninsureapp.aop.JDAZAesAnnotation;
import com.cyrezo.ralbero.apis.business.app.asyninsureapp.handler.StanderDdQuotePriceHandler;
import com.cyrezo.ralbero.apis.business.app.asyninsureapp.util.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderHead;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderPacket;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 达达渠道投保确认接口
 */
@Slf4j
@RestController
@RequestMapping("/TGW")
public class DDController {



    /**
     * Does the confirmation itself; this controller only maps its failures into replies.
     */
    @Autowired
    StanderDdQuotePriceHandler standerDdQuotePriceHandler;

    /**
     * Used here only to call unLock when a failure is caught.
     */
    @Autowired
    QuotePriceValidate quotePriceValidate;


    /**
     * 投保确认
     */
    @PostMapping("/DD-policyConfirm")
    @JDAZAesAnnotation
    public StanderPacket policyConfirm(@Validated @RequestBody StanderPacket standerPacket) {

        try {
            // On success the handler's packet is returned as is and unLock is not called.
            return standerDdQuotePriceHandler.policyConfirm(standerPacket);
        } catch(ApisBusinessException e){
            // Only ERR_C10007 skips the unlock; every other business error code triggers it.
            if (!ChannelErrorCodeEnum.ERR_C10007.getKey().equals(e.getErrorCode())){
                // 解锁
                quotePriceValidate.unLock(standerPacket);
            }
            // Reading the request id and type assumes the incoming packet's head is non-null.
            StanderHead head = StanderHead.builder()
                    .requestId(standerPacket.getHead().getRequestId())
                    .requestType(standerPacket.getHead().getRequestType())
                    .responseCode("0")
                    .errorCode(e.getErrorCode())
                    .errorMessage(e.getMessage())
                    .build();
            // The error reply carries only the head and no body.
            return StanderPacket.builder()
                    .head(head)
                    .build();
        }catch (Exception e){
            log.error("达达下单接口出错：{}",e);
            // Unlike the business branch, any other exception always triggers unLock.
            quotePriceValidate.unLock(standerPacket);
            // The fixed ERR_C10006 key and text replace the exception's message, so the caller
            // never sees that text.
            StanderHead head = StanderHead.builder()
                    .requestId(standerPacket.getHead().getRequestId())
                    .requestType(standerPacket.getHead().getRequestType())
                    .responseCode("0")
                    .errorCode(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .errorMessage(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .build();
            return StanderPacket.builder()
                    .head(head)
                    .build();
        }
    }


}

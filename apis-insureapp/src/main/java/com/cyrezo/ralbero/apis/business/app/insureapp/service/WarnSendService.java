/*
 * Declares how warnings are recorded and emailed. The convertSaveWarnSendEmail overloads take a
 * warning type, a recipient and content, plus one of these: a request/response pair, a channel
 * order, a correction order, or a bare policy number and node. convertSaveWarnAndSendEmail takes a
 * subject in place of a recipient.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;

public interface WarnSendService {

    /**
     * Variant for request-level warnings, used when both the StanderRequest and its
     * StanderResponse are at hand.
     */
    public void convertSaveWarnSendEmail(String warnType, StanderRequest request, StanderResponse response, String toEmail, String content);
    public void convertSaveWarnSendEmail(String warnType, ApisBusiChannelOrder request,String toEmail, String content);
    public void convertSaveWarnSendEmail(String warnType, ApisBusiCorrectOrder request, String toEmail, String content);

    /**
     * Variant for callers that hold only a policy number and node, not a full request or order.
     */
    public void convertSaveWarnSendEmail(String warnType, String policyNo, String node, String toEmail, String content);
    /**
     * 警告发送并且发送邮件
     *
     * @param warnType::java.lang.String
     *
     * @param request::com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest
     *
     * @param node::java.lang.String
     *
     * @param subject::java.lang.String
     *
     * @param content::java.lang.String
     */
    public void convertSaveWarnAndSendEmail(String warnType, StanderRequest request,String node, String subject, String content);
}

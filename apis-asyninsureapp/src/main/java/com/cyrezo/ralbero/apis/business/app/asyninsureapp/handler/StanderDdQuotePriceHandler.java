/*
 * Turns a DD channel packet into a stored policy order with premiums and a queued push task, all
 * inside one transaction. policyConfirm first rejects a repeated request and returns the saved
 * answer when there is one. Otherwise it converts the packet into the standard quote request and
 * builds the coverage from the item list and copies of the insureds. It then runs completion,
 * validation and premium calculation, in that order, because each step reads what the one before
 * it wrote. Finally it draws a policy number from the completed branch and risk codes, and writes
 * the order, holder, insureds and task log before answering with the request head and the body
 * that saveOrder builds.
 */
package com.cyrezo.ralbero.apis.business.app.asyninsureapp.handler;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.asyninsureapp.util.BusinessNoUtil;
import com.cyrezo.ralbero.apis.business.app.asyninsureapp.util.CalculateUtil;
import com.cyrezo.ralbero.apis.business.app.asyninsureapp.util.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.asyninsureapp.util.DataConversionUtil;
import com.cyrezo.ralbero.apis.business.app.asyninsureapp.util.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request.Insured;
import com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request.Policy;
import com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request.PolicyHolder;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderBody;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderHead;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderPacket;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrderIns;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrderPh;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncTaskLog;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncChannelOrderInsService;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncChannelOrderPhService;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * DD policy confirm: checks the packet, prices it, gives it a DD policy number and stores the order;
 * the order is pushed on later (task ddPolicyConfirm).
 */
@Component
public class StanderDdQuotePriceHandler {

    @Autowired
    QuotePriceValidate quotePriceValidate;
    @Autowired
    DataConversionUtil dataConversionUtil;
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    @Autowired
    CalculateUtil calculateUtil;
    @Autowired
    BusinessNoUtil businessNoUtil;
    @Autowired
    ApisBusiAsyncChannelOrderService apisBusiAsyncChannelOrderService;
    @Autowired
    ApisBusiAsyncChannelOrderInsService apisBusiAsyncChannelOrderInsService;
    @Autowired
    ApisBusiAsyncChannelOrderPhService apisBusiAsyncChannelOrderPhService;
    @Autowired
    ApisBusiAsyncTaskLogService apisBusiAsyncTaskLogService;

    /** Where the stored order is pushed by the ddPolicyConfirm task. */
    @Value("${apis.dd.policyConfirmUrl:}")
    private String policyConfirmUrl;

    /**
     * Any exception rolls back the order, holder, insured and task-log rows together, including a
     * failure in the last save, so no order is left stored without its push task.
     */
    @Transactional(rollbackFor = Exception.class)
    public StanderPacket policyConfirm(StanderPacket standerPacket) throws ApisBusinessException {
        // This check runs before the idempotency lookup, so a request it rejects is never answered
        // from the store.
        quotePriceValidate.verifyRepeatRequest(standerPacket);
        // A repeated order that is already stored is answered from the store.
        StanderPacket stored = quotePriceValidate.checkIdempotent(standerPacket);
        if (stored != null) {
            return stored;
        }
        // Everything after this step works on the converted StanderRequest. The original packet is
        // read again only by saveOrder, for the fields that go into the stored rows.
        StanderRequest request = dataConversionUtil.dataConversion(standerPacket);
        // The header's user code must be set before completion, because the account lookup, the
        // channel configs and the issue-date control all look up rows by the header user code.
        request.getHeader().setUserCode(standerPacket.getUserCode());
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // Each insured gets a serial number starting at 1 in list order. Completion fills a serial
        // number only when it is empty, so these numbers are kept and are the ones
        // settleInsuredFlag later reads as mainSerialNo.
        List<InsuredIdvDTO> insuredIdvList = new ArrayList<>();
        int serialNo = 1;
        for (InsuredDTO insuredDTO : quotePriceDTO.getInsuredList()) {
            insuredDTO.setSerialNo(serialNo++);
            InsuredIdvDTO insuredIdvDTO = InsuredIdvDTO.builder().build();
            // The idv entries are separate objects that Spring copies from the insureds at this
            // point. Ids or occupation data that insured completion fills in later therefore land
            // on insuredList and not on these copies.
            BeanUtils.copyProperties(insuredDTO, insuredIdvDTO);
            insuredIdvList.add(insuredIdvDTO);
        }
        // The coverage item list is given the same itemMainList the request already holds, so the
        // steps that read coverage.itemList and the ones that read itemMainList both see the
        // caller's first goods code.
        quotePriceDTO.setCoverage(CoverageDTO.builder().itemList(quotePriceDTO.getItemMainList()).insuredIdvList(insuredIdvList).build());

        dataCompletionUtil.dataCompletion(request);
        quotePriceValidate.validateRequest(request);
        // Premium calculation comes after validation, and saveOrder reads the main sum premium and
        // each insured's premium that are on the DTO after this call.
        calculateUtil.calculateTotalPremium(request);

        MainDTO main = quotePriceDTO.getMain();
        // The comCode and riskCode read here are the ones main completion settled, either the
        // caller's values or those taken from the account and the goods record.
        String policyNo = businessNoUtil.getDdPolicyNo(main.getComCode(), main.getRiskCode());
        StanderBody body = saveOrder(standerPacket, quotePriceDTO, policyNo);
        // The task is saved after the order, and both share policyNo as their link: the task's
        // business key is the policy number stored as the order's policyRef.
        saveTask(request, policyNo);

        StanderHead head = standerPacket.getHead();
        // The caller's head object is changed in place and sent back with response code "1".
        head.setResponseCode("1");
        return StanderPacket.builder().head(head).body(body).build();
    }

    private StanderBody saveOrder(StanderPacket packet, QuotePriceDTO quotePriceDTO, String policyNo) {
        // All the order fields come from the packet's own policy, except the premium, the policy
        // number and the consumer sequence number, which come from the completed quote.
        Policy policy = packet.getBody().getPolicy();
        LocalDateTime now = LocalDateTime.now();
        ApisBusiAsyncChannelOrder order = new ApisBusiAsyncChannelOrder();
        order.setRequestType(packet.getHead().getRequestType());
        order.setRequestId(packet.getHead().getRequestId());
        order.setRequestTime(now);
        order.setUserCode(packet.getUserCode());
        order.setAgencyCode(packet.getBody().getAgency().getAgencyCode());
        order.setAgencyPolicyRef(policy.getAgencyPolicyRef());
        order.setPlanCode(policy.getPlanCode());
        // When the caller sends no issue date, the current time is stored. The response body later
        // converts this stored value back to a Date, so both carry the same moment.
        order.setIssueDate(toLocal(policy.getIssueDate() == null ? new Date() : policy.getIssueDate()));
        order.setEffectiveDate(toLocal(policy.getEffectiveDate()));
        order.setExpireDate(toLocal(policy.getExpireDate()));
        order.setDestination(policy.getDestination());
        order.setGroupSize(policy.getGroupSize());
        order.setRemark(policy.getRemark());
        // The premium calculated for the policy becomes the order total and is also what the
        // response reports as totalPremium.
        order.setTotalPremium(BigDecimal.valueOf(quotePriceDTO.getMain().getSumPremium()));
        order.setPolicyRef(policyNo);
        // Status "1" is stored on the order and sent back to the caller as policyStatus.
        order.setStatus("1");
        order.setConsumerSeqNo(quotePriceDTO.getMain().getOrderNo());
        order.setResponseTime(now);
        apisBusiAsyncChannelOrderService.save(order);

        PolicyHolder holder = packet.getBody().getPolicyHolder();
        ApisBusiAsyncChannelOrderPh orderHolder = new ApisBusiAsyncChannelOrderPh();
        // Spring's copyProperties skips phBirthDate because it is a Date on the packet and a
        // LocalDateTime on the entity. It is converted explicitly on the next line.
        BeanUtils.copyProperties(holder, orderHolder, "phBirthDate");
        orderHolder.setPhBirthDate(toLocal(holder.getPhBirthDate()));
        orderHolder.setAgencyPolicyRef(policy.getAgencyPolicyRef());
        apisBusiAsyncChannelOrderPhService.save(orderHolder);

        List<InsuredPremiumDTO> premiums = new ArrayList<>();
        for (Insured insured : packet.getBody().getInsuredList()) {
            // The packet insured's id, turned into a String, is matched with the quoted insured's
            // id. When nothing matches, the premium stays null and the stored row and the response
            // entry carry no premium.
            Double premium = quotePriceDTO.getInsuredList().stream()
                    .filter(i -> insured.getInsuredId().toString().equals(i.getInsuredId()))
                    .findFirst().map(InsuredDTO::getPremium).orElse(null);
            ApisBusiAsyncChannelOrderIns orderInsured = new ApisBusiAsyncChannelOrderIns();
            BeanUtils.copyProperties(insured, orderInsured, "birthDate");
            orderInsured.setBirthDate(toLocal(insured.getBirthDate()));
            orderInsured.setAgencyPolicyRef(policy.getAgencyPolicyRef());
            orderInsured.setCreator(packet.getUserCode());
            // The premium is converted to BigDecimal from the Double value. A null premium is
            // stored as null.
            orderInsured.setPremium(premium == null ? null : BigDecimal.valueOf(premium));
            apisBusiAsyncChannelOrderInsService.save(orderInsured);
            // The response lists one premium entry for each packet insured, in the packet's order.
            premiums.add(InsuredPremiumDTO.builder().insuredId(insured.getInsuredId().toString())
                    .insuredName(insured.getInsuredName()).premium(premium).build());
        }
        return StanderBody.builder().agencyPolicyRef(policy.getAgencyPolicyRef()).policyRef(policyNo)
                .effectiveDate(policy.getEffectiveDate()).expireDate(policy.getExpireDate())
                .issueDate(Date.from(order.getIssueDate().atZone(ZoneId.systemDefault()).toInstant()))
                .totalPremium(order.getTotalPremium()).policyStatus(order.getStatus())
                .insuredPremiumList(premiums).build();
    }

    private void saveTask(StanderRequest request, String policyNo) {
        ApisBusiAsyncTaskLog taskLog = new ApisBusiAsyncTaskLog();
        // The pushType ties this row to the ddPolicyConfirm task. The row starts at status "0" and
        // step 0.
        taskLog.setPushType(ApisAutoTaskConstantsEnum.DD_POLICY_CONFIRM.getValue());
        taskLog.setBusinessKey(policyNo);
        taskLog.setPushStatus("0");
        taskLog.setPushStep(0);
        taskLog.setPushTargetUrl(policyConfirmUrl);
        // The stored content is the whole quote request after completion and premium calculation,
        // serialised by fastjson at this moment, so later changes to the request are not pushed.
        taskLog.setPushContent(JSON.toJSONString(request.getQuotePriceServiceRequest()));
        apisBusiAsyncTaskLogService.save(taskLog);
    }

    private static LocalDateTime toLocal(Date date) {
        // The conversion uses the JVM default zone, so the stored local time follows the server's
        // zone setting. A null date stays null.
        return date == null ? null : LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }
}

/*
 * Maps each claims operation of CoreClaimsApi onto a call through the injected HttpRequestService.
 * Every method except ylFpDiscernDataFeedBack does the same thing: it takes one sub-request out of
 * a StanderRequest, passes it to convertAndSend with a fixed service name and a typed response
 * class, and returns a StanderResponse holding the caller's header plus that reply.
 * ylFpDiscernDataFeedBack instead builds an XML packet by string concatenation in
 * conversionRequest and sends the raw string through uwInfoQueryByQuestion. conversionResponse
 * then reads the returned XML with dom4j. The class holds no state besides the injected service,
 * so its methods need no particular call order.
 */
package com.cyrezo.ralbero.coreapi.claims.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.CommonResponseHead;
import com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn.AdjustingSynServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.caseBarCode.CaseBarCodeServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeInfo.resp.ClaimNoticeInfoServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.response.EvaluateQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.response.EvaluateSaveResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.inforSupplement.InforSupplementServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.payeeInfoReceive.response.ClaimPayeeInfoReceiveResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimRegistResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.riskInfo.resp.ClaimRiskInfoServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.request.MedicalCostDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.request.ReceiptInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.request.YlFpDiscernDataFeedbackRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.response.YlFpDiscernDataFeedbackResponse;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsApi;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.io.StringReader;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A Spring bean reached through the CoreClaimsApi interface; since it keeps no per-request fields,
 * one call cannot affect another through this class.
 */
@Component
@Slf4j
public class CoreClaimsApiImpl implements CoreClaimsApi {

    /**
     * Field injection is the only way this collaborator is set, and every public method uses it;
     * an instance created with new outside the container would fail with a NullPointerException on
     * the first call.
     */
    @Autowired
    HttpRequestService httpRequestService;

    /**
     * Unlike the other convertAndSend calls in this class, this one passes a second name instead
     * of null; that argument is handed on unchanged.
     */
    @Override
    public StanderResponse claimsOpenBill(StanderRequest request) {
        // Only the open-bill part of the request is sent; any other sub-requests carried in the
        // same StanderRequest are ignored by this method.
        ClaimOpenBillServiceResponse claimOpenBillServiceResponse = httpRequestService.convertAndSend("claimsOpenBill", "claimsOpenBillService", request.getClaimOpenBillServiceRequest(), ClaimOpenBillServiceResponse.class);
        // The incoming header is passed to the response builder unchanged, so the caller gets its
        // own header back next to the single reply; the other reply slots are left unset.
        return StanderResponse.builder().header(request.getHeader()).claimOpenBillServiceResponse(claimOpenBillServiceResponse).build();
    }
    /**
     * The service name string is "claimRiskInfo", which does not match the method name; the string
     * is passed as it stands, so renaming the method leaves it unchanged.
     */
    @Override
    public StanderResponse claimsRiskInfo(StanderRequest request) {
        // The second argument is null here and in every other convertAndSend call in this class
        // except claimsOpenBill.
        ClaimRiskInfoServiceResponse claimRiskInfoServiceResponse = httpRequestService.convertAndSend("claimRiskInfo", null, request.getClaimRiskInfoServiceRequest(), ClaimRiskInfoServiceResponse.class);
        return StanderResponse.builder().header(request.getHeader()).claimRiskInfoServiceResponse(claimRiskInfoServiceResponse).build();
    }

    /**
     * Same pattern as the methods above: pick one sub-request, send it under a fixed name, and
     * wrap the typed reply with the caller's header.
     */
    @Override
    public StanderResponse claimNoticeInfo(StanderRequest request) {
        ClaimNoticeInfoServiceResponse claimNoticeInfoServiceResponse = httpRequestService.convertAndSend("claimNoticeInfo", null, request.getClaimNoticeInfoServiceRequest(), ClaimNoticeInfoServiceResponse.class);
        return StanderResponse.builder().header(request.getHeader()).claimNoticeInfoServiceResponse(claimNoticeInfoServiceResponse).build();

    }

    /**
     * Query and save for evaluation use two separate service names and response types, and nothing
     * in this class links them, so neither call requires the other to have run first.
     */
    @Override
    public StanderResponse evaluateQuery(StanderRequest request) {
        EvaluateQueryResponse evaluateQueryResponse = httpRequestService.convertAndSend("evaluateQuery", null, request.getEvaluateQueryRequest(), EvaluateQueryResponse.class);
        return StanderResponse.builder().header(request.getHeader()).evaluateQueryResponse(evaluateQueryResponse).build();
    }

    @Override
    public StanderResponse evaluateSave(StanderRequest request) {
        EvaluateSaveResponse evaluateSaveResponse = httpRequestService.convertAndSend("evaluateSave", null, request.getEvaluateSaveRequest(), EvaluateSaveResponse.class);
        return StanderResponse.builder().header(request.getHeader()).evaluateSaveResponse(evaluateSaveResponse).build();
    }

    /**
     * The name passed is "sdinforSupple", which matches neither the method name nor the request
     * type, so keep the exact string when refactoring.
     */
    @Override
    public StanderResponse infoSupplement(StanderRequest request) {
        InforSupplementServiceResponse inforSupplementServiceResponse = httpRequestService.convertAndSend("sdinforSupple", null, request.getInforSupplementServiceRequest(), InforSupplementServiceResponse.class);
        return StanderResponse.builder().header(request.getHeader()).inforSupplementServiceResponse(inforSupplementServiceResponse).build();
    }

    /**
     * Same forwarding pattern, under the service name "claimRegist" with the registration
     * sub-request.
     */
    @Override
    public StanderResponse claimRegist(StanderRequest request) {

        ClaimRegistResponse claimRegistResponse = httpRequestService.convertAndSend("claimRegist", null, request.getClaimRegistRequest(), ClaimRegistResponse.class);
        return StanderResponse.builder().header(request.getHeader()).claimRegistResponse(claimRegistResponse).build();

    }

    /**
     * The service name "payeeInfoReceive" drops the "claim" prefix that the method and its
     * response type carry.
     */
    @Override
    public StanderResponse claimPayeeInfoReceive(StanderRequest request) {
        ClaimPayeeInfoReceiveResponse claimPayeeInfoReceiveResponse = httpRequestService.convertAndSend("payeeInfoReceive", null, request.getClaimPayeeInfoReceiveRequest(), ClaimPayeeInfoReceiveResponse.class);
        return StanderResponse.builder().header(request.getHeader()).claimPayeeInfoReceiveResponse(claimPayeeInfoReceiveResponse).build();
    }

    /**
     * Sent under "sdAdjustingSyn", another name that differs from the method name.
     */
    @Override
    public StanderResponse adjustingSyn(StanderRequest request) {
        AdjustingSynServiceResponse adjustingSynServiceResponse = httpRequestService.convertAndSend("sdAdjustingSyn", null, request.getAdjustingSynServiceRequest(), AdjustingSynServiceResponse.class);
        return StanderResponse.builder().header(request.getHeader()).adjustingSynServiceResponse(adjustingSynServiceResponse).build();
    }

    /**
     * The only method that bypasses convertAndSend. It serialises the request to XML itself, sends
     * the string through uwInfoQueryByQuestion, and parses the reply itself. The request object is
     * kept and handed to conversionResponse, because the reply head takes its transaction ID and
     * time from it.
     */
    @Override
    public StanderResponse ylFpDiscernDataFeedBack(StanderRequest request) {
        // Fetched once and reused for both building the packet and building the response head.
        YlFpDiscernDataFeedbackRequest ylFpDiscernDataFeedbackRequest =
                request.getYlFpDiscernDataFeedbackRequest();
        // Throws a NullPointerException, which nothing here catches, if this request, its head or
        // its body is null, because conversionRequest dereferences all three unconditionally.
        String xmlRequest = conversionRequest(ylFpDiscernDataFeedbackRequest);
        // The XML string is sent as it stands and the reply comes back as raw text; an empty or
        // null reply is tolerated by conversionResponse.
        String responseStr = httpRequestService.uwInfoQueryByQuestion("ylFpDiscernDataFeedBack", xmlRequest);
        // Parse failures do not reach this method: conversionResponse logs them and still returns
        // an object, so callers have to inspect the head instead of waiting for an exception.
        YlFpDiscernDataFeedbackResponse ylFpDiscernDataFeedbackResponse = conversionResponse(ylFpDiscernDataFeedbackRequest, responseStr);
        return StanderResponse.builder().header(request.getHeader()).ylFpDiscernDataFeedbackResponse(ylFpDiscernDataFeedbackResponse).build();
    }

    /**
     * Same forwarding pattern, under the name "caseBarCode".
     */
    @Override
    public StanderResponse caseBarCode(StanderRequest request) {
        CaseBarCodeServiceResponse caseBarCodeServiceResponse = httpRequestService.convertAndSend("caseBarCode", null, request.getCaseBarCodeServiceRequest(), CaseBarCodeServiceResponse.class);
        return StanderResponse.builder().header(request.getHeader()).caseBarCodeServiceResponse(caseBarCodeServiceResponse).build();
    }

    /**
     * xml转bean
     * @param ylFpDiscernDataFeedbackRequest
     * @param responseStr
     * @return
     */
    private YlFpDiscernDataFeedbackResponse conversionResponse(YlFpDiscernDataFeedbackRequest ylFpDiscernDataFeedbackRequest, String responseStr) {
        // Starts from an empty response and attaches a head only if the reply text is non-empty
        // and parses. The head always echoes transID and transTime from the request, never from
        // the reply. It then takes ResponseCode, ErrorCode and ErrorMessage from the reply's Head
        // element when those children exist. For example, a reply whose Head holds only
        // ResponseCode yields a head with the two echoed values, that code, and unset error
        // fields.
        YlFpDiscernDataFeedbackResponse ylFpDiscernDataFeedbackResponse = YlFpDiscernDataFeedbackResponse.builder().build();
        // StringUtils.isNotEmpty rejects null and "" but accepts whitespace-only text, which then
        // fails to parse and is logged in the catch below.
        if(StringUtils.isNotEmpty(responseStr)){
            try {
                // DOCTYPE declarations are refused so no external entities get resolved
                SAXReader reader = new SAXReader();
                // The feature must be set before read is called for it to apply; a reply carrying
                // a DOCTYPE then fails with an exception instead of being parsed.
                reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                // Parsing from a StringReader works on the Java characters directly, so the
                // encoding named in the reply's XML declaration plays no part in decoding here.
                Document doc = reader.read(new StringReader(responseStr));
                // The root element's own name is never checked; only its Head child is consulted.
                Element rootElt = doc.getRootElement();
                // The head is built from the request before the reply is examined. If the request
                // head is null, the NullPointerException is thrown here and caught below, and no
                // head is attached.
                CommonResponseHead head = CommonResponseHead.builder().transID(ylFpDiscernDataFeedbackRequest.getHead().getTransID()).transTime(ylFpDiscernDataFeedbackRequest.getHead().getTransTime()).build();
                // element returns null for an absent child, and isNotEmpty treats null as empty,
                // so a missing ResponseCode leaves that field unset instead of failing.
                if(ObjectUtil.isNotEmpty(rootElt.element("Head").element("ResponseCode"))){
                    // getTextTrim strips surrounding whitespace, so "<ResponseCode> 0
                    // </ResponseCode>" stores "0".
                    head.setResponseCode(rootElt.element("Head").element("ResponseCode").getTextTrim());
                }
                // The three lookups are independent, so any mix of ResponseCode, ErrorCode and
                // ErrorMessage may be present.
                if(ObjectUtil.isNotEmpty(rootElt.element("Head").element("ErrorCode"))){
                    head.setErrorCode(rootElt.element("Head").element("ErrorCode").getTextTrim());
                }
                if(ObjectUtil.isNotEmpty(rootElt.element("Head").element("ErrorMessage"))){
                    head.setErrorMessage(rootElt.element("Head").element("ErrorMessage").getTextTrim());
                }
                ylFpDiscernDataFeedbackResponse.setHead(head);
            } catch (Exception e) {
                // Any failure is logged and swallowed, and the caller still gets the bare response
                // with a null head. This covers malformed XML, a DOCTYPE, or a missing Head
                // element, which makes element("Head") null. The setHead call is never reached in
                // that case.
                log.error("", e);
            }
        }
        // Never null: the caller always gets an object, whether or not a head was attached.
        return ylFpDiscernDataFeedbackResponse;
    }

    /**
     * Escapes XML special characters; a null value becomes "null" as with plain concatenation.
     */
    private static String escapeXml(Object value) {
        // Order matters: "&" must be replaced first, or the "&" inside the entities added later
        // would be escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c"; if "&" were
        // replaced last, it would become "a&amp;lt;b&amp;c".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * bean to xml
     * @param ylFpDiscernDataFeedbackRequest
     * @return
     */
    public String conversionRequest(YlFpDiscernDataFeedbackRequest ylFpDiscernDataFeedbackRequest){

        // Builds the packet in a fixed element order: a Head with five fields, then a Body with an
        // optional receipt list. Text fields pass through escapeXml. Values checked with
        // ObjectUtil, such as the amounts, are appended in their plain string form without
        // escaping. Dates use the pattern yyyy-MM-dd HH:mm:ss.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Packet><Head>";
        // Head fields are written unconditionally, so a null TransType, TransID, User or Password
        // still produces its element, holding the text "null".
        xml += "<TransType>" + escapeXml(ylFpDiscernDataFeedbackRequest.getHead().getTransType()) + "</TransType>";
        // TransTime is the same value that conversionResponse later copies into the reply head; HH
        // is the 24-hour clock, so 3 pm appears as 15, and each field is zero-padded.
        xml += "<TransDate>" + DateUtil.format(ylFpDiscernDataFeedbackRequest.getHead().getTransTime(),"yyyy-MM-dd HH:mm:ss") + "</TransDate>";
        xml += "<TransID>" + escapeXml(ylFpDiscernDataFeedbackRequest.getHead().getTransID()) + "</TransID>";
        xml += "<User>" + escapeXml(ylFpDiscernDataFeedbackRequest.getHead().getUser()) + "</User>";
        // The password is written into the Head as escaped element text, like the other head
        // fields.
        xml += "<Password>" + escapeXml(ylFpDiscernDataFeedbackRequest.getHead().getPassword()) + "</Password>";

        xml += "</Head><Body>";
        // ObjectUtil.isNotEmpty on a list is false for both null and an empty list; in either case
        // no Size or ReceiptList is written and the body stays "<Body></Body>".
        if(ObjectUtil.isNotEmpty(ylFpDiscernDataFeedbackRequest.getBody().getReceiptList())){
            // Size is the receipt count, written before the list; with three receipts it is
            // "<Size>3</Size>" followed by three ReceiptInfo elements.
            xml += "<Size>" + ylFpDiscernDataFeedbackRequest.getBody().getReceiptList().size() + "</Size>";
            xml += "<ReceiptList>";
            if(ylFpDiscernDataFeedbackRequest.getBody().getReceiptList().size() >0){
                List<ReceiptInfoDTO> receiptInfoDTOList = ylFpDiscernDataFeedbackRequest.getBody().getReceiptList();
                // Receipts are written in list order. A receipt with nothing set still gives
                // "<ReceiptInfo></ReceiptInfo>", and a null entry throws a NullPointerException at
                // its first getter.
                for (ReceiptInfoDTO receiptInfoDTO:receiptInfoDTOList){
                    xml += "<ReceiptInfo>";
                    // String fields use StringUtils.isNotEmpty, which skips null and "" but keeps
                    // whitespace, so a FileNo of " " is still written.
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getFileNo())){
                        xml += "<FileNo>" + escapeXml(receiptInfoDTO.getFileNo()) + "</FileNo>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getCaseNo())){
                        xml += "<CaseNo>" + escapeXml(receiptInfoDTO.getCaseNo()) + "</CaseNo>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getClaimNo())){
                        xml += "<ClaimNo>" + escapeXml(receiptInfoDTO.getClaimNo()) + "</ClaimNo>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getFileUrl())){
                        xml += "<FileUrl>" + escapeXml(receiptInfoDTO.getFileUrl()) + "</FileUrl>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getFileName())){
                        xml += "<FileName>" + escapeXml(receiptInfoDTO.getFileName()) + "</FileName>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getCompanyFlag())){
                        xml += "<CompanyFlag>" + escapeXml(receiptInfoDTO.getCompanyFlag()) + "</CompanyFlag>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getRequireFlag())){
                        xml += "<RequireFlag>" + escapeXml(receiptInfoDTO.getRequireFlag()) + "</RequireFlag>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getClearSensitive())){
                        xml += "<ClearSensitive>" + escapeXml(receiptInfoDTO.getClearSensitive()) + "</ClearSensitive>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getDistinguish())){
                        xml += "<Distinguish>" + escapeXml(receiptInfoDTO.getDistinguish()) + "</Distinguish>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getRemark())){
                        xml += "<Remark>" + escapeXml(receiptInfoDTO.getRemark()) + "</Remark>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getReceiptNo())){
                        xml += "<ReceiptNo>" + escapeXml(receiptInfoDTO.getReceiptNo()) + "</ReceiptNo>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getKind())){
                        xml += "<Kind>" + escapeXml(receiptInfoDTO.getKind()) + "</Kind>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getAgency())){
                        xml += "<Agency>" + escapeXml(receiptInfoDTO.getAgency()) + "</Agency>";
                    }
                    // Date fields pass ObjectUtil.isNotEmpty whenever they are non-null and are
                    // formatted with the same pattern as TransDate.
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getIssueTime())){
                        xml += "<IssueTime>" + DateUtil.format(receiptInfoDTO.getIssueTime(), "yyyy-MM-dd HH:mm:ss") + "</IssueTime>";
                    }

                    // Unlike the amounts below, this ObjectUtil-checked value is escaped before it
                    // is written.
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getMedicalInsuranceType())){
                        xml += "<MedicalInsuranceType>" + escapeXml(receiptInfoDTO.getMedicalInsuranceType()) + "</MedicalInsuranceType>";
                    }
                    // Amounts are written unescaped in their string form. ObjectUtil.isNotEmpty
                    // does not treat a number as empty, so a zero amount is still emitted as
                    // "<TotalAmount>0</TotalAmount>".
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getTotalAmount())){
                        xml += "<TotalAmount>" + receiptInfoDTO.getTotalAmount() + "</TotalAmount>";
                    }
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getCoordinationPay())){
                        xml += "<CoordinationPay>" + receiptInfoDTO.getCoordinationPay() + "</CoordinationPay>";
                    }
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getSelfPay())){
                        xml += "<SelfPay>" + receiptInfoDTO.getSelfPay() + "</SelfPay>";
                    }
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getThirdPartyPay())){
                        xml += "<ThirdPartyPay>" + receiptInfoDTO.getThirdPartyPay() + "</ThirdPartyPay>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getCurrency())){
                        xml += "<Currency>" + escapeXml(receiptInfoDTO.getCurrency()) + "</Currency>";
                    }
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getAdditionalPay())){
                        xml += "<AdditionalPay>" + receiptInfoDTO.getAdditionalPay() + "</AdditionalPay>";
                    }
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getClassifiedPayout())){
                        xml += "<ClassifiedPayout>" + receiptInfoDTO.getClassifiedPayout() + "</ClassifiedPayout>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getThirdPartyNo())){
                        xml += "<ThirdPartyNo>" + escapeXml(receiptInfoDTO.getThirdPartyNo()) + "</ThirdPartyNo>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getRepeated())){
                        xml += "<Repeated>" + escapeXml(receiptInfoDTO.getRepeated()) + "</Repeated>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getAssociatedReceiptNo())){
                        xml += "<AssociatedReceiptNo>" + escapeXml(receiptInfoDTO.getAssociatedReceiptNo()) + "</AssociatedReceiptNo>";
                    }
                    if(StringUtils.isNotEmpty(receiptInfoDTO.getTreatmentMode())){
                        xml += "<TreatmentMode>" + escapeXml(receiptInfoDTO.getTreatmentMode()) + "</TreatmentMode>";
                    }
                    // Receipt-level hospital and discharge dates, formatted the same way as
                    // IssueTime.
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getHospitalDate())){
                        xml += "<HospitalDate>" + DateUtil.format(receiptInfoDTO.getHospitalDate(),"yyyy-MM-dd HH:mm:ss") + "</HospitalDate>";
                    }
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getOutHospitalDate())){
                        xml += "<OutHospitalDate>" + DateUtil.format(receiptInfoDTO.getOutHospitalDate(), "yyyy-MM-dd HH:mm:ss") + "</OutHospitalDate>";
                    }
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getCashPay())){
                        xml += "<CashPay>" + receiptInfoDTO.getCashPay() + "</CashPay>";
                    }
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getUnReasonableFee())){
                        xml += "<UnReasonableFee>" + receiptInfoDTO.getUnReasonableFee() + "</UnReasonableFee>";
                    }
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getPersonalPay())){
                        xml += "<PersonalPay>" + receiptInfoDTO.getPersonalPay() + "</PersonalPay>";
                    }
                    // The list wrapper is written only when at least one cost is present; a null
                    // or empty list leaves MedicalCostList out entirely.
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getMedicalCostList()) && receiptInfoDTO.getMedicalCostList().size()>0){
                        xml += "<MedicalCostList>";
                        // Costs keep their list order. Each produces a MedicalCost element, which
                        // is empty if none of its fields are set; a null entry throws at
                        // getCostType.
                        for(MedicalCostDTO medicalCostDTO :receiptInfoDTO.getMedicalCostList() ){
                            xml += "<MedicalCost>";
                            if(StringUtils.isNotEmpty(medicalCostDTO.getCostType())){
                                xml += "<CostType>" + escapeXml(medicalCostDTO.getCostType()) + "</CostType>";
                            }
                            if(StringUtils.isNotEmpty(medicalCostDTO.getMedicalDetailName())){
                                xml += "<MedicalDetailName>" + escapeXml(medicalCostDTO.getMedicalDetailName()) + "</MedicalDetailName>";
                            }
                            if(StringUtils.isNotEmpty(medicalCostDTO.getMedicalDetailCode())){
                                xml += "<MedicalDetailCode>" + escapeXml(medicalCostDTO.getMedicalDetailCode()) + "</MedicalDetailCode>";
                            }
                            if(StringUtils.isNotEmpty(medicalCostDTO.getDetailType())){
                                xml += "<DetailType>" + escapeXml(medicalCostDTO.getDetailType()) + "</DetailType>";
                            }
                            // FeeAmount and the other ObjectUtil-checked cost fields are written
                            // unescaped in their string form, and zero values are still emitted.
                            if(ObjectUtil.isNotEmpty(medicalCostDTO.getFeeAmount())){
                                xml += "<FeeAmount>" + medicalCostDTO.getFeeAmount() + "</FeeAmount>";
                            }
                            if(ObjectUtil.isNotEmpty(medicalCostDTO.getFeedeDuctibleAmount())){
                                // The tag shares the getter's spelling FeedeDuctibleAmount;
                                // changing either string changes the packet.
                                xml += "<FeedeDuctibleAmount>" + medicalCostDTO.getFeedeDuctibleAmount() + "</FeedeDuctibleAmount>";
                            }
                            if(ObjectUtil.isNotEmpty(medicalCostDTO.getQuantity())){
                                xml += "<Quantity>" + medicalCostDTO.getQuantity() + "</Quantity>";
                            }
                            if(ObjectUtil.isNotEmpty(medicalCostDTO.getUnitPrice())){
                                xml += "<UnitPrice>" + medicalCostDTO.getUnitPrice() + "</UnitPrice>";
                            }
                            if(StringUtils.isNotEmpty(medicalCostDTO.getUnit())){
                                xml += "<Unit>" + escapeXml(medicalCostDTO.getUnit()) + "</Unit>";
                            }
                            if(StringUtils.isNotEmpty(medicalCostDTO.getInsuranceCategory())){
                                xml += "<InsuranceCategory>" + escapeXml(medicalCostDTO.getInsuranceCategory()) + "</InsuranceCategory>";
                            }
                            if(ObjectUtil.isNotEmpty(medicalCostDTO.getSelfPayRatio())){
                                xml += "<SelfPayRatio>" + medicalCostDTO.getSelfPayRatio() + "</SelfPayRatio>";
                            }
                            if(ObjectUtil.isNotEmpty(medicalCostDTO.getSelfPayAmt())){
                                xml += "<SelfPayAmt>" + medicalCostDTO.getSelfPayAmt() + "</SelfPayAmt>";
                            }
                            if(StringUtils.isNotEmpty(medicalCostDTO.getSpecification())){
                                xml += "<Specification>" + escapeXml(medicalCostDTO.getSpecification()) + "</Specification>";
                            }
                            if(StringUtils.isNotEmpty(medicalCostDTO.getFormulation())){
                                xml += "<Formulation>" + escapeXml(medicalCostDTO.getFormulation()) + "</Formulation>";
                            }
                            if(StringUtils.isNotEmpty(medicalCostDTO.getThirdPartyCostNo())){
                                xml += "<ThirdPartyCostNo>" + escapeXml(medicalCostDTO.getThirdPartyCostNo()) + "</ThirdPartyCostNo>";
                            }
                            xml += "</MedicalCost>";
                        }
                        xml += "</MedicalCostList>";
                    }
                    // For an object that is not a string, collection, map or array,
                    // ObjectUtil.isNotEmpty only checks for null. ExtInfo is therefore written
                    // even when none of its fields are set, giving "<ExtInfo></ExtInfo>".
                    if(ObjectUtil.isNotEmpty(receiptInfoDTO.getExtInfoDTO())){
                        xml += "<ExtInfo>";
                        if(ObjectUtil.isNotEmpty(receiptInfoDTO.getExtInfoDTO().getOutpatientDate())){
                            xml += "<OutpatientDate>" + DateUtil.format(receiptInfoDTO.getExtInfoDTO().getOutpatientDate(),"yyyy-MM-dd HH:mm:ss") +"</OutpatientDate>";
                        }
                        if(ObjectUtil.isNotEmpty(receiptInfoDTO.getExtInfoDTO().getHospitalDate())){
                            // This HospitalDate is nested inside ExtInfo and is separate from the
                            // receipt-level HospitalDate above. Both may appear in one
                            // ReceiptInfo.
                            xml += "<HospitalDate>" + DateUtil.format(receiptInfoDTO.getExtInfoDTO().getHospitalDate(),"yyyy-MM-dd HH:mm:ss") +"</HospitalDate>";
                        }
                        if(ObjectUtil.isNotEmpty(receiptInfoDTO.getExtInfoDTO().getDischardeDate())){
                            // The tag is spelled DischardeDate, the same as its getter.
                            xml += "<DischardeDate>" + DateUtil.format(receiptInfoDTO.getExtInfoDTO().getDischardeDate(),"yyyy-MM-dd HH:mm:ss") +"</DischardeDate>";
                        }
                        if(StringUtils.isNotEmpty(receiptInfoDTO.getExtInfoDTO().getMedicalCategory())){
                            xml += "<MedicalCategory>" + escapeXml(receiptInfoDTO.getExtInfoDTO().getMedicalCategory()) +"</MedicalCategory>";
                        }
                        if(StringUtils.isNotEmpty(receiptInfoDTO.getExtInfoDTO().getDiagnosisType())){
                            xml += "<DiagnosisType>" + escapeXml(receiptInfoDTO.getExtInfoDTO().getDiagnosisType()) +"</DiagnosisType>";
                        }
                        if(StringUtils.isNotEmpty(receiptInfoDTO.getExtInfoDTO().getDiseaseName())){
                            xml += "<DiseaseName>" + escapeXml(receiptInfoDTO.getExtInfoDTO().getDiseaseName()) +"</DiseaseName>";
                        }
                        if(StringUtils.isNotEmpty(receiptInfoDTO.getExtInfoDTO().getDiseaseCode())){
                            xml += "<DiseaseCode>" + escapeXml(receiptInfoDTO.getExtInfoDTO().getDiseaseCode()) +"</DiseaseCode>";
                        }
                        // ExtInfo carries its own Agency and ThirdPartyCostNo, written
                        // independently of the receipt-level Agency and the per-cost
                        // ThirdPartyCostNo.
                        if(StringUtils.isNotEmpty(receiptInfoDTO.getExtInfoDTO().getAgency())){
                            xml += "<Agency>" + escapeXml(receiptInfoDTO.getExtInfoDTO().getAgency()) +"</Agency>";
                        }
                        if(StringUtils.isNotEmpty(receiptInfoDTO.getExtInfoDTO().getOperation())){
                            xml += "<Operation>" + escapeXml(receiptInfoDTO.getExtInfoDTO().getOperation()) +"</Operation>";
                        }
                        if(StringUtils.isNotEmpty(receiptInfoDTO.getExtInfoDTO().getThirdPartyCostNo())){
                            xml += "<ThirdPartyCostNo>" + escapeXml(receiptInfoDTO.getExtInfoDTO().getThirdPartyCostNo()) +"</ThirdPartyCostNo>";
                        }
                        xml += "</ExtInfo>";
                    }

                    // Each optional block closes its own tag before the next begins, so
                    // ReceiptInfo stays well formed whichever parts were written.
                    xml += "</ReceiptInfo>";
                }
                // The receipt list is closed here, inside the non-empty branch.
                xml += "</ReceiptList>";
            }
        }
        // The body and the packet root are always closed, whatever the receipt list held.
        xml += "</Body></Packet>";
        // The string is returned without being parsed or validated; it is well formed because of
        // the escaping of text fields and the paired open and close appends above.
        return xml;

    }

}

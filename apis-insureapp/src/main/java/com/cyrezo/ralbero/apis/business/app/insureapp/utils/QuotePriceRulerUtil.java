/*
 * Builds pricing requests for a remote quote-price rule service from a standard calculate request,
 * sends them, and turns the replies into a calculate response with per-insured and total premiums.
 * execute drives the flow: requestDataCompletion assembles one or more QuotePriceReqVo objects
 * from the quote's main, sales, coverage, applicant and risk data, each is sent through
 * httpRequestService, and the replies go to responseDataCompletion. For risk type 1 there is one
 * request per insured person and one reply per request, paired by list position. Other risk types
 * send a single request. The premium rules in the response differ per risk type and may apply plan
 * discounts looked up through DataCompletionUtil.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemTrafficDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.SalesDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.ApplicantDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.ClauseKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.InsQuotePriceRuleRequestDto;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.ItemDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.QuotePriceReqVo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.RationDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.quotePriceRule.QuotePriceRetVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwInsured;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwInsuredService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 构造报价规则引擎实体
 */
@Component
public class QuotePriceRulerUtil {

    /**
     * Logs discounted clause premiums and cases where an insured person cannot be built.
     */
    private final static Logger log = LoggerFactory.getLogger(QuotePriceRulerUtil.class);

    /**
     * Supplies the plan discount map and age calculation used when building requests and
     * responses.
     */
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    /**
     * Carries each rule-engine request to the remote service and maps the reply to
     * QuotePriceRetVo.
     */
    @Autowired
    HttpRequestService httpRequestService;
    /**
     * Looked up per ration to decide whether the plan code or the goods code becomes the ration
     * code.
     */
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;
    /**
     * Reads manual underwriting records for insured persons that carry a manual underwriting id.
     */
    @Autowired
    ApisBusiUwInsuredService apisBusiUwInsuredService;

    /**
     * Passed as both service arguments of convertAndSend when calling the rule service.
     */
    public static final String QUOTE_PRICE_RULER_SERVICE = "quotePriceRulerService";
    /**
     * Policy type that maps to payment type 01 and triggers the quote-presence check when building
     * the request header.
     */
    public static final String POLICY_TYPE_T = "T";
    /**
     * Policy type that maps to payment type 03.
     */
    public static final String POLICY_TYPE_E = "E";
    /**
     * Rule-service response code treated as success; any other code aborts the whole quote.
     */
    public static final String RESPONSE_SUCCESS = "1";
    /**
     * Fixed value written into the item code and name, insured and applicant codes, the class
     * name, and the product name when the risk name is blank.
     */
    public static final String INSURE_DEFINE_CODE = "9999999999";
    /**
     * Config code used with a plan code to ask whether that plan has its own ration code
     * configuration.
     */
    public static final String RULUER_PLAN_CODE = "QuotePriceRulerRationCode";

    /**
     * Fails fast with ERR_C10017 when the quote or its coverage is empty. Otherwise it builds all
     * requests, sends them in order and collects only successful replies. The first failed or
     * empty reply aborts the loop, so no partial response is ever built. Reply order must match
     * request order, because responseDataCompletion pairs reply i with insured i.
     */
    public  StanderResponse execute(StanderRequest request,String type) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        // Short-circuit matters here: if the quote is empty, quotePriceDTO.getCoverage() is never
        // reached.
        if(ObjectUtil.isEmpty(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice())||
                ObjectUtil.isEmpty(quotePriceDTO.getCoverage())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10017.getValue(),ChannelErrorCodeEnum.ERR_C10017.getKey());
        }
        List<QuotePriceReqVo> quotePriceReqVoList = requestDataCompletion(request,type);
        List<QuotePriceRetVo> quotePriceRetVoList = new ArrayList<>();
        for(QuotePriceReqVo quotePriceReqVo : quotePriceReqVoList){
            // Each request is sent separately; with three insured persons under risk type 1, three
            // calls are made.
            QuotePriceRetVo quotePriceRetVo = httpRequestService.convertAndSend(QUOTE_PRICE_RULER_SERVICE, QUOTE_PRICE_RULER_SERVICE, quotePriceReqVo, QuotePriceRetVo.class);
            if(ObjectUtil.isNotEmpty(quotePriceRetVo)){
                if(RESPONSE_SUCCESS.equals(quotePriceRetVo.getResponseCode())){
                    quotePriceRetVoList.add(quotePriceRetVo);
                }else {
                    // 校验是否有社保配置异常
                    validSecurityFlagException(quotePriceRetVo);
                    // The rule service's own message and code are passed through to the caller.
                    throw new ApisBusinessException(quotePriceRetVo.getErrorMsg(),quotePriceRetVo.getResponseCode());
                }
            }else{
                // A null or empty reply is reported as ERR_C10006.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(),ChannelErrorCodeEnum.ERR_C10006.getKey());
            }
        }
        return responseDataCompletion(request,quotePriceRetVoList,type);
    }

    /** 校验是否有社保配置异常
     * @param vo
     * @throws ApisBusinessException
     */
    public void validSecurityFlagException(QuotePriceRetVo vo) throws ApisBusinessException{
        // Walks the request echoed back in the reply, through items, rations and clause kinds. It
        // throws ERR_C10467 at the first clause whose rsCheckMsg contains the fixed
        // social-security configuration phrase. If no clause matches, it returns quietly and the
        // caller raises the generic error.
        if(ObjectUtil.isNotEmpty(vo.getInsQuotePriceRuleRequestDto())){
            List<ItemDTO> itemList = vo.getInsQuotePriceRuleRequestDto().getItemList();
            if(ObjectUtil.isNotEmpty(itemList)&&itemList.size()>0){
                for(ItemDTO dto:itemList){
                    List<RationDTO> rationList = dto.getRationList();
                    if(ObjectUtil.isNotEmpty(rationList)&&rationList.size()>0){
                        for(RationDTO rationDTO:rationList){
                            List<ClauseKindDTO> clauseList = rationDTO.getClauseKindList();
                            if(ObjectUtil.isNotEmpty(clauseList)&&clauseList.size()>0){
                                for(ClauseKindDTO clauseKindDTO:clauseList){
                                    if(StringUtils.isNotEmpty(clauseKindDTO.getRsCheckMsg())&&clauseKindDTO.getRsCheckMsg().contains("社保的相关配置")){
                                        throw new ApisBusinessException("是否有社保不能为空",ChannelErrorCodeEnum.ERR_C10467.getKey());
                                    }
                                }
                            }

                        }
                    }

                }
            }
        }

    }

    /**
     * Builds the calculate response from successful replies, and writes kindPremium and, where a
     * discount applies, disCount back onto the reply clause kinds. Only risk type 1 fills the
     * per-insured premium list. Types 3, 4 and 7 only add up a total, and any other type leaves
     * the total at zero. The order number becomes the agency policy reference, and the replies
     * themselves are returned in the body.
     */
    public  StanderResponse responseDataCompletion(StanderRequest request,List<QuotePriceRetVo> quotePriceRetVoList,String type){
        StanderResponse standerResponse = StanderResponse.builder().build();
        StanderHeader standerHeader = StanderHeader.builder().build();
        CalculateResponse calculateResponse = CalculateResponse.builder().build();
        ResponseHeadDTO responseHead = ResponseHeadDTO.builder().build();
        // A fresh random UUID with the dashes removed, 32 hex characters, so each response gets
        // its own sequence number.
        responseHead.setProviderSeqNo(UUID.randomUUID().toString().replaceAll("-",""));
        responseHead.setStatus(1);
        BigDecimal sumPremium=new BigDecimal(0);
        String riskCode= request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskCode();
        CalculateResponseDTO calculateResponseDTO = CalculateResponseDTO.builder().build();
        RationDTO rationDto =null;
        if(RiskCodeEnum.getType(riskCode)==1){
            // Maps a ration code to a premium multiplier for this user and input date. Rations
            // whose code is missing from the map are priced by calculate instead.
            HashMap<String, BigDecimal> planDisCountMap=dataCompletionUtil.findPlanDiscountMap(request.getHeader().getUserCode(),
                    request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getInputDate());
            List<InsuredPremiumDTO> insuredPremiumList = new ArrayList<>();
            // With several insured persons, reply i belongs to insured i, because
            // requestDataCompletion built request i from insured i. Only the first item's first
            // ration is checked against the discount map.
            if(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList().size()>1){
                for(int i =0;i<quotePriceRetVoList.size();i++){
                    InsuredIdvDTO insured = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList().get(i);
                    BigDecimal onePremium = BigDecimal.ZERO;
                    rationDto = quotePriceRetVoList.get(i).getInsQuotePriceRuleRequestDto().getItemList().get(0).getRationList().get(0);
                    if(planDisCountMap.containsKey(rationDto.getRationCode())){
                        for(ClauseKindDTO clauseKindDto:rationDto.getClauseKindList()){
                            clauseKindDto.setDisCount(planDisCountMap.get(rationDto.getRationCode()).doubleValue());

                             // The discounted clause premium is rounded to whole units. For
                             // example, a rule premium of 153.4 times a multiplier of 0.85 gives
                             // 130.39, which is stored as 130.
                             clauseKindDto.setKindPremium(clauseKindDto.getRaKindPremium().multiply(planDisCountMap.get(rationDto.getRationCode())).setScale(0, BigDecimal.ROUND_HALF_UP));

                            onePremium = onePremium.add(clauseKindDto.getKindPremium());
                        }
                    }else{
                        // calculate sums every item and ration in this reply, unrounded; rounding
                        // to two places happens when the insured entry is built.
                        onePremium=calculate(request,quotePriceRetVoList.get(i),type);
                    }
                    InsuredPremiumDTO insuredPremiumDTO = InsuredPremiumDTO.builder().build();
                    insuredPremiumDTO.setSerialNo(insured.getInsuredIDCache());
                    insuredPremiumDTO.setInsuredName(insured.getInsuredName());
                    insuredPremiumDTO.setPremium(onePremium.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
                    insuredPremiumDTO.setInsuredType(insured.getInsuredType());
                    insuredPremiumList.add(insuredPremiumDTO);
                    // The total keeps the unrounded per-insured values and is only rounded once,
                    // at the end.
                    sumPremium=sumPremium.add(onePremium);
                }
            }else{
                List<InsuredIdvDTO> insuredIdvList = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList();
                // With a single insured there is one request, so only the first reply is read.
                rationDto =quotePriceRetVoList.get(0).getInsQuotePriceRuleRequestDto().getItemList().get(0).getRationList().get(0);
                if(planDisCountMap.containsKey(rationDto.getRationCode())){
                    for(ClauseKindDTO clauseKindDto:rationDto.getClauseKindList()){
                        clauseKindDto.setDisCount(planDisCountMap.get(rationDto.getRationCode()).doubleValue());
                        clauseKindDto.setKindPremium(clauseKindDto.getRaKindPremium().multiply(planDisCountMap.get(rationDto.getRationCode())).setScale(0, BigDecimal.ROUND_HALF_UP));
                        sumPremium = sumPremium.add(clauseKindDto.getKindPremium());
                        log.warn("责任条款为：{}，折扣系数为：{}，责任保费为：{}，map乘数集为：{}", clauseKindDto.getClauseCode(),
                                clauseKindDto.getDisCount(), clauseKindDto.getKindPremium(),planDisCountMap.get(rationDto.getRationCode()) );
                    }
                }else{
                    // On this path the reply total replaces the running sum instead of adding to
                    // it.
                    sumPremium=calculate(request,quotePriceRetVoList.get(0),type);
                }
                // Every entry in the list gets the same total; with one insured, that insured
                // carries the whole premium.
                for(InsuredIdvDTO insured : insuredIdvList){
                    InsuredPremiumDTO insuredPremiumDTO = InsuredPremiumDTO.builder().build();
                    insuredPremiumDTO.setSerialNo(insured.getInsuredIDCache());
                    insuredPremiumDTO.setInsuredName(insured.getInsuredName());
                    insuredPremiumDTO.setPremium(sumPremium.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
                    insuredPremiumDTO.setInsuredType(insured.getInsuredType());
                    insuredPremiumList.add(insuredPremiumDTO);
                }
            }
            calculateResponseDTO.setInsuredPremiumList(insuredPremiumList);
        }else if(RiskCodeEnum.getType(riskCode)==3){
            // Risk type 3 takes the rule premium of each clause in the first ration of the first
            // item as its final premium.
            List<ClauseKindDTO> clauseKindList = quotePriceRetVoList.get(0).getInsQuotePriceRuleRequestDto().getItemList().get(0).getRationList().get(0).getClauseKindList();
            for (ClauseKindDTO clauseKindDTO:clauseKindList){
                clauseKindDTO.setKindPremium(clauseKindDTO.getRaKindPremium());
                sumPremium=sumPremium.add(clauseKindDTO.getRaKindPremium());
            }
        }else if(RiskCodeEnum.getType(riskCode)==4){
            List<ClauseKindDTO> clauseKindList = quotePriceRetVoList.get(0).getInsQuotePriceRuleRequestDto().getItemList().get(0).getRationList().get(0).getClauseKindList();
            for (ClauseKindDTO clauseKindDTO:clauseKindList){
                // The premium is amount times rate per thousand, rounded to two places. For
                // example, 100000 × 0.5 / 1000 gives 50.00. Dividing by 1000 always gives an exact
                // decimal, so this plain divide never throws.
                BigDecimal raKindPremium=clauseKindDTO.getKindAmount().multiply(clauseKindDTO.getKindRate()).divide(BigDecimal.valueOf(1000)).setScale(2,BigDecimal.ROUND_HALF_UP);
                clauseKindDTO.setKindPremium(raKindPremium);
                sumPremium=sumPremium.add(raKindPremium);
            }
        }else if(RiskCodeEnum.getType(riskCode)==7){
            List<ItemDTO> retItemList = quotePriceRetVoList.get(0).getInsQuotePriceRuleRequestDto().getItemList();
            for(ItemDTO retItemDTO : retItemList){
                List<RationDTO> rationDTOList = retItemDTO.getRationList();
                for(RationDTO rationDTO : rationDTOList){
                    // A ration count of 0 is treated as 1. For example, clause premiums of 10 and
                    // 20 with a count of 3 add 90, and with a count of 0 they add 30.
                    int sumRationCount = rationDTO.getRationCount();
                    if(sumRationCount==0){
                        sumRationCount=1;
                    }
                    BigDecimal tempSumPremium=new BigDecimal(0);
                    List<ClauseKindDTO> clauseKindList = rationDTO.getClauseKindList();
                    for (ClauseKindDTO clauseKindDTO:clauseKindList){
                        BigDecimal raKindPremium = clauseKindDTO.getRaKindPremium();
                        tempSumPremium = tempSumPremium.add(raKindPremium);
                    }
                    sumPremium=sumPremium.add(tempSumPremium.multiply(new BigDecimal(sumRationCount)));
                }
            }
        }
        calculateResponseDTO.setAgencyPolicyRef(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo());
        // The total is rounded half-up to two places and exposed as a double.
        calculateResponseDTO.setTotalPremium(sumPremium.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
        calculateResponseDTO.setQuotePriceRetVoList(quotePriceRetVoList);

        calculateResponse.setResponseHead(responseHead);
        calculateResponse.setResponseBody(calculateResponseDTO);
        standerResponse.setHeader(standerHeader);
        standerResponse.setCalculateResponse(calculateResponse);
        return standerResponse;
    }

    /**
     * Sums clause premiums over every item and ration of one reply. A clause with a rule premium
     * uses it as is. Otherwise the premium is kindAmount × kindRate / 1000, stored rounded but
     * summed unrounded: 12345 × 0.37 / 1000 = 4.56765 is stored as 4.57, and the sum gets 4.56765.
     */
    private BigDecimal calculate(StanderRequest request,QuotePriceRetVo quotePriceRetVo,String type){
        BigDecimal sumPremium=BigDecimal.valueOf(0);
        List<ItemDTO> itemList = quotePriceRetVo.getInsQuotePriceRuleRequestDto().getItemList();
        for(ItemDTO item : itemList){
            List<RationDTO> rationList = item.getRationList();
            for(RationDTO ration : rationList){
                List<ClauseKindDTO> clauseKindList = ration.getClauseKindList();
                BigDecimal sumKindPremium=BigDecimal.valueOf(0);
                for(ClauseKindDTO clauseKind : clauseKindList){
                    if(ObjectUtil.isNotEmpty(clauseKind.getRaKindPremium())){
                        clauseKind.setKindPremium(clauseKind.getRaKindPremium());
                        sumKindPremium=sumKindPremium.add(clauseKind.getRaKindPremium());
                        continue;
                    }
                    BigDecimal premium = clauseKind.getKindAmount().multiply(clauseKind.getKindRate()).divide(BigDecimal.valueOf(1000));
                    clauseKind.setKindPremium(premium.setScale(2, BigDecimal.ROUND_HALF_UP));
                    sumKindPremium=sumKindPremium.add(premium);
                }
                sumPremium=sumPremium.add(sumKindPremium);
            }
        }
        return sumPremium;
    }

    /**
     * For risk type 1, one request is built per insured person, with that person's insured list
     * and matching coverage item. Type 4 builds a single request that also carries the first
     * quote-level insured. All other types get a single request without an insured list. An empty
     * insured list under type 1 yields no requests.
     */
    public List<QuotePriceReqVo> requestDataCompletion(StanderRequest request,String type) throws ApisBusinessException{
        String riskCode= request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskCode();
        List<QuotePriceReqVo> quotePriceReqVoList  = new ArrayList<>();
        if(RiskCodeEnum.getType(riskCode)==1){
            List<InsuredIdvDTO> insuredIdvList = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList();
            for(int i =0;i<insuredIdvList.size();i++){
                // Header fields, risk info and applicant are rebuilt for each insured, so the
                // requests share no objects.
                InsQuotePriceRuleRequestDto insQuotePriceRuleRequestDto = packageInsQuotePriceRuleRequestDto(request,type);
                insQuotePriceRuleRequestDto.setRiskInfo(packageRiskInfo(request));
                insQuotePriceRuleRequestDto.setApplicantInfo(packageApplicantInfo(request));
                if(RiskCodeEnum.getType(riskCode)==1){
                    insQuotePriceRuleRequestDto.setInsuredList(packageInsuredList(request,i));
                }
                insQuotePriceRuleRequestDto.setItemList(packageItemList(request, type,i));
                quotePriceReqVoList.add(QuotePriceReqVo.builder().insQuotePriceRuleRequestDto(insQuotePriceRuleRequestDto).build());
            }
        }else if(RiskCodeEnum.getType(riskCode)==4) {
            InsQuotePriceRuleRequestDto insQuotePriceRuleRequestDto = packageInsQuotePriceRuleRequestDto(request, type);
            insQuotePriceRuleRequestDto.setRiskInfo(packageRiskInfo(request));
            insQuotePriceRuleRequestDto.setApplicantInfo(packageApplicantInfo(request));
            // Index 0 is used because there is no per-insured request here; it only matters when
            // coverage has several items.
            insQuotePriceRuleRequestDto.setItemList(packageItemList(request, type, 0));
            insQuotePriceRuleRequestDto.setInsuredList(packageInsuredListFreight(request));
            quotePriceReqVoList.add(QuotePriceReqVo.builder().insQuotePriceRuleRequestDto(insQuotePriceRuleRequestDto).build());
        } else {
            InsQuotePriceRuleRequestDto insQuotePriceRuleRequestDto =packageInsQuotePriceRuleRequestDto(request,type);
            insQuotePriceRuleRequestDto.setRiskInfo(packageRiskInfo(request));
            insQuotePriceRuleRequestDto.setApplicantInfo(packageApplicantInfo(request));
            insQuotePriceRuleRequestDto.setItemList(packageItemList(request, type,0));
            quotePriceReqVoList.add(QuotePriceReqVo.builder().insQuotePriceRuleRequestDto(insQuotePriceRuleRequestDto).build());
        }
        return quotePriceReqVoList;
    }

    /**
     * Always returns exactly one item. When coverage has several items, it takes the first whose
     * item number equals that of the insured at index. With one item, it uses that item whatever
     * the index.
     */
    private List<ItemDTO> packageItemList(StanderRequest request, String type,int index){
        List<ItemDTO> list = new ArrayList<>();
        int size = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().size();
        ItemMainDTO it = null;
        if(size>1){
            for(ItemMainDTO eachIt:request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList()){
                if(eachIt.getItemNo()==request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList().get(index).getItemNo()){
                    it=eachIt;
                    break;
                }
            }
        }else{
            it = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0);
        }


            ItemDTO item = ItemDTO.builder().build();
            item.setItemSeq(it.getItemNo());
            item.setItemCode(INSURE_DEFINE_CODE);
            item.setItemName(INSURE_DEFINE_CODE);
            // The ration code chosen inside decides which plan discount responseDataCompletion can
            // apply later.
            item.setRationList(packageRationList(it, request, type));
            list.add(item);


        return list;
    }

    /**
     * With traffic entries present, one ration is made per entry, taking its number, ration count,
     * seat count and vehicle type. Every such ration gets its own copy of the same item's clause
     * kinds. Without traffic entries, the item itself yields a single ration.
     */
    private List<RationDTO> packageRationList(ItemMainDTO item,StanderRequest request,String type){
        List<RationDTO> list = new ArrayList<>();
        CoverageDTO coverageDTO = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage();
        if(ObjectUtil.isNotEmpty(coverageDTO.getItemTrafficList())){
            for(int i = 0;i<coverageDTO.getItemTrafficList().size();i++){
                ItemTrafficDTO itemTrafficDTO = coverageDTO.getItemTrafficList().get(i);
                RationDTO ration = RationDTO.builder().build();
                ration.setRationSeq(itemTrafficDTO.getItemNo());
                ApisChannelConfigs channelConfigsCondition =new ApisChannelConfigs();
                channelConfigsCondition.setConfigCode(RULUER_PLAN_CODE);
                channelConfigsCondition.setRationCode(item.getPlanCode());
                // The config is queried again for each traffic entry, with the same plan code each
                // time.
                ApisChannelConfigs accs=apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
                // A matching config makes the plan code the ration code; otherwise the goods code
                // is used.
                if(ObjectUtil.isNotEmpty(accs)){
                    ration.setRationCode(item.getPlanCode());
                }else{
                    ration.setRationCode(item.getGoodsCode());
                }
                ration.setRationName(item.getPlanName());
                // This count later multiplies the ration's premium under risk type 7.
                ration.setRationCount(itemTrafficDTO.getRationCount());
                if(ObjectUtil.isNotEmpty(itemTrafficDTO.getSeatNo())){
                    ration.setNumberOfSeat(itemTrafficDTO.getSeatNo().toString());
                }
                if(ObjectUtil.isNotEmpty(itemTrafficDTO.getVehicleType())){
                    ration.setCarType(itemTrafficDTO.getVehicleType());
                }
                dataCompletionXyzRation(ration,request,type);
                ration.setClauseKindList(packageClauseKindList(request,item));
                list.add(ration);
            }
        }else{
            RationDTO ration = RationDTO.builder().build();
            ration.setRationSeq(item.getItemNo());
            ApisChannelConfigs channelConfigsCondition =new ApisChannelConfigs();
            channelConfigsCondition.setConfigCode(RULUER_PLAN_CODE);
            channelConfigsCondition.setRationCode(item.getPlanCode());
            ApisChannelConfigs accs=apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
            if(ObjectUtil.isNotEmpty(accs)){
                ration.setRationCode(item.getPlanCode());
            }else{
                ration.setRationCode(item.getGoodsCode());
            }
            ration.setRationName(item.getPlanName());
            ration.setRationCount(item.getRationCount());
            dataCompletionXyzRation(ration,request,type);
            ration.setClauseKindList(packageClauseKindList(request,item));
            list.add(ration);
        }
        return list;
    }

    /**
     * Policy type T sets payment type 01 and E sets 03. Any other type, including null, leaves the
     * ration's payment type as built.
     */
    private void dataCompletionXyzRation(RationDTO ration,StanderRequest request,String type){
        String paymentType=null;
        if(POLICY_TYPE_T.equals(type)){
            paymentType="01";
        }
        if(POLICY_TYPE_E.equals(type)){
            paymentType="03";
        }
        if(StringUtils.isNotEmpty(paymentType)){
            ration.setPaymentType(paymentType);
        }
    }

    /**
     * Builds one clause kind per coverage item kind, copying codes, names and the kind indicator
     * as the clause type.
     */
    private List<ClauseKindDTO> packageClauseKindList(StanderRequest request,ItemMainDTO item){
        List<ClauseKindDTO> list = new ArrayList<>();
        // insuredCount must be non-null, since it is unboxed here, and non-zero for the division
        // below.
        BigDecimal size = new BigDecimal(item.getInsuredCount().intValue());
        for(ItemKindDTO itemKindDTO : item.getItemKind()){
            ClauseKindDTO clauseKind=ClauseKindDTO.builder().build();
            clauseKind.setItemKindSeq(itemKindDTO.getItemkindNo());
            clauseKind.setClauseCode(itemKindDTO.getClauseCode());
            clauseKind.setClauseName(itemKindDTO.getClauseName());
            clauseKind.setClauseType(itemKindDTO.getKindInd());
            clauseKind.setKindCode(itemKindDTO.getKindCode());
            clauseKind.setKindName(itemKindDTO.getKindName());
            // Each clause amount is the item's sum insured split per insured person, e.g. 300000
            // over 3 gives 100000. The count must be non-zero. A split with no exact decimal
            // result, such as 100 over 3, is rounded to 34 significant digits.
            clauseKind.setKindAmount(itemKindDTO.getSumInsured().divide(size, MathContext.DECIMAL128));
            list.add(clauseKind);
        }
        return list;
    }

    /**
     * Returns a one-element list for the insured at index, or null, with a warning, when that
     * entry is empty.
     */
    private List<InsuredDTO> packageInsuredList(StanderRequest request,int index) throws ApisBusinessException{
        List<InsuredDTO> list = new ArrayList<>();
        InsuredIdvDTO insuredIdvDTO = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList().get(index);
        if(ObjectUtil.isEmpty(insuredIdvDTO)){
            log.warn("构造规则引擎参数失败，被保人为空：{}", JSON.toJSONString(request));
            return null;
        }
        Date startDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate();
        InsuredDTO insured = InsuredDTO.builder().build();
        insured.setInsuredCode(INSURE_DEFINE_CODE);
        insured.setInsuredName(insuredIdvDTO.getInsuredName());
        insured.setInsuredOccupation(insuredIdvDTO.getOccupationLevel());
        // Age is measured at the policy start date, not at the time of the request.
        insured.setInsuredAge(dataCompletionUtil.calculateAge(startDate, insuredIdvDTO.getBirthday()));
        insured.setIdentifyNumber(insuredIdvDTO.getIdentifyNumber());
        // The social security flag 1 becomes Y, any other non-empty value becomes N, and empty or
        // null becomes an empty string.
        insured.setIsInsuranceFlag(this.transSecurityFlag(insuredIdvDTO.getSocialSecurityFlag()));
        // Sex 1 stays 1; every other value, null included, becomes 0.
        insured.setInsuredSex("1".equals(insuredIdvDTO.getSex())?"1":"0");
        // 是否含有特需医疗 默认为1 即不包含
        if(StringUtils.isNotBlank(insuredIdvDTO.getManualUwId())){
            // The underwriting record is read only when a manual underwriting id is present, and
            // is then expected to exist.
            ApisBusiUwInsured uwInsured = apisBusiUwInsuredService.getByUwId(insuredIdvDTO.getManualUwId());
            // An includeExpHosp value of y gives 0; anything else gives 1.
            insured.setContainsExpensiveFlag("y".equals(uwInsured.getIncludeExpHosp()) ? "0" : "1");
            // A missing deductible is sent as zero.
            insured.setDeductibleHospital(ObjectUtils.isEmpty(uwInsured.getDeductibleHosp())?new BigDecimal(0):uwInsured.getDeductibleHosp());
        }
        list.add(insured);
        return list;
    }
    /**
     * Maps 1 to Y, other non-empty values to N, and null or empty to an empty string.
     */
    private String transSecurityFlag(String flag){
        if(StringUtils.isEmpty(flag)){
            return "";
        }
        return "1".equals(flag)?"Y":"N";
    }

    /**
     * Takes the first quote-level insured, not a coverage insured, cast to the request InsuredDTO.
     * The age is used as given rather than calculated.
     */
    private List<InsuredDTO> packageInsuredListFreight(StanderRequest request) throws ApisBusinessException{
        List<InsuredDTO> list = new ArrayList<>();
        com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO insuredIdvDTO = (com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO) request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getInsuredList().get(0);
        if(ObjectUtil.isEmpty(insuredIdvDTO)){
            log.warn("构造规则引擎参数失败，被保人为空：{}", JSON.toJSONString(request));
            return null;
        }
        InsuredDTO insured = InsuredDTO.builder().build();
        insured.setInsuredCode(INSURE_DEFINE_CODE);
        insured.setInsuredName(insuredIdvDTO.getInsuredName());
        insured.setInsuredOccupation(insuredIdvDTO.getOccupationLevel());
        insured.setInsuredAge(insuredIdvDTO.getAge());
        insured.setIdentifyNumber(insuredIdvDTO.getIdentifyNumber());
        // Unlike transSecurityFlag, a null or empty flag becomes N here, not an empty string.
        insured.setIsInsuranceFlag("1".equals(insuredIdvDTO.getSocialSecurityFlag())?"Y":"N");
        insured.setInsuredSex("1".equals(insuredIdvDTO.getSex())?"1":"0");
        list.add(insured);
        return list;
    }

    /**
     * Uses the first applicant entry only; the applicant's name and type come from that entry's
     * insured-name and insured-type fields.
     */
    private ApplicantDTO packageApplicantInfo(StanderRequest request){
        ApplicantDTO applicantDTO = ApplicantDTO.builder().build();
        AppliClientDTO appliClient= request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getAppliClient().get(0);
        applicantDTO.setAppliCode(INSURE_DEFINE_CODE);
        applicantDTO.setAppliName(appliClient.getInsuredName());
        applicantDTO.setCustomType(appliClient.getInsuredType());
        applicantDTO.setIdentifyNumber(appliClient.getIdentifyNumber());
        return applicantDTO;
    }

    private RiskInfoDTO packageRiskInfo(StanderRequest request){
        RiskInfoDTO riskInfoDTO = RiskInfoDTO.builder().build();
        // The extra attributes map is always set, even when it stays empty.
        HashMap<String, String> map=new HashMap<>(16);
        CoverageDTO coverageDTO = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage();
        if(ObjectUtil.isNotEmpty(coverageDTO.getInsuredIdvList())&&coverageDTO.getInsuredIdvList().size()>0){
            // Only the first coverage insured's tiRads is sent, even when a request is built for a
            // later insured.
            map.put("thyroidEvaluationGrade",coverageDTO.getInsuredIdvList().get(0).getTiRads());
        }
        String riskCode= request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskCode();
        // Region type and container are copied only for risk type 4 and only when risk info is
        // present.
        if(ObjectUtil.isNotEmpty(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getRiskInfo())&&RiskCodeEnum.getType(riskCode)==4){
            riskInfoDTO.setRegionType(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getRiskInfo().getRegionType());
            riskInfoDTO.setContainer(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getRiskInfo().getContainer());
        }
        // Risk type 3 adds venue data, covered days and limits, and does so only if risk info is
        // present.
        if(RiskCodeEnum.getType(riskCode)==3){
            packageLiabRiskInfo(riskInfoDTO,request,map);
        }
        riskInfoDTO.setExtendMap(map);
        return riskInfoDTO;
    }

    private void packageLiabRiskInfo(RiskInfoDTO riskInfoDTO, StanderRequest request, HashMap<String, String> map){
        MainDTO mainDTO = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain();
        if(ObjectUtil.isNotEmpty(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getRiskInfo())){
            com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO liabRiskInfo= request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getRiskInfo();
            riskInfoDTO.setActivityType(liabRiskInfo.getActivityType());
            riskInfoDTO.setInsuredCount(liabRiskInfo.getPeopleNumber());
            riskInfoDTO.setSiteArea(liabRiskInfo.getSiteArea());
            riskInfoDTO.setUnderwritingType(liabRiskInfo.getUnderwritingType());
            riskInfoDTO.setIndoorAndOutdoorFlag(liabRiskInfo.getIsIndoor());
            riskInfoDTO.setPoolDepth(liabRiskInfo.getWaterDepth());
            riskInfoDTO.setPoolArea(liabRiskInfo.getPoolArea());
            riskInfoDTO.setPoolType(liabRiskInfo.getSwimmingPoolType());
            riskInfoDTO.setVenuesType(liabRiskInfo.getVenueType());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mainDTO.getEndDate());
            calendar.add(Calendar.SECOND, 1);
            // One second is added to the end date, so an end at 23:59:59 closes a full day. A
            // start at midnight of day 1 and an end at 23:59:59 of day 30 become exactly 30 whole
            // days.
            Long coveredDays = DateUtil.betweenDay(mainDTO.getStartDate(), calendar.getTime(), false);
            riskInfoDTO.setCoveredDays(coveredDays.intValue());
            // All three limits must be non-null, since each is turned into a string.
            map.put("eachAndTotalLimit",liabRiskInfo.getEachAndTotalLimit().toString());
            map.put("eachLimit",liabRiskInfo.getEachLimit().toString());
            map.put("eachPeopleLimit",liabRiskInfo.getEachPeopleLimit().toString());
        }
    }

    /**
     * Copies policy type, dates, company codes, class and product codes, and agent code and name
     * into a fresh request header. The insured number is the size of the coverage insured list, or
     * 0 when that list is empty.
     */
    private InsQuotePriceRuleRequestDto packageInsQuotePriceRuleRequestDto(StanderRequest request,String type) throws ApisBusinessException{
        // 个人险获取要素
        if(POLICY_TYPE_T.equals(type)&&ObjectUtil.isEmpty(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice())){
            // This check applies only to policy type T; for other types an empty quote fails on
            // the field reads below.
            throw new ApisBusinessException("","");
        }
        //客户询价信息
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        MainDTO main = quotePrice.getMain();
        SalesDTO sales = quotePrice.getSales();
        InsQuotePriceRuleRequestDto insQuotePriceRuleRequestDto = InsQuotePriceRuleRequestDto.builder().build();
        insQuotePriceRuleRequestDto.setPolicyType(type);
        insQuotePriceRuleRequestDto.setInputDate(main.getInputDate());
        insQuotePriceRuleRequestDto.setStartDate(main.getStartDate());
        insQuotePriceRuleRequestDto.setEndDate(main.getEndDate());
        insQuotePriceRuleRequestDto.setMakeCom(main.getMakeCom());
        insQuotePriceRuleRequestDto.setComCode(main.getComCode());
        insQuotePriceRuleRequestDto.setClassCode(main.getClassCode());
        insQuotePriceRuleRequestDto.setClassName(INSURE_DEFINE_CODE);
        insQuotePriceRuleRequestDto.setProductCode(main.getRiskCode());
        // A blank risk name is replaced by the fixed define code.
        insQuotePriceRuleRequestDto.setProductName(StringUtils.isNotBlank(main.getRiskName())?main.getRiskName():INSURE_DEFINE_CODE);
        insQuotePriceRuleRequestDto.setChannelCode(sales.getAgentCode());
        insQuotePriceRuleRequestDto.setChannelName(sales.getAgentName());
        if(ObjectUtils.isEmpty(quotePrice.getCoverage().getInsuredIdvList())){
            insQuotePriceRuleRequestDto.setInsuredNumber(0);
        }else{
            insQuotePriceRuleRequestDto.setInsuredNumber(quotePrice.getCoverage().getInsuredIdvList().size());
        }


        return insQuotePriceRuleRequestDto;
    }


}

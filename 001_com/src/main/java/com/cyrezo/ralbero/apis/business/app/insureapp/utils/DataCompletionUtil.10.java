package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GroupPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuestionAndAnswerDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UnderwritingQuestion;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UndwrtResultDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UwInfoQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseApplyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwInfoQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwQuestionDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwResultFinalDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectOrderService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean that completes and checks quote and endorsement requests. Most methods change the
 * passed request in place and signal failure by throwing.
 */
@Component
public class DataCompletionUtil {
    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    private ApisBusiCorrectOrderService apisBusiCorrectOrderService;

    public static String POLICY_STAUTS_1 = "1";

    /**
     * 保险信息补齐，包括核保信息
     */
    private void getUwInfo(InsuredIdvDTO dto , StanderRequest request) throws ApisBusinessException {
        // Fetches underwriting data for one insured and writes it back onto dto. A uwID selects
        // lookup by that ID and question answers select lookup by questionnaire. When both are
        // given, the questionnaire route wins because it is set second. With neither, or with
        // answers and results already present, no call is made and only a renewal copies data from
        // the original policy.
        UwInfoQueryRequest uwInfoQueryRequest = UwInfoQueryRequest.builder().build();

        // The trace number is a random UUID with its hyphens removed, 32 hex characters.
        uwInfoQueryRequest.setSerialNumber(UUID.fastUUID().toString().replaceAll("-","")); //追溯流水号

        String urlRoute = "";
        boolean executeFlag = false;
        // 若被保人有uwID，按uwID查询
        if (StringUtils.isNotEmpty(dto.getUwID())) {
            uwInfoQueryRequest.setUwLogId(dto.getUwID());//交叉核保流水号
            urlRoute = "uwInfoQueryService";
            executeFlag = true;
        }

        //有问题和答案时，按问卷查询核保信息
        if (ObjectUtil.isNotEmpty(dto.getQuestionAnswers()) && dto.getQuestionAnswers().size() > 0) {
            //封装问题和答案
            List<UnderwritingQuestion> underwritingQuestionList = new ArrayList<>();
            for(QuestionAndAnswerDTO questionAndAnswerDTO : dto.getQuestionAnswers()){
                UnderwritingQuestion underwritingQuestion = UnderwritingQuestion.builder().build();
                underwritingQuestion.setDiseaseCode(questionAndAnswerDTO.getDiseaseCode());
                underwritingQuestion.setQuestionId(questionAndAnswerDTO.getQuestionId());
                underwritingQuestion.setAnswerYn(questionAndAnswerDTO.getAnswer());
                underwritingQuestionList.add(underwritingQuestion);
            }

            uwInfoQueryRequest.setRequestType("UW01");
            uwInfoQueryRequest.setUnderwritingQuestionList(underwritingQuestionList);

            urlRoute = "uwInfoQueryXmlService";
            executeFlag = true;
        }

        //问题和答案及核保结果都已传入时，不调用接口
        if(ObjectUtil.isNotEmpty(dto.getQuestionAnswers()) && dto.getQuestionAnswers().size() > 0 &&
            ObjectUtil.isNotEmpty(dto.getUndwrtResults()) && dto.getUndwrtResults().size() > 0) {
            //不做调用
            executeFlag = false;
        }

        if(executeFlag){
            //调用
            UwInfoQueryResponse uwInfoQueryResponse = coreInsureApi.uwInfoQuery( uwInfoQueryRequest ,  urlRoute);
            // A null response or any result code other than "0000" fails. In the error text the
            // first "##" takes the insured name and every remaining "##" takes the uwID, with
            // nulls becoming empty.
            if(!(ObjectUtil.isNotEmpty(uwInfoQueryResponse) && "0000".equals(uwInfoQueryResponse.getResult().getResultCode()))){
                log.error("调用核保信息查询接口异常");
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10299.getValue()
                        .replaceFirst("##", StringUtils.defaultString(dto.getInsuredName()))
                        .replace("##", StringUtils.defaultString(dto.getUwID())) , ChannelErrorCodeEnum.ERR_C10299.getKey());
            }

            //按uwID查询时，核保结论须为1
            if("uwInfoQueryService".equals(urlRoute) && !"1".equals(uwInfoQueryResponse.getUwData().getUwRes())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10299.getValue()
                        .replaceFirst("##", dto.getInsuredName())
                        .replace("##", dto.getUwID()) , ChannelErrorCodeEnum.ERR_C10299.getKey());
            }

            //填入补齐后的核保信息
            List<QuestionAndAnswerDTO> questionAndAnswerDTOList = new ArrayList<>();

            // copyProperties fills only same-named fields; the description fields have different
            // names and are mapped by hand.
            for(UwQuestionDTO uwQuestionDTO : uwInfoQueryResponse.getUwData().getQuestionList()){
                QuestionAndAnswerDTO questionAndAnswerDTO = QuestionAndAnswerDTO.builder().build();
                BeanUtils.copyProperties(uwQuestionDTO, questionAndAnswerDTO);
                questionAndAnswerDTO.setQuestionContent(uwQuestionDTO.getQuestionDesc());
                questionAndAnswerDTO.setDiseaseName(uwQuestionDTO.getDiseaseDesc());
                questionAndAnswerDTOList.add(questionAndAnswerDTO);
            }

            // This replaces, not merges, the answers the caller sent with those the core returned;
            // the results list below is replaced the same way.
            dto.setQuestionAnswers(questionAndAnswerDTOList);

            List<UndwrtResultDTO> undwrtResultDTOS = new ArrayList<>();
            for(UwResultFinalDTO uwResultFinalDTO : uwInfoQueryResponse.getUwData().getUwResultFinalList()){
                UndwrtResultDTO undwrtResultDTO = UndwrtResultDTO.builder().build();
                BeanUtils.copyProperties(uwResultFinalDTO, undwrtResultDTO);
                undwrtResultDTO.setDiseaseName(uwResultFinalDTO.getDiseaseDesc());
                undwrtResultDTO.setUndwrtResult(uwResultFinalDTO.getDecision());
                undwrtResultDTOS.add(undwrtResultDTO);
            }

            dto.setUndwrtResults(undwrtResultDTOS);

        }else{
            //续保件从原保单中取同证件号被保人的核保信息
            MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            // Only renewals, flag "1", copy from the original policy; any other flag leaves dto
            // unchanged.
            if("1".equals(mainDTO.getRenewalFlag())){
                PolicyDTO policyDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO();
                List<ItemMainDTO> itemList = policyDTO.getCoverage().getItemList();
                for(ItemMainDTO itemMainDTO : itemList){
                    for(InsuredIdvDTO idvDTO : itemMainDTO.getInsuredIdvList()){
                        // Insureds are matched by identity number. The break ends only the inner
                        // loop, so a match in a later item overwrites an earlier one. Results are
                        // taken only when that insured has answers, and are copied as they are.
                        if(idvDTO.getIdentifyNumber().equals(dto.getIdentifyNumber())){
                            if(ObjectUtil.isNotEmpty(idvDTO.getQuestionAnswers()) && idvDTO.getQuestionAnswers().size() > 0){
                                dto.setQuestionAnswers(idvDTO.getQuestionAnswers());
                                dto.setUndwrtResults(idvDTO.getUndwrtResults());
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 按方案列表组装coverage信息
     */
    public void settleCoverageInfo(StanderRequest request){
        //组装一个coverage标签
        List<ItemMainDTO> itemMainDTOList = new ArrayList<>();
        List<InsuredIdvDTO> insuredIdvDTOList = new ArrayList<>();

        // Builds one coverage item per plan, numbered from 1 in plan order, and flattens every
        // plan's insured into one list. For example, plans with 3 and 2 insured give items 1 and 2
        // with counts 3 and 2, and a sumQuantity of 5. An empty plan list gives empty lists and a
        // sumQuantity of 0.
        CoverageDTO coverageDTO = CoverageDTO.builder().build();
        List<GroupPlanDTO> planDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList();

        int itemNo = 1;
        for(GroupPlanDTO planDTO : planDTOList){
            ItemMainDTO itemMainDTO = ItemMainDTO.builder().build();
            itemMainDTO.setGoodsCode(planDTO.getPlanCode());
            itemMainDTO.setItemNo(itemNo);

            //被保人数量
            itemMainDTO.setInsuredCount(planDTO.getInsuredIdvList().size());
            itemMainDTOList.add(itemMainDTO);

            //add内部的被保人前先补齐一个itemNo
            for(InsuredIdvDTO insuredIdvDTO : planDTO.getInsuredIdvList()){
                // Sets itemNo on the request's own insured objects, so the flat list still shows
                // which item each insured belongs to.
                insuredIdvDTO.setItemNo(itemNo);
            }

            insuredIdvDTOList.addAll(planDTO.getInsuredIdvList());
            itemNo++;
        }

        coverageDTO.setItemList(itemMainDTOList);
        coverageDTO.setInsuredIdvList(insuredIdvDTOList);
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setSumQuantity(insuredIdvDTOList.size());
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setCoverage(coverageDTO);
    }

    /***
     *  保费计算校验规则
     */
    public void verifyRequestBySingle(StanderRequest request) throws ApisDataCompletionException {
        // Checks each coverage item for required fields and throws on the first item that fails,
        // so later items are not checked. Afterwards, for rate table type "02", it fills in
        // insured types.
        String calcType = "";

        // Field names pair by index with the error codes in the next array; keep both the same
        // length and order.
        String[] insuredArray={"Main","InsuredList","PlanCode"};
        Object[] insuredEnumArray={ErrorNullValueCodeEnum.ERR_N30010,ErrorNullValueCodeEnum.ERR_N30011,ErrorNullValueCodeEnum.ERR_N30013};

        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        List<ItemMainDTO> itemList = quotePrice.getCoverage().getItemList();

        for(ItemMainDTO item : itemList) {
            // A fresh map per item, so an error found for one item never carries to the next.
            Map<Integer, Object> resultMap = new HashMap<>();

            //计算规则表
            ApisPfpRationMain apisPfpRationMain = getApisPfpRationMainInfo(item.getGoodsCode(), "2");

            //1.非空校验
            checkNotNull(quotePrice, insuredArray, insuredEnumArray, resultMap);

            // Main fields are checked only once top-level fields pass, and insured fields only for
            // product type 1 with no error so far.
            if (resultMap.size() == 0) {

                String[] mainArray = {"StartDate","EndDate","OrderNo"};
                Object[] mainEnumArray = {ErrorNullValueCodeEnum.ERR_N30003, ErrorNullValueCodeEnum.ERR_N30003, ErrorNullValueCodeEnum.ERR_N30016};
                MainDTO main = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain();
                checkNotNull(main, mainArray, mainEnumArray, resultMap);
                //产品类型为1时，校验被保人信息
                if (RiskCodeEnum.getType(apisPfpRationMain.getProductCode()) == 1 && resultMap.size() == 0) {
                    List<InsuredDTO> insuredList = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getInsuredList();
                    String[] insurerArray = {"InsuredIDCache","InsuredName"};
                    Object[] insurerEnumArray = {ErrorNullValueCodeEnum.ERR_N30014, ErrorNullValueCodeEnum.ERR_N30015};
                    for (int i = 0; i < insuredList.size(); i++) {
                        checkNotNull(insuredList.get(i), insurerArray, insurerEnumArray, resultMap);
                    }
                }
            }
            if (resultMap.size() > 0) {
                // Only the entry under key 1 is reported, whatever else the map holds.
                ErrorNullValueCodeEnum errorNullValueCodeEnum = castToClass(ErrorNullValueCodeEnum.class, resultMap.get(1));
                log.error("\n保费计算规则校验不通过：{}", errorNullValueCodeEnum.getValue());
                throw ApisDataCompletionException.builder()
                        .errorCode(errorNullValueCodeEnum.getKey())
                        .message(errorNullValueCodeEnum.getValue()).build();
            }

        }


        //费率表类型为02时，按标志补充被保人类型
        ApisPfpRationMain rationMainInfo = getApisPfpRationMainInfo(quotePrice.getPlanCode(), "2");
        // This lookup uses the quote's own plan code, not the item goods codes checked above. A
        // null flag or any value but 1 skips insured type completion.
        String rateTableType = "02";
        if((rateTableType.equals(rationMainInfo.getRationRateType()))) {
            Integer insuredTypeFlag = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getInsuredTypeFlag();
            if(null != insuredTypeFlag && insuredTypeFlag ==1 ) {
                getInsuredType(request);
            }
        }

    }

    /**
     * Required-field check for group quotes, from the top level to each plan and then each insured
     * of that plan.
     */
    public void verifyRequestByList(StanderRequest request) throws ApisDataCompletionException {
        // One map is shared by every plan. Once any plan fails, insured checks for the remaining
        // plans are skipped, though their plan fields are still checked. Only the entry under key
        // 1 is thrown.
        Map<Integer, Object> resultMap = new HashMap<>();
        GroupPlanDTO groupPlan = null;
        //1.团单非空校验
        String[] insuredArray = {"Main", "PlanList","CompanyInfo"};
        Object[] insuredEnumArray = {ErrorNullValueCodeEnum.ERR_N30010, ErrorNullValueCodeEnum.ERR_N30019, ErrorNullValueCodeEnum.ERR_N30020};
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        checkNotNull(quotePrice, insuredArray, insuredEnumArray, resultMap);
        if (resultMap.size() == 0) {
            List<GroupPlanDTO> planList = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanList();
            String[] planArray = {"PlanCode", "InsuredIdvList"};
            Object[] planEnumArray = {ErrorNullValueCodeEnum.ERR_N30013, ErrorNullValueCodeEnum.ERR_N30011};
            for (int i = 0; i < planList.size(); i++) {
                groupPlan = planList.get(i);
                checkNotNull(groupPlan, planArray, planEnumArray, resultMap);
                if (resultMap.size() == 0) {
                    String[] insuredIdvArray = {"InsuredIDCache","InsuredName", "StartDate", "EndDate" };
                    // Start and end dates share one error code, so the message does not say which
                    // date is missing.
                    Object[] insuredIdvEnumArray = {ErrorNullValueCodeEnum.ERR_N30014, ErrorNullValueCodeEnum.ERR_N30015, ErrorNullValueCodeEnum.ERR_N30003, ErrorNullValueCodeEnum.ERR_N30003,};
                    for (int j = 0; j < groupPlan.getInsuredIdvList().size(); j++) {
                        checkNotNull(groupPlan.getInsuredIdvList().get(j), insuredIdvArray, insuredIdvEnumArray, resultMap);
                    }
                }
            }
        }

        if (resultMap.size() > 0) {
            ErrorNullValueCodeEnum errorNullValueCodeEnum = castToClass(ErrorNullValueCodeEnum.class, resultMap.get(1));
            log.error("\n保费计算规则校验不通过：{}", errorNullValueCodeEnum.getValue());
            throw ApisDataCompletionException.builder()
                    .errorCode(errorNullValueCodeEnum.getKey())
                    .message(errorNullValueCodeEnum.getValue()).build();
        }
    }

    /**
     * 判断是否为多投件,提供两种处理方式，同步和异步
     */
    public QuotePriceServiceResponse judgeIsRepeatRequest(StanderRequest request, boolean asyncFlag){
        // Delegates to the async or sync handler; the default built here is always replaced.
        QuotePriceServiceResponse quotePriceServiceResponse = QuotePriceServiceResponse.builder().build();

        if (asyncFlag) {
            quotePriceServiceResponse = asyncProcess(request);

        }else{
            quotePriceServiceResponse = syncProcess(request);
        }

        return quotePriceServiceResponse;
    }

    /**
     * 按业务号和批改类型查询批改订单，已生效则直接组装返回报文
     */
    public EndorseServiceResponse judgeGroupCorrectIsRepeatRequest(StanderRequest request, String endorseType) throws ApisBusinessException {
        // Looks for an earlier endorsement with the same business key and endorse type. A ready
        // response is returned only when the first row found has status "1"; null means there is
        // no completed earlier request.
        String businessKey = request.getHeader().getBusinessKey();
        request.getHeader().getUserCode();

        QueryWrapper<ApisBusiCorrectOrder> queryWrapper = new QueryWrapper<>();
        //方案列表为空时，取订单号作为业务号
        if(ObjectUtils.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList())){
            // With no plan list, null or empty, the order number replaces the header's business
            // key, and an empty order number fails naming agencyPolicyRef.
            businessKey = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
            if(StringUtils.isEmpty(businessKey)){
                throw  new ApisBusinessException( ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","agencyPolicyRef") , ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }
        queryWrapper.eq("business_key",businessKey);
        queryWrapper.eq("endorse_type",endorseType);
        List<ApisBusiCorrectOrder> list = apisBusiCorrectOrderService.list(queryWrapper);
        if(ObjectUtil.isNotEmpty(list) && list.size() > 0){
            //只取数据第1条，拼装返回报文
            ApisBusiCorrectOrder apisBusiCorrectOrder = list.get(0);
            if(POLICY_STAUTS_1.equals(apisBusiCorrectOrder.getStatus())){
                return generateEndorseServiceRes(request, apisBusiCorrectOrder);
            }
        }
        return null;
    }

    /**
     * Builds the repeat response from the stored order. applyNo starts as the policy number; a
     * payee account, when present, takes applyNo and the policy number moves to policyNo.
     */
    private EndorseServiceResponse generateEndorseServiceRes(StanderRequest request, ApisBusiCorrectOrder apisBusiCorrectOrder) {
        EndorseServiceResponse endorseServiceResponse = new EndorseServiceResponse();
        EndorseServiceResponseDTO endorseServiceResponseDTO = new EndorseServiceResponseDTO();

        MainEndorResponseDTO main = new MainEndorResponseDTO();
        main.setApplyNo(apisBusiCorrectOrder.getPolicyNo());
        //用cancelFlag作为保单状态
        String policyStatus = apisBusiCorrectOrder.getCancelFlag();
        main.setPolicyStatus(policyStatus);
        // Null premiums leave the amounts unset; values that are present are converted to double.
        if(ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getPremium())){
            main.setSumPremium(apisBusiCorrectOrder.getPremium().doubleValue());
        }

        if(ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getRefundPremium())){
            main.setChgSumPremium(apisBusiCorrectOrder.getRefundPremium().doubleValue());
        }
        //payeeAccount有值时作为申请号返回
        if(ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getPayeeAccount())){
            main.setApplyNo(apisBusiCorrectOrder.getPayeeAccount());
            main.setPolicyNo(apisBusiCorrectOrder.getPolicyNo());
        }

        //方案列表为空时，返回业务号作为orderId
        if(ObjectUtils.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList())){
            main.setOrderId(apisBusiCorrectOrder.getBusinessKey());
        }

        EndorseApplyDTO endorseApply = new EndorseApplyDTO();
        endorseApply.setMain(main);
        endorseServiceResponseDTO.setEndorseApply(endorseApply);
        endorseServiceResponse.setResponseBody(endorseServiceResponseDTO);
        return endorseServiceResponse;
    }

}

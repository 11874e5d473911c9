/*
 * Underwrites a policy in two phases, and the service must call dataCompletion before execute.
 * dataCompletion mirrors the underwriting request into a quote-price request. It runs the shared
 * completion, channel, renewal, premium, risk-control, anti-money-laundering and core validation
 * steps on that request, then copies the result back. execute reads the prepared quote-price
 * request and either answers locally with a channel code or calls the core underwriting service.
 * Either way, it returns the resulting response head together with an optional insured premium
 * list.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.FxqCustomerCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyUnderwritResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyUnderwritResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskManagementScenesEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 承保
 */
public class StanderUnderwritHandler implements BusinessHandler {

    private static final Logger log = LoggerFactory.getLogger(StanderUnderwritHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    QuotePriceValidate quotePriceValidate;

    @Autowired
    private RiskManagementCheckUtil riskManagementCheckUtil;

    @Autowired
    private FxqCustomerCheckUtil fxqCustomerCheckUtil;

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private CommonsValidateUtil commonsValidateUtil;

    /**
     * Entity name given to BaseApisParamUtil.verificationRequest so that it checks the
     * underwriting part of the incoming request.
     */
    private final String REQUEST_ENTITY_UNDERWRITE= "policyUnderwritRequest";

    /**
     * Entity name given to BaseApisParamUtil.verificationResponse so that it checks the policy
     * list part of the core response.
     */
    private final String RESPONSE_ENTITY_UNDERWRITE= "policyListQueryResponse";

    //错误信息含此关键字时,替换成产品名称+产品代码的提示信息返回前台
    private final static String CLAUSE_LIABILITY_KEY_WORD = "条款责任信息中条款";


    /**
     * The order matters: the request head and parameter check come first, and the quote-price
     * request must exist before the completion and validation utilities run on it.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {

        //补充头部
        request.getPolicyUnderwritRequest().setRequestHead(RequestHeadDTO.initRequestHead());

        //验证请求参数
        BaseApisParamUtil.verificationRequest(request, REQUEST_ENTITY_UNDERWRITE);

        // Spring BeanUtils copies only the properties whose names and types match, so the
        // utilities below work on a quote-price view of the same underwriting data.
        QuotePriceServiceRequest quotePriceServiceRequest = QuotePriceServiceRequest.builder().build();
        BeanUtils.copyProperties(request.getPolicyUnderwritRequest(), quotePriceServiceRequest);
        //将数据放在request contain
        request.setQuotePriceServiceRequest(quotePriceServiceRequest);

        // 补算field字段+版本比较
        dataCompletionUtil.dataCompletion(request);
        //回显标识+渠道配置
        quotePriceValidate.validateRquest(request);

        // Read after the completion and validation calls, which operate on this same request
        // object.
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();

        // A non-empty renewal policy number marks the quote as a renewal. The renewal type is "2"
        // only when selfHelpPlatform is non-null and true; a null or false flag gives "1".
        if(StringUtils.isNotEmpty(quotePriceDTO.getMain().getRenewalPolicyNo())){
            quotePriceDTO.getMain().setRenewalFlag("1");
            if(ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform())
                    && request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()){
                quotePriceDTO.getSales().setRenewalType("2");
            }else{
                quotePriceDTO.getSales().setRenewalType("1");
            }

        }

        //补充总保费
        dataCompletionUtil.calculateTotalPremium(request);

        //复制报价的请求对象
        BeanUtils.copyProperties(request.getQuotePriceServiceRequest(),request.getPolicyUnderwritRequest());

        //风险平台补充管控信息
        riskManagementCheckUtil.riskManagementData(request,null, RiskManagementScenesEnum.UNDERWRITING.getCode(), request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyType());

        //反洗钱客户校验
        fxqCustomerCheckUtil.fxqCustomerData(request,null);

        //核心校验,根据bussinessType判断校验方法
        boolean isAddZybx = true;

        //风控重算保费也走承保流程,会调用到本类,此时isAddZybx置为false
        if("riskUnderwrit".equals(request.getHeader().getBussinessType())){
            // Risk-control premium recalculation also reaches this handler with bussinessType
            // "riskUnderwrit", and only that value switches the first validation flag off.
            isAddZybx = false;
        }
        // The two trailing flags are always true here; only isAddZybx varies with the business
        // type.
        commonsValidateUtil.executorValidate(request, isAddZybx,true, true);

        return request;
    }


    /**
     * Takes one of three outcomes: jdUserVerifyFlag "0" sets ERR_C10363, "riskUnderwrit" sets
     * ERR_C10002, and any other case calls the core service. No core call is made in the first two
     * cases.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {

        PolicyListQueryResponse policyListQueryResponse = PolicyListQueryResponse.builder().build();
        // Read before the try so that the catch block can use it; the coverage item list must hold
        // at least one item.
        String rationCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
        MainDTO requestMainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();

        try{
            if("0".equals(requestMainDTO.getJdUserVerifyFlag())){
                policyListQueryResponse.getResponseHead().setAppCode(ChannelErrorCodeEnum.ERR_C10363.getKey());
                policyListQueryResponse.getResponseHead().setAppMessage(ChannelErrorCodeEnum.ERR_C10363.getValue());
            }else{
                if("riskUnderwrit".equals(request.getHeader().getBussinessType())){
                    policyListQueryResponse.setResponseHead(ResponseHeadDTO.builder()
                            .appCode(ChannelErrorCodeEnum.ERR_C10002.getKey())
                            .appMessage(ChannelErrorCodeEnum.ERR_C10002.getValue()).build());

                }else{
                    // Only this branch reaches the core underwriting service, and the response is
                    // verified before its body is read.
                    final StanderResponse quotePriceResponse = coreInsureApi.policyUnderWrite(request);

                    //验证响应参数
                    BaseApisParamUtil.verificationResponse(quotePriceResponse,RESPONSE_ENTITY_UNDERWRITE);
                    policyListQueryResponse = quotePriceResponse.getPolicyListQueryResponse();

                    //渠道自定义错误码返回
                    MainDTO mainDTO = policyListQueryResponse.getResponseBody().getMain();
                    // A returned proposal number together with head status 1 makes the channel
                    // code ERR_C10002 replace the core app code and message.
                    if(StringUtils.isNotEmpty(mainDTO.getProposalNo())
                            && 1==policyListQueryResponse.getResponseHead().getStatus()){
                        policyListQueryResponse.getResponseHead().setAppCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
                        policyListQueryResponse.getResponseHead().setAppMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());
                    }
                }
            }
        }catch(ApisBusinessException e){
            // Any ApisBusinessException from the block is rethrown with its original error code.
            // Only the message may change.
            String errMsg = e.getMessage();
            //条款责任信息中条款
            if(errMsg.indexOf(CLAUSE_LIABILITY_KEY_WORD) != -1){
                // A message containing the clause-liability keyword is replaced with the first
                // item's goods name and goods code, which tell the caller the product is not yet
                // available.
                String rationName = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsName();
                errMsg = ""+rationName+"【"+rationCode+"】"+"产品正快马加鞭上架中，请稍后再购买。";
            }
            throw new ApisBusinessException(errMsg,e.getErrorCode());
        }

        final PolicyUnderwritResponseDTO policyUnderwritResponseDTO = PolicyUnderwritResponseDTO.builder().build();
        // The premium list is attached whenever jdUserVerifyFlag holds any non-empty value,
        // including "0", even though "0" skipped underwriting.
        if(ObjectUtil.isNotEmpty(requestMainDTO.getJdUserVerifyFlag())){
            List<InsuredPremiumDTO> insuredPremiumDTOList = dataCompletionUtil.packagedInsuredPremiumList(request);
            policyUnderwritResponseDTO.setInsuredPremiumList(insuredPremiumDTOList);
        }

        // The response head comes from whichever branch ran above, and the body carries only the
        // optional premium list.
        return StanderResponse
                .builder()
                .header(request.getHeader())
                .policyUnderwritResponse(
                        PolicyUnderwritResponse.builder()
                                .responseHead(policyListQueryResponse.getResponseHead())
                                .responseBody(policyUnderwritResponseDTO)
                                .build())
                .build();
    }

}

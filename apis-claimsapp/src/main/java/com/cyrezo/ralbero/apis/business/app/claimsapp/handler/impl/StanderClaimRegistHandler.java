/*
 * Handles a claim report in three stages. dataCompletion guards and checks the request, execute
 * forwards it to the core claims API, and beforeReturn reads the core reply. The guard stage sets
 * transaction type AC001 and takes a short Redis key per user and transaction ID, so a repeat of
 * the same user and ID is refused. It then checks required fields and looks the policy up over
 * HTTP, since the policy decides whether personal fields are also required. Last, it confirms that
 * the user's channel config allows reporting. After a successful core reply, a local record keyed
 * by the returned registration number is written once.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.RegistDataCompletion;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.ClaimRegistRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.ClaimRegistRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimRegistResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyListQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyListServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsApi;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.client.RestTemplate;

public class StanderClaimRegistHandler implements BusinessHandler {

    private static final Logger log = LoggerFactory.getLogger(StanderClaimRegistHandler.class);

    @Autowired
    CoreClaimsApi coreClaimsApi;
    @Autowired
    ApisBusinessService apisBusinessService;

    @Autowired
    RegistDataCompletion registDataCompletion;

    @Autowired
    private RestTemplate restTemplate;

    /**
     * Endpoint for the policy list query, resolved from the policyListAddress property;
     * getPolicyInfo posts to it.
     */
    @Value("${policyListAddress}")
    private String policyListAddress;

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Used only by lock, for set-if-absent keys that carry an expiry.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private ApisBusiRequestRegistService apisBusiRequestRegistService;

    /**
     * 前置处理 数据补全
     *
     * @param request
     * @return
     * @throws ApisBusinessException
     */
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // A missing claim report part fails with ERR_N00001 before anything else, so no lock is
        // taken for it.
        if(ObjectUtil.isEmpty(request.getClaimRegistRequest())){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00001.getValue(), ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }
        // The transaction type is set to AC001 whatever the client sent, before execute hands the
        // request to the core.
        request.getClaimRegistRequest().getHead().setTransType("AC001");
        // The lock is taken before validation and the policy lookup. A second call with the same
        // user and transaction ID within three minutes is refused with ERR_C10007 even while the
        // first is still validating. Missing fields and an unknown policy are reported before a
        // missing permission, because verifyNull runs first.
        this.lock(request.getClaimRegistRequest().getHead().getUser(),request.getClaimRegistRequest().getHead().getTransID());
        //非空 验证
        this.verifyNull(request);
        //报案权限验证
        this.verifyPower(request);

        return request;
    }

    /**
     * 验证是否有报案权限
     * @param request
     * @throws ApisBusinessException
     */
    private void verifyPower(StanderRequest request) throws ApisBusinessException {
        // The probe asks for config code open_step with value regist for the user in the claim
        // head. An empty result from the config service raises ERR_C10004.
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode("open_step");
        apisChannelConfigs.setConfigValue("regist");
        apisChannelConfigs.setUserCode(request.getClaimRegistRequest().getHead().getUser());
        ApisChannelConfigs registerConfig = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        if(ObjectUtil.isEmpty(registerConfig)){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10004.getValue(),
                    ChannelErrorCodeEnum.ERR_C10004.getKey());
        }
    }

    /**
     *  验证必传项
     * @param request
     */
    public void verifyNull(StanderRequest request) throws  ApisBusinessException {
        ClaimRegistRequest claimRegistRequest = request.getClaimRegistRequest();
        // Fields are checked one at a time in this order, and the first empty one raises
        // ERR_C10008 with a message naming it. A client missing several fields therefore learns of
        // them one by one. Damage time and reported loss are checked with ObjectUtil, which
        // accepts any object type.
        if(StringUtils.isEmpty(claimRegistRequest.getBody().getPreRegistFlag())){
            throw new ApisBusinessException("预报案标识是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(StringUtils.isEmpty(claimRegistRequest.getBody().getPolicyNo())){
            throw new ApisBusinessException("保单号是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(ObjectUtil.isEmpty(claimRegistRequest.getBody().getDamageTime())){
            throw new ApisBusinessException("出险时间是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(StringUtils.isEmpty(claimRegistRequest.getBody().getReportorName())){
            throw new ApisBusinessException("报案人姓名是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(StringUtils.isEmpty(claimRegistRequest.getBody().getReportorPhone())){
            throw new ApisBusinessException("报案人电话是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(StringUtils.isEmpty(claimRegistRequest.getBody().getDamageCode())){
            throw new ApisBusinessException("出险原因代码是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(StringUtils.isEmpty(claimRegistRequest.getBody().getNationFlag())){
            throw new ApisBusinessException("境内外标识是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(StringUtils.isEmpty(claimRegistRequest.getBody().getDamageArea())){
            throw new ApisBusinessException("出险区域是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(StringUtils.isEmpty(claimRegistRequest.getBody().getCurrency())){
            throw new ApisBusinessException("报损币别是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(ObjectUtil.isEmpty(claimRegistRequest.getBody().getReportedLoss())){
            throw new ApisBusinessException("报损金额是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        // The lookup uses the outer request header's channel and user codes, not the claim head's
        // user that the lock and permission check use. It throws ERR_C10014 unless the policy list
        // is non-empty, so get(0) below always has an element.
        PolicyListQueryResponse policyListQueryResponse = getPolicyInfo(claimRegistRequest.getBody().getPolicyNo(),request.getHeader());
        PolicyListDTO policy = policyListQueryResponse.getResponseBody().getPolicyList().get(0);
        // Only when the first returned policy's risk code maps to type 1 in RiskCodeEnum are the
        // six person and diagnosis fields below also required; any other type skips them.
        if(ObjectUtil.isNotEmpty(policy) && RiskCodeEnum.getType(policy.getRiskCode()) == 1){
            if(StringUtils.isEmpty(claimRegistRequest.getBody().getDamagePersonName())){
                throw new ApisBusinessException("出险人姓名是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
            }

            if(StringUtils.isEmpty(claimRegistRequest.getBody().getIdentifyType())){
                throw new ApisBusinessException("出险人证件类型是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
            }

            if(StringUtils.isEmpty(claimRegistRequest.getBody().getIdentifyNo())){
                throw new ApisBusinessException("出险人证件号是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if(StringUtils.isEmpty(claimRegistRequest.getBody().getReportorRelation())){
                throw new ApisBusinessException("出险人和被保险人关系是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if(StringUtils.isEmpty(claimRegistRequest.getBody().getDamageResult())){
                throw new ApisBusinessException("理赔类型是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if(StringUtils.isEmpty(claimRegistRequest.getBody().getDiagnosis())){
                throw new ApisBusinessException("诊断信息是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
            }

        }


    }

    /**
     * 调保单列表接口
     * @param policyNo
     * @param standerHeader
     * @return
     * @throws ApisBusinessException
     */
    private PolicyListQueryResponse getPolicyInfo(String policyNo,StanderHeader standerHeader ) throws  ApisBusinessException{
        // The query sends the channel code as businessNature2 and the user code as operateCode,
        // and is narrowed to the single policy number.
        PolicyListQueryRequestDTO requestBody = PolicyListQueryRequestDTO.builder()
                .businessNature2(standerHeader.getChannelCode())
                .operateCode(standerHeader.getUserCode())
                .policyNo(policyNo)
                .build();

        PolicyListServiceRequest policyListServiceRequest = PolicyListServiceRequest.builder().requestBody(requestBody)
                .build();

        // A new header marks the call as a policyList request; only the user and channel codes are
        // copied from the caller's header.
        StanderHeader header = StanderHeader.builder()
                .userCode(standerHeader.getUserCode())
                .bussinessType("policyList")
                .channelCode(standerHeader.getChannelCode())
                .build();

        StanderRequest request = StanderRequest.builder()
                .policyListServiceRequest(policyListServiceRequest)
                .header(header)
                .build();

        registDataCompletion.restTemplateInstance(restTemplate);

        log.warn("调用保单列表接口，请求报文：{}", JSON.toJSONString(request));
        // The reply is read as a raw string and parsed twice: first into the WebResponse wrapper,
        // then the wrapper result's toString into a StanderResponse. A null reply or a wrapper
        // with an empty result ends in the same ERR_C10014 as a missing policy.
        String json = restTemplate.postForObject(policyListAddress,request,String.class);
        log.warn("调用保单列表接口，返回：{}",json);

        WebResponse webResponse = JSON.parseObject(json,WebResponse.class);
        if(ObjectUtil.isNotEmpty(webResponse) && ObjectUtil.isNotEmpty(webResponse.getResult())){
            StanderResponse standerResponse = JSON.parseObject(webResponse.getResult().toString(),StanderResponse.class);
            log.warn("调用保单列表接口，响应报文：{}",JSON.toJSONString(standerResponse));
            // Only a response head status of 1 with a non-empty policy list counts as found. An
            // empty reply, empty wrapper result, any other status or an empty policy list raises
            // ERR_C10014 with the policy number.
            if(ObjectUtil.isNotEmpty(standerResponse) &&
                    ObjectUtil.isNotEmpty(standerResponse.getPolicyListQueryResponse()) &&
            1 == standerResponse.getPolicyListQueryResponse().getResponseHead().getStatus() &&
                    ObjectUtil.isNotEmpty(standerResponse.getPolicyListQueryResponse().getResponseBody().getPolicyList())){
                return standerResponse.getPolicyListQueryResponse();
            }else{
                throw new ApisBusinessException("没有查询到此保单记录，保单号："+ policyNo,ChannelErrorCodeEnum.ERR_C10014.getKey());
            }
        }else{
            throw new ApisBusinessException("没有查询到此保单记录，保单号："+ policyNo,ChannelErrorCodeEnum.ERR_C10014.getKey());
        }
    }

    /**
     * 请求核心并且拿到响应
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse execute(StanderRequest request) {
        // Passes the completed request, with its AC001 type, straight to the core; beforeReturn
        // judges the reply.
        return coreClaimsApi.claimRegist(request);
    }

    /**
     * 后置处理
     *
     * @param request
     * @param response
     * @return
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // A null core reply raises the interaction error before any field of it is read.
        if(ObjectUtil.isEmpty(response)){
            throw new ApisBusinessException(ErrorCode.INTERACTION_ERR0R.getMessage(),ErrorCode.INTERACTION_ERR0R.getCode());
        }
        // A response code of "0" in the claim head means failure. If the core sent a message, its
        // own message and code are used. Otherwise the FAIL message is paired with the core's
        // error code, or with the FAIL code when that is empty. Example: code "0", empty message
        // and error code E12 give the FAIL message with E12.
        if(String.valueOf(0).equals(response.getClaimRegistResponse().getHead().getResponseCode())){
            if(StringUtils.isNotEmpty(response.getClaimRegistResponse().getHead().getErrorMessage())){
                throw  new ApisBusinessException(response.getClaimRegistResponse().getHead().getErrorMessage(),response.getClaimRegistResponse().getHead().getErrorCode());
            }else{
                throw  new ApisBusinessException(ErrorCode.FAIL.getMessage(),StringUtils.isNotEmpty(response.getClaimRegistResponse().getHead().getErrorCode()) ? response.getClaimRegistResponse().getHead().getErrorCode() :ErrorCode.FAIL.getCode());
            }
        }else{
            // Any other response code counts as success. The record is saved only if no row with
            // the returned registration number exists yet, so repeated successes for one
            // registration leave one row.
            if(!this.isExistRegist(response.getClaimRegistResponse())){
                this.saveRecord(request,response.getClaimRegistResponse());
            }
            return response;
        }
    }

    /**
     * 保存报案记录
     * @param request
     * @param claimRegistResponse
     */
    private void saveRecord(StanderRequest request, ClaimRegistResponse claimRegistResponse) {
        // Builds one record from request and reply values. The transaction ID becomes the request
        // ID, the reported loss goes into sumRealPay and the report type into channelType. The
        // registration number comes from the core reply.
        ApisBusiRequestRegist apisBusiRequestRegist = new ApisBusiRequestRegist();
        ClaimRegistRequestDTO claimRegistRequestDTO = request.getClaimRegistRequest().getBody();
        apisBusiRequestRegist.setRequestId(request.getClaimRegistRequest().getHead().getTransID());
        apisBusiRequestRegist.setPolicyNo(claimRegistRequestDTO.getPolicyNo());
        apisBusiRequestRegist.setRegistNo(claimRegistResponse.getBody().getRegistNo());
        apisBusiRequestRegist.setDamageResult(claimRegistRequestDTO.getDamageResult());
        apisBusiRequestRegist.setDamageTime(claimRegistRequestDTO.getDamageTime());
        apisBusiRequestRegist.setCurrency(claimRegistRequestDTO.getCurrency());
        apisBusiRequestRegist.setSumRealPay(claimRegistRequestDTO.getReportedLoss());
        apisBusiRequestRegist.setUserCode(request.getClaimRegistRequest().getHead().getUser());
        apisBusiRequestRegist.setChannelCode(request.getHeader().getChannelCode());
        apisBusiRequestRegist.setChannelType(claimRegistRequestDTO.getReportType());
        apisBusiRequestRegistService.save(apisBusiRequestRegist);
    }

    /**
     * setIfAbsent stores userCode+key with a three-minute expiry and returns false when the key
     * already exists. A false result raises ERR_C10007, and the message names the transaction ID.
     */
    public void lock(String userCode,String key) throws ApisBusinessException {
        Boolean locked = redisTemplate.opsForValue().setIfAbsent(userCode+key, userCode+key, 3, TimeUnit.MINUTES);
        if(!locked){
            throw new ApisBusinessException("交易流水号【"+key+"】请求正在处理,请稍后再试",ChannelErrorCodeEnum.ERR_C10007.getKey());
        }
    }

    /**
     * 判断是否已经报案了
     * @param claimRegistResponse
     * @return
     */
    private boolean isExistRegist (ClaimRegistResponse claimRegistResponse){
         // Existence is judged only by the registration number in the core reply; any non-empty
         // row means the report is already recorded.
         ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRegistNo(claimRegistResponse.getBody().getRegistNo());
         if(ObjectUtil.isNotEmpty(apisBusiRequestRegist)){
             return  true;
         }else{
             return  false;
         }

    }
}

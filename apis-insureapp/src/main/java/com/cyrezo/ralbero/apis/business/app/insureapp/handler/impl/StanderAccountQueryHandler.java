/*
 * Checks a withholding bank account with the core system, after first checking who may call.
 * `dataCompletion` stamps a fresh business key and requires account name, ID number and ID type.
 * It then authorizes the caller through a whitelist or a channel-specific permission config.
 * `execute` fills a fixed message head, signs the head and body with `EpaySign` using the
 * configured private key, and calls `accountQuery`. An empty reply or a non-zero code becomes an
 * `ApisDataCompletionException`.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PaymentAccountQueryRequestBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PaymentNotifyMessageRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.PaymentAccountQueryResponseVo;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import com.sylarix.epay.sdk.EpaySign;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * @description: 线上化签代--银联卡四要素验证--核心代扣校验接口
 */
public class StanderAccountQueryHandler implements BusinessHandler {
    private Logger log = LoggerFactory.getLogger(StanderAccountQueryHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    /**
     * Fixed head values written into every outgoing account-query request by `execute`.
     */
    private static String MSG_TYPE = "ddaAccountQuery";
    private static String SYSTEM_CODE = "03";
    private static String VERSION_NO = "1.0";

    @Autowired
    private ApisChannelUserService apisChannelUserService;
    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Private key read from the `payment.privateKey` property and passed to `EpaySign` on each
     * call to sign the request.
     */
    @Value("${payment.privateKey}")
    private String privateKey;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // Hutool's fast UUID has 36 characters including four dashes; stripping them leaves a
        // 32-character business key in the request header, which is later echoed in the response.
        String uuid = UUID.fastUUID().toString();
        uuid = uuid.replaceAll("-", "");
        request.getHeader().setBusinessKey(uuid);

        //非空校验
        verifyNull(request);

        //客户权限鉴定
        verifyAuthority(request);
        return request;
    }



    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        PaymentAccountQueryRequestBodyDTO body = request.getPaymentAccountQueryRequest().getBody();
        //报文头公共赋值
        PaymentNotifyMessageRequestHeadDTO head = new PaymentNotifyMessageRequestHeadDTO();
        head.setSystemCode(SYSTEM_CODE);
        head.setMsgtype(MSG_TYPE);
        head.setVersion(VERSION_NO);
        // The timestamp is the current epoch time in milliseconds, rendered as a decimal string.
        head.setTimestamp(String.valueOf(DateUtil.current()));
        // The head is attached before signing, and the same object receives the signature
        // afterwards, so the request sent to the core carries the sign.
        request.getPaymentAccountQueryRequest().setHead(head);



        // Head and body go through a fastjson round trip into maps for the signer; `sign` is still
        // unset at this point, so it is not part of the signed content.
        Map<String, Object> headMap = JSON.parseObject(JSON.toJSONString(head));
        Map<String, Object> bodyMap = JSON.parseObject(JSON.toJSONString(body));

        //2.签名操作
        EpaySign epaySignClient = EpaySign.newInstance(null,privateKey,false);
        String content = epaySignClient.requestSign(headMap,bodyMap);
        head.setSign(content);
                //3.执行请求
        PaymentAccountQueryResponseVo responseVo = coreInsureApi.accountQuery(request.getPaymentAccountQueryRequest());

        //判断返回结果，code为0表示成功
        if(ObjectUtils.isEmpty(responseVo) || ObjectUtils.isEmpty(responseVo.getHead())){
            throw ApisDataCompletionException.builder()
                    .errorCode(ErrorNullValueCodeEnum.ERR_N00002.getKey())
                    .message(ErrorNullValueCodeEnum.ERR_N00002.getValue())
                    .build();
        }
        // Any head code other than the string "0" raises ERR_N80003, and the core's own message is
        // passed through as the error text.
        if (!"0".equals(responseVo.getHead().getCode())){
            throw ApisDataCompletionException.builder()
                    .errorCode(ErrorNullValueCodeEnum.ERR_N80003.getKey())
                    .message(responseVo.getHead().getMessage())
                    .build();
        }


        //5.封装输出
        return StanderResponse.builder()
                .header(request.getHeader())
                .paymentAccountQueryResponseVo(responseVo)
                .build();
    }

    /**
     * 代扣账号验证接口验证非空接口
     * @param request
     * @throws ApisBusinessException
     */
    public void verifyNull(StanderRequest request) throws ApisBusinessException {
        PaymentAccountQueryRequestBodyDTO paymentAccountQueryRequestBodyDTO = request.getPaymentAccountQueryRequest().getBody();
        if(StringUtils.isBlank(paymentAccountQueryRequestBodyDTO.getAccountName())
        ){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【投保人姓名】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(StringUtils.isBlank(paymentAccountQueryRequestBodyDTO.getIdNumber())
        ){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【证件号】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(StringUtils.isBlank(paymentAccountQueryRequestBodyDTO.getIdType())
        ){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【证件类型】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
    }

    /**
     * 代扣账号校验接口权限鉴定
     * 客户白名单
     * @param request
     * @throws ApisBusinessException
     */
    public void verifyAuthority(StanderRequest request) throws ApisBusinessException {
        // A blank user code in the header fails right away with ERR_C10145, before any
        // configuration lookup.
        String userCode=request.getHeader().getUserCode();
        if(StringUtils.isBlank(userCode)){
            throw ApisDataCompletionException.builder()
                    .errorCode(ChannelErrorCodeEnum.ERR_C10145.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10145.getValue())
                    .build();
        }
        // Every non-deleted config row with code `policy_query_range` contributes its user code to
        // a whitelist; rows without a user code are skipped.
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code", "policy_query_range");
        queryWrapper.eq("deleted", CommonConstant.DeletedFlag.DELETED_NO);
        List<ApisChannelConfigs> userAccountList = apisChannelConfigsService.list(queryWrapper);
        Set<String> userCodeList = new HashSet<>();
        for (ApisChannelConfigs userAccount : userAccountList) {
            if (userAccount.getUserCode() != null) {
                userCodeList.add(userAccount.getUserCode());
            }
        }

        // A whitelisted user passes at once, with no channel check.
        if(userCodeList.contains(userCode)){
            return;
        }

        // Otherwise the caller needs a `QueryRightQ009` config entry for its user code, which is
        // then matched against the channel recorded for the user.
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setUserCode(userCode);
        apisChannelConfigs.setConfigCode("QueryRightQ009");
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        if(channelConfigs!=null){ // 获取该渠道是否有权限调用此接口
            ApisChannelUser apisChannelUser = new ApisChannelUser();
            apisChannelUser.setUserCode(userCode);
            Wrapper<ApisChannelUser> apisChannelUserWrapper = new QueryWrapper<>(apisChannelUser);
            List<ApisChannelUser> channelUserList = apisChannelUserService.list(apisChannelUserWrapper);
            // Only the first channel-user row is compared; for example, a config value of A passes
            // against a first row with channel A but fails against channel B, while a missing
            // config or no user rows also ends in ERR_C10004.
            if (ObjectUtils.isNotEmpty(channelUserList) && channelConfigs.getConfigValue().equals(channelUserList.get(0).getChannelCode())) {
                return;
            }
        }
        throw ApisDataCompletionException.builder()
                .errorCode(ChannelErrorCodeEnum.ERR_C10004.getKey())
                .message(ChannelErrorCodeEnum.ERR_C10004.getValue())
                .build();
    }



}

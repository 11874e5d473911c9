/*
 * Validates a renewal short-link request for a policy, completes it and sends it to the core
 * insurance API. dataCompletion sets a fresh business key, rejects a blank policy number, attaches
 * the configured credentials as the request head and fills the agency code from the channel user
 * that matches the header's user code. execute then sends the completed request, treats any reply
 * code other than "0000" as a failure, and copies the requested policy number onto the reply.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.lang.UUID;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewalShortLikeServiceHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewalShortLikeServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RenewalShortLikeResponse;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * @description:标准化处理续保短链生成
 */
public class StanderRenewalShortLikeHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderRenewalShortLikeHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    private ApisChannelUserService apisChannelUserService;

    /**
     * The credentials come from configuration properties, and requestCompletion places them in the
     * head of every request it completes.
     */
    @Value("${apis.coreapi.serv.renewalShortLike.userName}")
    private String userName;
    @Value("${apis.coreapi.serv.renewalShortLike.passWord}")
    private String passWord;

    /**
     * 0000 接口成功
     */
    private final static String STATUS_SUCCESS = "0000";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // fastUUID gives the 36-character hyphenated form, and removing the four hyphens leaves a
        // 32-character key. Any business key the caller supplied is overwritten.
        request.getHeader().setBusinessKey(UUID.fastUUID().toString().replaceAll("-",""));
        //验证必传字段
        verifyNull(request);
        //数据补全
        requestCompletion(request);
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The core call receives the whole service wrapper, including the credential head that
        // requestCompletion attached.
        RenewalShortLikeResponse responseVo = coreInsureApi
                .renewalShortLike(request.getRenewalShortLikeServiceRequest());
        // For a single non-collection object, ObjectUtils.isEmpty is true only for null, so this
        // branch catches a missing reply.
        if(ObjectUtils.isEmpty(responseVo)){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(),ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }
        // The constant is compared first, so a null code also counts as a failure instead of
        // throwing. The core's own description and code become the exception's message and key.
        if (!STATUS_SUCCESS.equals(responseVo.getCode())) {
            throw new ApisBusinessException(responseVo.getDesc(),responseVo.getCode());
        }
        // The policy number is taken from the request, so the caller receives the number they
        // asked about on the reply.
        responseVo.setPolicyNo(request.getRenewalShortLikeServiceRequest().getRenewalShortUrlReq().getPolicyNo());
        return StanderResponse.builder().renewalShortLikeResponse(responseVo).build();
    }

    /**
     * 方法描述: 验证非信息补全方法
     * @param: [request]
     * @return: void
     */
    public void verifyNull(StanderRequest request) throws ApisBusinessException {
        // Precondition: the service request and its inner request object must be non-null before
        // this method reads them.
        RenewalShortLikeServiceRequestDTO renewalShortLikeServiceRequestDTO = request.getRenewalShortLikeServiceRequest().getRenewalShortUrlReq();
        if (StringUtils.isBlank(renewalShortLikeServiceRequestDTO.getPolicyNo())) {
            // The "##" placeholder in the shared message template is replaced with the field
            // label, so one error code covers every missing-field check.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【保单号】"),
                    ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
    }

    /**
     * 方法描述: 数据补全方法
     * @param: [request]
     * @return: void
     *
     */
    public void requestCompletion(StanderRequest request) throws ApisBusinessException {
        String userCode = request.getHeader().getUserCode();
        RenewalShortLikeServiceRequestDTO renewalShortLikeServiceRequestDTO = request.getRenewalShortLikeServiceRequest().getRenewalShortUrlReq();

        // 配置用户名密码
        RenewalShortLikeServiceHeadDTO renewalShortLikeServiceHeadDTO= RenewalShortLikeServiceHeadDTO.builder()
                .password(passWord)
                .userName(userName)
                .build();
        // The head is attached before the user-code check, so it stays on the request even when
        // completion fails below.
        request.getRenewalShortLikeServiceRequest().setHead(renewalShortLikeServiceHeadDTO);

        if (StringUtils.isBlank(userCode)) {
            throw ApisDataCompletionException.builder()
                    .errorCode(ChannelErrorCodeEnum.ERR_C10145.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10145.getValue())
                    .build();
        }
        ApisChannelUser apisChannelUser = new ApisChannelUser();
        apisChannelUser.setUserCode(userCode);
        // A QueryWrapper built from an entity matches on that entity's non-null fields, so this
        // selects the channel users whose user code equals the header's.
        Wrapper<ApisChannelUser> apisChannelUserWrapper = new QueryWrapper<>(apisChannelUser);
        List<ApisChannelUser> channelUserList = apisChannelUserService.list(apisChannelUserWrapper);
        // If several users match, only the first row's channel code is used. If none match, the
        // agency code keeps whatever value the caller sent.
        if (ObjectUtils.isNotEmpty(channelUserList)) {
            renewalShortLikeServiceRequestDTO.setAgencyCode(channelUserList.get(0).getChannelCode());
        }

    }
}

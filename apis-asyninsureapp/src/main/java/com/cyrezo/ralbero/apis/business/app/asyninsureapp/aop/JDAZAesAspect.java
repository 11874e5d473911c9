/*
 * Runs around each @JDAZAesAnnotation method, whose first argument must be a StanderPacket. The
 * key seed is looked up from userCode before anything else. If there is no live user, no content,
 * or decryption or parsing fails, the route never runs and a refusal packet is returned. Otherwise
 * the decrypted body replaces content and the route gets the packet as its only argument. Any
 * reply body is then encrypted with the same seed.
 */
package com.cyrezo.ralbero.apis.business.app.asyninsureapp.aop;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.utils.JDAZAesUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderBody;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderHead;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderPacket;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * For @JDAZAesAnnotation routes: the packet's content is the AES text of its body, keyed by a seed
 * made from the channel user's code and password. The body is decrypted before the route runs and
 * the reply body is encrypted back into content.
 */
@Aspect
@Component
public class JDAZAesAspect {

    @Autowired
    ApisChannelUserService apisChannelUserService;

    @Around("@annotation(com.cyrezo.ralbero.apis.business.app.asyninsureapp.aop.JDAZAesAnnotation)")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        // A non-StanderPacket first argument fails here with ClassCastException.
        StanderPacket packet = (StanderPacket) point.getArgs()[0];
        String seed = seed(packet.getUserCode());
        if (seed == null || StringUtils.isEmpty(packet.getContent())) {
            return refuse(packet);
        }
        try {
            packet.setBody(JSON.parseObject(JDAZAesUtils.decryptBase64(seed, packet.getContent()), StanderBody.class));
        } catch (Exception e) {
            return refuse(packet);
        }
        // Content is cleared so the route sees only the decrypted body.
        packet.setContent(null);
        StanderPacket reply = (StanderPacket) point.proceed(new Object[]{packet});
        // A reply without a body is returned unencrypted.
        if (reply != null && reply.getBody() != null) {
            reply.setContent(JDAZAesUtils.encryptBase64(seed, JSON.toJSONString(reply.getBody())));
            reply.setBody(null);
        }
        if (reply != null) {
            // Echoes the caller's userCode so the reply names whose key encrypted it.
            reply.setUserCode(packet.getUserCode());
        }
        return reply;
    }

    private String seed(String userCode) {
        if (StringUtils.isEmpty(userCode)) {
            return null;
        }
        QueryWrapper<ApisChannelUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code", userCode);
        queryWrapper.eq("deleted", ApisChannelUser.DELETE_FLAG_FALSE);
        // With false, getOne returns one of several matches instead of throwing.
        ApisChannelUser user = apisChannelUserService.getOne(queryWrapper, false);
        return user == null ? null : JDAZAesUtils.des3EncodeCbc(user.getUserCode(), user.getPwd());
    }

    private StanderPacket refuse(StanderPacket packet) {
        StanderHead requestHead = packet.getHead();
        // Echoes requestId and requestType when a head exists, with responseCode 0 and error
        // ERR_C10173.
        StanderHead head = StanderHead.builder()
                .requestId(requestHead == null ? null : requestHead.getRequestId())
                .requestType(requestHead == null ? null : requestHead.getRequestType())
                .responseCode("0")
                .errorCode(ChannelErrorCodeEnum.ERR_C10173.getKey())
                .errorMessage(ChannelErrorCodeEnum.ERR_C10173.getValue())
                .build();
        return StanderPacket.builder().head(head).userCode(packet.getUserCode()).build();
    }
}

/*
 * Builds the header sent with image requests and reads a database switch that decides whether its
 * consumer password is encrypted. initImageRequestHead takes the switch as a parameter rather than
 * querying it, so callers can read it once with imgConsumerPwdEncFlag and reuse it.
 */
package com.cyrezo.ralbero.apis.commons.utils;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.commons.util.image.ImgEncryptUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ImageUtils {
    @Autowired
    private ApisChannelConfigsMapper apisChannelConfigsMapper;
    public static String IMG_CONSUMER_PWD_ENC_FLAG = "img_consumerPwd_enc_flag";
    /**
     * Only this exact string turns encryption on; any other stored value leaves it off.
     */
    public static String IMG_CONSUMER_PWD_ENC_FLAG_TRUE = "1";

    public ImageRequestHeadDTO initImageRequestHead(boolean encFlag){
        ImageRequestHeadDTO requestHeadDTO = ImageRequestHeadDTO.builder().build();
        // Each call gets a fresh random UUID, so no two headers share a sequence number.
        requestHeadDTO.setSeqNo(UUID.randomUUID().toString());
        requestHeadDTO.setRequestTime(new Date());
        requestHeadDTO.setConsumerID("0000000000");
        String  consumerPwd ="CONSUMER_PWD_PLACEHOLDER";
        // When false, the password goes out as the unencrypted literal.
        if(encFlag){
            consumerPwd = ImgEncryptUtil.getEncPwd(consumerPwd);
        }
        requestHeadDTO.setConsumerPwd(consumerPwd);
        return requestHeadDTO;
    }

    public boolean imgConsumerPwdEncFlag(){
        boolean flag = false;
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code",IMG_CONSUMER_PWD_ENC_FLAG);
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsMapper.selectOne(queryWrapper);
        // The emptiness check covers the case where no config row exists, which yields false.
        if(ObjectUtil.isNotEmpty(apisChannelConfigs) && IMG_CONSUMER_PWD_ENC_FLAG_TRUE.equals(apisChannelConfigs.getConfigValue())){
            flag = true;
        }
        return flag;
    }
}

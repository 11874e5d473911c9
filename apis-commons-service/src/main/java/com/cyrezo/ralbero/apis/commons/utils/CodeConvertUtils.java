/*
 * Translates a value for a given code between the channel's form and the core system's form, in
 * either direction, by handing the lookup to the channel code mapper. Both directions skip the
 * lookup and return null when the code or the value to translate is blank.
 */
package com.cyrezo.ralbero.apis.commons.utils;

import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CodeConvertUtils {
    @Autowired
    private ApisChannelCodeMapper apisChannelCodeMapper;

    public String getCoreValue(String userCode, String code, String channelValue){
        // isBlank treats null, empty and whitespace-only strings alike, while userCode is not
        // checked and reaches the mapper even when null.
        if (StringUtils.isBlank(code) || StringUtils.isBlank(channelValue)) {
            return null;
        }
        return apisChannelCodeMapper.getCoreValue(userCode,code,channelValue);
    }

    public String getChannelValue(String userCode, String code, String value){
        if (StringUtils.isBlank(code) || StringUtils.isBlank(value)) {
            return null;
        }
        return apisChannelCodeMapper.getChannelValue(userCode,code,value);
    }
}

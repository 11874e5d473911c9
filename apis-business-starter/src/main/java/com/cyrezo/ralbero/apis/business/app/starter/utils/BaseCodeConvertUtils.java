/*
 * Converts province, city and county codes between channel and core values, using a Redis hash for
 * provinces and mapper lookups for the rest. convertLocationCode picks the code and its parent
 * from locType, then branches on whether the code is all digits. getCodeData turns the raw Redis
 * hash into a String map, which only the province branch reads.
 */
package com.cyrezo.ralbero.apis.business.app.starter.utils;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 主/子服务 通用 平台码值转换 公共方法  ***可重用***
 */
@Component
public class BaseCodeConvertUtils {

    
    @Autowired
    private RedisTemplate redisTemplate;
    @Autowired
    private ApisChannelCodeMapper apisChannelCodeMapper;

    /**
     * 省市区码值统一转换处理
     * @param locType 请求code类型：省、市、区县
     * @param provinceCode 省
     * @param cityCode 市
     * @param subCityCode 县
     * @return 转换后的码值
     */
    public  String convertLocationCode(String locType,String provinceCode,String cityCode,String subCityCode){
        // Stays null when no lookup matches, so callers can receive null.
        String newLocCode = null;
        String locCode = provinceCode;
        String upperValuePrefix = null;
        String upperValue = null;
        // For a city, the parent is the province: provinceCode "110000" gives prefix "11". A
        // non-empty code shorter than two characters makes substring throw.
        if("city".equals(locType)) {
            if(ObjectUtil.isNotEmpty(provinceCode)) {
                upperValuePrefix = provinceCode.substring(0, 2);
            }
            upperValue = provinceCode;
            locCode = cityCode;
        }
        // For a county, the parent is the city: cityCode "110100" gives prefix "1101". Any locType
        // other than city or subCity keeps provinceCode and leaves both parent values null.
        if("subCity".equals(locType)) {
            if(ObjectUtil.isNotEmpty(cityCode)) {
                upperValuePrefix = cityCode.substring(0, 4);
            }
            upperValue = cityCode;
            locCode = subCityCode;
        }

        StringBuffer codeType = new StringBuffer();
        codeType.append("channel:code:");
        // For province the key becomes "channel:code:/:province".
        if("province".equals(locType)){
            codeType.append("/:");
        }
        codeType.append(locType);
        // The hash is read only for province, so the map is non-null only on the province branches
        // below.
        Map map = null;
        if("province".equals(locType)){
            map = this.getCodeData(codeType.toString());
        }
        // isNumeric is false for null or empty input, so those codes take the non-numeric branch.
        if(StringUtils.isNumeric(locCode)) {
            if("province".equals(locType)){
                // A numeric province code already present as a hash value is returned unchanged;
                // otherwise the mapper translates it.
                if(map.containsValue(locCode)){
                    newLocCode = locCode;
                }else{
                    newLocCode = apisChannelCodeMapper.getValueByCodeAndUpperValuePrefix(locType,locCode,upperValue,upperValuePrefix);
                }
            }else{
                newLocCode = apisChannelCodeMapper.getValueByCodeAndUpperValuePrefix(locType,locCode,upperValue,upperValuePrefix);
            }
        }else {
            if("province".equals(locType)){
                // A non-numeric province code is looked up as a hash key, and the mapper is used
                // only when the key is absent.
                if(map.containsKey(locCode)){
                    Object mappedCode = map.get(locCode);
                    if(mappedCode instanceof String){
                        newLocCode = (String) mappedCode;
                    }
                }else{
                    newLocCode = apisChannelCodeMapper.getCoreValueByProvinceCode(locType, locCode,upperValue,upperValuePrefix);
                }
            }else{
                newLocCode = apisChannelCodeMapper.getCoreValueByProvinceCode(locType, locCode,upperValue,upperValuePrefix);
            }
        }
        return newLocCode;
    }

    /**
     * 指定 key获取 常量数据
     * @param codeType redis hash 的 key
     * @return 常量数据
     */
    public  Map<String,String> getCodeData(String codeType){
        // Reads every field of the hash in one HGETALL call on the raw connection, bypassing the
        // template's serializers.
        Map<byte[], byte[]> map = (Map<byte[], byte[]>) redisTemplate.execute(
                (RedisCallback<Map<byte[], byte[]>>) connection -> connection.hashCommands().hGetAll(codeType.getBytes()));
        HashMap<String, String> newMap = new HashMap<>();
        Iterator<Map.Entry<byte[], byte[]>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<byte[], byte[]> entry = it.next();
            byte[] key = entry.getKey();
            byte[] value = entry.getValue();
            // Bytes are decoded with the platform default charset.
            String keyStr = new String(key);
            String valueStr = new String(value);
            newMap.put(keyStr,valueStr);
        }
        return newMap;
    }
}

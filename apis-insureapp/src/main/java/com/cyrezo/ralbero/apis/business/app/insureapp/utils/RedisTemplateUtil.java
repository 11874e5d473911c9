/*
 * Caches channel configuration values from the database in Redis as strings, under keys built from
 * an optional prefix, the config code and sometimes a ration code. Each read checks Redis first.
 * On a miss it takes a lock held only by this instance, checks again, queries the config service
 * and caches the result for a random 541 to 600 seconds, with a null result stored as an empty
 * string. Single values and JSON lists each have their own lookup and lock. The wrappers log an
 * interrupt while waiting for a lock and return null.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.RandomUtil;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RedisTemplateUtil {
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    public static final String NO_DATA = "NoData";
    public static final String NO_CHECK = "NoCheck";

    /**
     * Redis key
     */
    public static enum RedisConfigCodePrefix {
        /**
         * Each constant carries a Redis key prefix in code, ending in a colon so that a config
         * code can follow directly.
         */
        REG_ID_NUMBER("apis:idnumber:regex:")//身份证校验正则key前缀
        ,REG_CONTACT_INFO("apis:channel:configs:")//手机、邮件校验正则key前缀
        ;

        public String code;

        RedisConfigCodePrefix(String code){
            this.code = code;
        }
    }

    private static Logger log = LoggerFactory.getLogger(RedisTemplateUtil.class);

    /**
     * 设置Redis的key
     * @param key
     * @param value
     * @param time
     * @param timeUnit
     */
    public void setKey(String key, Object value, Long time, TimeUnit timeUnit) {

        // The value is stored as its toString output (no value as ""), and time is read in timeUnit.
        redisTemplate.opsForValue().set(key,
                (null == value ? "" : value.toString()), time, timeUnit);
    }

    public Boolean hasKey(String key){
        return redisTemplate.hasKey(key);
    }

    /**
     * 根据key获取value
     * @param key
     */
    public String getKey(String key) {
        // Returns null when the key is absent or expired, and an empty string for a key cached
        // with no value. The lookups below rely on this difference.
        return redisTemplate.opsForValue().get(key);
    }

    /**
     * 获取apis_channel_configs配置数据
     * @param configCode 对应config_code字段
     * @param prefix key前缀
     * @return
     */
    public String getApisChannelConfigsByConfigCode(String configCode, String prefix){
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode(configCode);
        String val = null;
        try {
            val = getApisChannelConfigs(apisChannelConfigs, prefix);
        } catch (InterruptedException e) {
            // The interrupt is only logged, so the caller gets null exactly as for a missing
            // config.
            log.error("获取配置数据【config_code={}】失败！", configCode, e);
        }
        return val;
    }

    /**
     * 获取apis_channel_configs配置数据
     * @param configCode 对应config_code字段
     * @param rationCode 对应ration_code字段
     * @param prefix key前缀
     * @return
     */
    public String getApisChannelConfigsByConfigCodeAndRationCode(String configCode, String rationCode, String prefix){
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode(configCode);
        apisChannelConfigs.setRationCode(rationCode);

        String val = null;
        try {
            val = getApisChannelConfigs(apisChannelConfigs, prefix);
        } catch (InterruptedException e) {
            log.error("获取配置数据【config_code={}】失败！", configCode, e);
        }
        return val;
    }

    private final ReentrantLock queryLock = new ReentrantLock();
    /**
     * 获取apis_channel_configs配置数据
     * @param apisChannelConfigs
     * @param prefix
     * @return
     */
    private String getApisChannelConfigs(ApisChannelConfigs apisChannelConfigs, String prefix) throws InterruptedException {
        if (ObjectUtil.isEmpty(apisChannelConfigs.getConfigCode())) {
            return null;
        }

        String key = apisChannelConfigs.getConfigCode();
        // With prefix "p:", config code "c" and ration code "r" the key is "p:c:r"; without a
        // ration code it is "p:c".
        if (ObjectUtil.isNotEmpty(apisChannelConfigs.getRationCode())) {
            key = apisChannelConfigs.getConfigCode() + ":" + apisChannelConfigs.getRationCode();
        }

        if (ObjectUtil.isNotEmpty(prefix)) {
            key = prefix + key;
        }

        // A key cached with no value reads back as an empty string and counts as a hit, so the
        // database is not queried again until it expires.
        String val = getKey(key);
        if (val == null) {
            //添加缓存锁，避免缓存击穿
            queryLock.lockInterruptibly();
            try {
                val = getKey(key);
                if (val == null) {
                    ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
                    if (ObjectUtil.isEmpty(channelConfigs) || StringUtils.isEmpty(channelConfigs.getConfigValue())) {
                        // A missing row or empty value becomes null, which setKey stores as an
                        // empty string. This call returns null, while later cached reads return ""
                        // until the key expires.
                        val = null;
                    } else {
                        val = channelConfigs.getConfigValue();
                    }
                    log.warn(String.format("查询数据：%s - %s", apisChannelConfigs.getConfigCode(), val));
                    //9分钟 + （1~60）s缓存更新时间，防止缓存击穿
                    setKey(key, val, RandomUtil.randomLong(9 * 60 + 1, 10 * 60 + 1), TimeUnit.SECONDS);
                }
            } finally {
                queryLock.unlock();
            }
        }

        return val;
    }

    private final ReentrantLock queryJsonLock = new ReentrantLock();
    /**
     * 获取apis_channel_configs配置JSON字符串
     * @param apisChannelConfigs
     * @param prefix
     * @return
     */
    public String getApisChannelConfigsJsonStr(ApisChannelConfigs apisChannelConfigs, String prefix) throws InterruptedException {
        if (ObjectUtil.isEmpty(apisChannelConfigs.getConfigCode())) {
            return null;
        }

        // The key uses only the prefix and config code, while the query below is built from the
        // whole entity. Lookups with the same code but other differing fields therefore share one
        // cache entry.
        String key = apisChannelConfigs.getConfigCode();

        if (ObjectUtil.isNotEmpty(prefix)) {
            key = prefix + key;
        }

        String val = getKey(key);
        if (val == null) {
            //添加缓存锁，避免缓存击穿
            queryJsonLock.lockInterruptibly();
            try {
                val = getKey(key);
                if (val == null) {

                    QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>(apisChannelConfigs);
                    List<ApisChannelConfigs> channelConfigList = apisChannelConfigsService.list(queryWrapper);

                    // An empty result list is cached as an empty string, the same as a missing
                    // single value.
                    if (ObjectUtil.isEmpty(channelConfigList) ) {
                        val = null;
                    } else {
                        val = JSONArray.toJSONString(channelConfigList);
                    }
                    log.warn(String.format("查询数据：%s - %s", apisChannelConfigs, val));
                    //9分钟 + （1~60）s缓存更新时间，防止缓存击穿
                    setKey(key, val, RandomUtil.randomLong(9 * 60 + 1, 10 * 60 + 1), TimeUnit.SECONDS);
                }
            } finally {
                queryJsonLock.unlock();
            }
        }

        return val;
    }

    /**
     * 获取apis_channel_configs配置数据
     * @param apisChannelConfigs
     * @param prefix
     * @return
     */
    public List<ApisChannelConfigs> getApisChannelConfigList(ApisChannelConfigs apisChannelConfigs, String prefix){

        String val = null;
        List<ApisChannelConfigs> ret = null;
        try {
            //NoData标记，用于处理缓存穿透
            val = getApisChannelConfigsJsonStr(apisChannelConfigs, prefix);
            // An empty string, a null first-miss result and the text "NoData" in any letter case
            // all give an empty list. Any other value is parsed as a JSON array of entities.
            if (ObjectUtil.isEmpty(val) || NO_DATA.equalsIgnoreCase(val)) {
                ret = new ArrayList<>(0);
            } else {
                ret = JSONArray.parseArray(val, ApisChannelConfigs.class);
            }
        } catch (InterruptedException e) {
            // After an interrupt ret is still null, so callers can get null here instead of an
            // empty list.
            log.error("获取配置数据【{}】失败！", apisChannelConfigs.toString(), e);
        }
        return ret;
    }

    /**
     * 生成配置参数key前缀
     * @param prefix 前缀
     * @param args apis_channel_configs表属性字段值（具体含义参考表结构）
     * @return key值
     */
    public String generatePrefix(String prefix, Object... args) {
        // Appends each argument's string form followed by a colon, so generatePrefix("p:", "a", 7)
        // gives "p:a:7:" and a null argument adds "null:". A null prefix starts from "", and with
        // no arguments the prefix is returned unchanged.
        String ret = null == prefix ? "" : prefix;
        if (ObjectUtil.isNotEmpty(args)) {
            for (Object obj : args) {
                ret = ret + obj + ":";
            }
        }

        return ret;
    }
}

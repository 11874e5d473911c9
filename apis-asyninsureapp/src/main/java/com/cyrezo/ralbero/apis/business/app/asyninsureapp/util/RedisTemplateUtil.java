/*
 * Reads channel configuration rows through Redis as a read-through cache backed by
 * ApisChannelConfigsService. A single config value and a whole row list each follow the same flow.
 * The cache is read first. On a miss, a per-JVM lock is taken, the cache is checked again, the
 * database is queried, and the result is stored with a randomised lifetime of 541 to 600 seconds.
 * Absent data is cached as the NoData marker, which the single-value path turns back into null and
 * the list path turns into an empty list.
 */
package com.cyrezo.ralbero.apis.business.app.asyninsureapp.util;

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

/**
 * Redis操作类
 */
@Component
public class RedisTemplateUtil {

    @Autowired
    private StringRedisTemplate redisTemplate;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * 无数据字符串
     */
    public static final String NO_DATA = "NoData";
    /**
     * 无需校验字符串
     */
    public static final String NO_CHECK = "NoCheck";

    private static Logger log = LoggerFactory.getLogger(RedisTemplateUtil.class);

    /**
     * redis存储前缀
     */
    public enum RedisConfigCodePrefix{
        /**
         * REG_ID_NUMBER prefixes both the validation regex keys and the blacklist and whitelist
         * keys used by IdNumberUtil.
         */
        REG_ID_NUMBER("apis:idnumber:regex:"),
        REG_CONTACT_INFO("apis:channel:configs:");


        public String code;

        RedisConfigCodePrefix(String code) {
            this.code = code;
        }
    }
    /**
     * set存入缓存
     *
     * @param key   键
     * @param value 值
     * @param time  过期时长
     * @param timeUnit 时长单位
     */
    public void setKey(String key, Object value, Long time, TimeUnit timeUnit) {

        // Values are stored as their toString() form, since the template holds strings only.
        redisTemplate.opsForValue().set(key, null == value? null: value.toString(), time, timeUnit);

    }
    /**
     * 根据key判断数据是否存在
     *
     * @param key 键
     * @return 是否存在
     */
    public Boolean hasKey(String key) {
        return redisTemplate.hasKey(key);
    }
    /**
     * 通过key获取值
     *
     * @param key 键
     * @return 值
     */
    public String getKey(String key) {
        // Returns null when the key is absent, which the lookups below treat as a cache miss.
        return redisTemplate.opsForValue().get(key);
    }

    /**
     * 根据key获取数据，包括数据库取值再存入缓存过程
     *
     * @param configCode 查询键值
     * @return 结果
     */
    public String getApisChannelConfigsByConfigCode(String configCode, String prefix) {
        // Returns null when the config is absent, has an empty value, is cached as NoData, or the
        // thread was interrupted while waiting for the lock.
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode(configCode);
        String val = null;
        try {
            val = getApisChannelConfigs(apisChannelConfigs, prefix);
        } catch (InterruptedException e) {
            log.error("获取配置数据【config_code={}】失败！", configCode, e);
            // Restores the interrupt flag so callers further up can still see the interruption.
            Thread.currentThread().interrupt();
        }

        return val;
    }


    /**
     * 获取渠道配置数据，包括数据库取值再存入缓存过程
     *
     * @param configCode 查询键值
     * @return 结果
     */
    public String getApisChannelConfigsByConfigCodeAndRationCode(String configCode, String rationCode, String prefix) {
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode(configCode);
        apisChannelConfigs.setRationCode(rationCode);
        String val = null;
        try {
            val = getApisChannelConfigs(apisChannelConfigs, prefix);
        } catch (InterruptedException e) {
            log.error("获取配置数据【config_code={}】失败！", configCode, e);
            Thread.currentThread().interrupt();
        }
        return val;
    }

    /**
     * 锁，否则会出现查询数据库比较多的情况
     */
    private final ReentrantLock queryLock = new ReentrantLock();

    /**
     * 根据config_code值获取数据，该过程为
     * 查询redis取值;
     * 如缓存中无该键，加锁后查询数据库并存储
     *
     * @param apisChannelConfigs 查询键值
     * @param prefix 前缀
     * @return 结果
     */
    private String getApisChannelConfigs(ApisChannelConfigs apisChannelConfigs, String prefix) throws InterruptedException {
        // A blank config code yields null without touching Redis or the database.
        if (ObjectUtil.isEmpty(apisChannelConfigs.getConfigCode())) {
            return null;
        }

        String key = apisChannelConfigs.getConfigCode();

        if (ObjectUtil.isNotEmpty(apisChannelConfigs.getRationCode())) {
            // Example: config code "X", ration code "I" and prefix "apis:channel:configs:" give
            // the key "apis:channel:configs:X:I".
            key = apisChannelConfigs.getConfigCode()+":"+apisChannelConfigs.getRationCode();
        }
        if (ObjectUtil.isNotEmpty(prefix)) {
            key = prefix+key;
        }
        // This value is returned unchanged when the key already exists, except that the NO_DATA
        // marker is returned as null.
        String val = getKey(key);

        if (null == val) {
            // The lock is local to this JVM, so separate instances may each query the database
            // once for the same key.
            queryLock.lockInterruptibly();
            try {
                // Re-reading inside the lock lets threads that waited reuse the value the first
                // thread just cached instead of querying again.
                val = getKey(key);

                if (null == val) {
                    ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);

                    if (ObjectUtil.isEmpty(channelConfigs) || StringUtils.isEmpty(channelConfigs.getConfigValue())) {
                        val = null;
                    } else {
                        val = channelConfigs.getConfigValue();
                    }

                    log.warn(String.format("查询数据：%s - %s", apisChannelConfigs.getConfigCode(), val));
                    // No value is cached as the NO_DATA marker, so the database is not queried
                    // again until it expires. A random lifetime of roughly nine to ten minutes
                    // keeps entries written together from expiring together.
                    setKey(key, null == val ? NO_DATA : val, RandomUtil.randomLong(541, 601), TimeUnit.SECONDS);
                }
            } finally {
                queryLock.unlock();
            }
        }
        // The NoData marker can come from either the first read or the re-read, so it is
        // translated here in both cases.
        return NO_DATA.equals(val) ? null : val;
    }

    /**
     * 锁，否则会出现查询数据库比较多的情况
     */
    private final ReentrantLock queryJsonLock = new ReentrantLock();

    /**
     * 根据config_code值获取数据，该过程为
     * 查询redis取值;
     * 如缓存中无该键，加锁后查询数据库并以JSON存储
     *
     * @param apisChannelConfigs 查询键值
     * @param prefix 前缀
     * @return 结果
     */
    public String getApisChannelConfigsJsonStr(ApisChannelConfigs apisChannelConfigs, String prefix) throws InterruptedException {
        // Unlike the single-value lookup, the key never includes the ration code, so probes that
        // differ only in other fields share one cache entry.
        if (ObjectUtil.isEmpty(apisChannelConfigs.getConfigCode())) {
            return null;
        }

        String key = apisChannelConfigs.getConfigCode();

        if (ObjectUtil.isNotEmpty(prefix)) {
            key = prefix+key;
        }
        String val = getKey(key);

        if (null == val) {
            queryJsonLock.lockInterruptibly();
            try {
                val = getKey(key);

                if (null == val) {
                    // MyBatis-Plus builds equality conditions from the entity's non-null fields,
                    // so everything set on the probe filters the rows.
                    QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper(apisChannelConfigs);
                    List<ApisChannelConfigs> channelConfigList = apisChannelConfigsService.list(queryWrapper);

                    if (ObjectUtil.isEmpty(channelConfigList)) {
                        val = NO_DATA;
                    } else {
                        // The whole row list is cached as a JSON array. An empty result is stored
                        // as the NoData marker.
                        val = JSONArray.toJSONString(channelConfigList);
                    }

                    log.warn(String.format("查询数据：%s - %s", apisChannelConfigs, val));
                    setKey(key, val, RandomUtil.randomLong(541, 601), TimeUnit.SECONDS);
                }
            } finally {
                queryJsonLock.unlock();
            }
        }
        // NoData is returned as-is here, not as null, so callers must check for it themselves.
        return val;
    }

    public List<ApisChannelConfigs> getApisChannelConfigList(ApisChannelConfigs apisChannelConfigs, String prefix) {
        String val = null;
        List<ApisChannelConfigs> ret = null;

        try {
            val = getApisChannelConfigsJsonStr(apisChannelConfigs, prefix);
            // Both an empty value and NoData, compared case-insensitively, become an empty list.
            if (ObjectUtil.isEmpty(val) || NO_DATA.equalsIgnoreCase(val)) {
                ret = new ArrayList<>(0);
            } else {
                ret = JSONArray.parseArray(val, ApisChannelConfigs.class);
            }
        } catch (InterruptedException e) {
            log.error("获取配置数据【{}】失败！", apisChannelConfigs.toString(), e);
            Thread.currentThread().interrupt();
        }

        // Returns null rather than an empty list when interrupted.
        return ret;
    }

    /**
     * 生成前缀
     * @param prefix 初始值
     * @param args 值
     * @return 结果
     */
    public String generatePrefix(String prefix, Object... args) {

        // Example: generatePrefix("a:", "07", "I") returns "a:07:I:". A null argument is appended
        // as "null:".
        String ret = null == prefix? "":prefix;

        if (ObjectUtil.isNotEmpty(args)) {
            for (Object obj : args) {
                ret += obj + ":";
            }
        }

        return ret;
    }

}

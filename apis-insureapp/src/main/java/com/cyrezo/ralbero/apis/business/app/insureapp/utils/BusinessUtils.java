/*
 * Builds business numbers from a quote request and keeps their serial part in a Redis counter
 * backed by a database log. getBusinessNo assembles a prefix from the company code, a per-channel
 * flag, the year and the risk code. It then appends the value from getSerialNo, which increments a
 * Redis counter named by that prefix, padded to eight digits. The channel flag is cached in Redis
 * after its first database read. When a counter yields 1, initSerialNo takes a short Redis lock
 * and reseeds it from the highest logged serial; other increments are logged through the
 * asynchronous save.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiSerialNumberLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiSerialNumberLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.support.atomic.RedisAtomicInteger;
import org.springframework.data.redis.support.atomic.RedisAtomicLong;
import org.springframework.stereotype.Component;

/**
 * 业务工具类
 **/
@Component
public class BusinessUtils {

    private static final Logger log = LoggerFactory.getLogger(BusinessUtils.class);

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisBusiSerialNumberLogService apisBusiSerialNumberLogService;

    @Autowired
    RedisTemplate<String, String> redisTemplate;

    private static final String POLICY_NO_TYPE = "P";
    private static final String LOG_TYPE_POLICY_NO = "POLICY_NO";
    /**
     * A fresh counter returns this value on its first increment, which getSerialNo treats as the
     * signal to reseed.
     */
    private static final int INIT_INCREMENT = 1;

    /**
     * The request must carry a quote price with main and sales parts, or a NullPointerException
     * follows; the sales agent code serves as the channel code. Elapsed time is logged at warn
     * level.
     */
    public String getBusinessNo(StanderRequest request) throws ApisBusinessException {
        long in= System.currentTimeMillis();
        QuotePriceDTO quotePrice = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        String comCode = quotePrice.getMain().getComCode();
        String riskCode = quotePrice.getMain().getRiskCode();
        String channelCode = quotePrice.getSales().getAgentCode();
        String businessNo = getBusinessNo(comCode, riskCode, channelCode);
        long out= System.currentTimeMillis();
        log.warn("生成保单号：{}，用时：{}",businessNo,out-in);
        return businessNo;
    }

    public String getBusinessNo(String comCode, String riskCode, String channelCode) throws ApisBusinessException {

        //渠道标识
        String channelBusinessFlag= getChannelBusinessFlag(channelCode);
        //年份2位
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Example: company code 12345678, flag XY and risk code 0601 give P1234XY, then the last
        // two digits of the year, then 601. comCode needs at least 4 characters and the flag at
        // least 2, or substring throws.
        StringBuffer key = new StringBuffer().append(POLICY_NO_TYPE)
                .append(comCode.substring(0,4))
                .append(channelBusinessFlag.substring(0,2))
                .append(year.substring(2))
                .append(riskCode.substring(1));
        //流水号由系统递增生成
        String serialNo = String.format("%08d", getSerialNo(key.toString()));
        // A serial of 42 becomes 00000042; serials above eight digits are written in full,
        // lengthening the number.
        String businessNo = key.append(serialNo).toString();
        return businessNo;
    }

    private String getChannelBusinessFlag(String channelCode) throws ApisBusinessException {
        String configCode = "channel_business_flag";
        String key = new StringBuffer(channelCode).append(":").append("configCode").toString();
        // Redis is checked first; only an empty value falls back to the channel_configs table.
        String channelBusinessFlag = redisTemplate.opsForValue().get(key);
        if(StringUtils.isEmpty(channelBusinessFlag)){
            QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("deleted","0");
            queryWrapper.eq("config_code",configCode);
            queryWrapper.eq("channel_code",channelCode);
            ApisChannelConfigs channelConfigs=apisChannelConfigsService.getOne(queryWrapper);
            // A channel without a non-deleted, non-empty flag row fails with ERR_C10512, whose ##
            // marker is replaced by the channel code.
            if(ObjectUtil.isEmpty(channelConfigs)||StringUtils.isEmpty(channelConfigs.getConfigValue())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10512.getValue().replace("##",channelCode),
                        ChannelErrorCodeEnum.ERR_C10512.getKey());
            }
            channelBusinessFlag = channelConfigs.getConfigValue();
            // Stored with no expiry, so a changed flag in the table is not read while this key
            // exists.
            redisTemplate.opsForValue().set(key,channelBusinessFlag);
        }
        return channelBusinessFlag;
    }

    public Integer getSerialNo(String key) {
        Integer serialNo = getIncr(key);
        //首次自增时从数据库初始化流水号
        if(serialNo==INIT_INCREMENT){
            serialNo=initSerialNo(key);
        }else{
            // Other values are logged so a later reseed can find the highest serial issued.
            insertSerialNumberLog(LOG_TYPE_POLICY_NO,key,serialNo);
        }
        return serialNo;
    }

    public Integer initSerialNo(String key) {
        String lockKey = "setIncr:" + key;
        int serialNo = INIT_INCREMENT;
        // setIfAbsent with a 5-second expiry lets one caller reseed at a time; a caller that
        // misses the lock skips the block and returns 1.
        if (lock(lockKey)) {
            try {
                Integer maxSerialNo = apisBusiSerialNumberLogService.getMaxSerialNoByCacheKey(key);
                if(ObjectUtil.isNotEmpty(maxSerialNo)){
                    // Example: a logged maximum of 57 makes this call return 58 and sets the
                    // counter to 58, so the next increment gives 59.
                    serialNo = maxSerialNo + 1;
                    setIncr(key, serialNo);
                }
                ApisBusiSerialNumberLog apisBusiSerialNumberLog = new ApisBusiSerialNumberLog();
                apisBusiSerialNumberLog.setType(LOG_TYPE_POLICY_NO);
                apisBusiSerialNumberLog.setCacheKey(key);
                apisBusiSerialNumberLog.setCacheValue(serialNo);
                // The issued serial is saved synchronously here, unlike the asyncSaveOrUpdate path
                // used in getSerialNo.
                apisBusiSerialNumberLogService.save(apisBusiSerialNumberLog);
            } finally {
                // Deleted in finally so a failing database call does not hold the lock for the
                // full 5 seconds.
                unlock(lockKey);
            }
        }
        return serialNo;
    }

    //存入序列流水
    public void insertSerialNumberLog(String type,String cacheKey,Integer cacheValue){
        ApisBusiSerialNumberLog apisBusiSerialNumberLog = new ApisBusiSerialNumberLog();
        apisBusiSerialNumberLog.setType(type);
        apisBusiSerialNumberLog.setCacheKey(cacheKey);
        apisBusiSerialNumberLog.setCacheValue(cacheValue);
        apisBusiSerialNumberLogService.asyncSaveOrUpdate(apisBusiSerialNumberLog);
    }

    //取自增
    public Integer getIncr(String key){
        // Redis increments atomically, so concurrent callers get distinct values; a missing key
        // starts at 0 and yields 1.
        RedisAtomicInteger entityIdCounter = new RedisAtomicInteger(key, redisTemplate.getConnectionFactory());
        return entityIdCounter.incrementAndGet();
    }

    //设置自增
    public void setIncr(String key,int value){
        // Overwrites the counter with the given value so later increments continue from it.
        RedisAtomicLong counter = new RedisAtomicLong(key, redisTemplate.getConnectionFactory());
        counter.set(value);
    }

    public boolean lock(String key) {
        // True only when the key was absent; the key expires after 5 seconds even if unlock is
        // never reached.
        return redisTemplate.opsForValue().setIfAbsent(key, key, 5, TimeUnit.SECONDS);
    }

    public void unlock(String key) {
        // Removes the lock key so another reseed can proceed.
        redisTemplate.delete(key);
    }
}

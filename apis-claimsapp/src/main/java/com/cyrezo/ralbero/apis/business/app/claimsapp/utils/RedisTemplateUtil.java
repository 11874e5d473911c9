/*
 * Reads channel configuration through a Redis cache placed in front of ApisChannelConfigsService.
 * The key is built from an optional prefix, the config code and, when present, the ration code. On
 * a miss the code takes a lock, re-reads the key, and only then queries the database and writes
 * the result back with a random expiry. Absent data is cached as the NO_DATA marker, so repeated
 * misses stay off the database until that entry expires. Single values and JSON lists use separate
 * locks, and the public wrappers turn an interrupt while waiting into a logged null.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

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
 * @description: Redis 操作工具类
 */
@Component
public class RedisTemplateUtil {

	@Autowired
	private StringRedisTemplate redisTemplate;

	@Autowired
	ApisChannelConfigsService apisChannelConfigsService;

	/**
	 * Marker stored for a config with no value; getApisChannelConfigs maps it back to null and
	 * getApisChannelConfigList maps it to an empty list.
	 */
	public final static String NO_DATA = "NoData";

	private static Logger log = LoggerFactory.getLogger(RedisTemplateUtil.class);

	/**
	 * Key prefixes, each code being the string meant for a prefix argument.
	 */
	public enum RedisConfigCodePrefix {

		REG_ID_NUMBER("apis:idnumber:regex:"),
		REG_CONTACT_INFO("apis:channel:configs:"),
		SWITCH_NOT_NULL_IMG_TYPE("apis:switch:notnull:imgtype:");

		public String code;

		RedisConfigCodePrefix(String code) {
			this.code = code;
		}
	}

	public void setKey(String key, Object value, Long time, TimeUnit timeUnit) {
		// A null value is passed through as null; any other value is stored by its toString with
		// the given expiry.
		redisTemplate.opsForValue().set(key, null == value ? null : value.toString(), time, timeUnit);
	}

	public Boolean hasKey(String key) {
		return redisTemplate.hasKey(key);
	}

	public String getKey(String key) {
		return redisTemplate.opsForValue().get(key);
	}

	/**
	 * @Description 根据config code获取配置数据，非正常业务订单数据，仅用于获取基础类、配置类数据
	 */
	public String getApisChannelConfigsByConfigCode(String configCode, String prefix) {
		// Only the config code is set, so both the lookup and the cache key ignore ration code. An
		// interrupt while waiting for the lock is logged and yields null, the same result as no
		// data.
		ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
		apisChannelConfigs.setConfigCode(configCode);
		String val = null;

		try {
			val = getApisChannelConfigs(apisChannelConfigs,prefix);
		} catch (InterruptedException e) {
			log.error("获取配置数据【config_code=" + configCode + "】失败！",e);
		}
		return val;
	}

	/**
	 * 添加锁
	 */
	private final ReentrantLock queryLock = new ReentrantLock();
	/**
	 * The ReentrantLock is local to this JVM, so it serializes misses only among this instance's
	 * threads; separate processes can each still query the database for the same key.
	 */
	public String getApisChannelConfigs(ApisChannelConfigs apisChannelConfigs, String prefix) throws InterruptedException {
		//空对象无法匹配
		if(ObjectUtil.isEmpty(apisChannelConfigs.getConfigCode())){
			return null;
		}
		//优先取缓存
		String key = apisChannelConfigs.getConfigCode();
		// For example, configCode "C", rationCode "R" and prefix "p:" give the key "p:C:R"; with
		// no ration code and no prefix the key is just "C".
		if(ObjectUtil.isNotEmpty(apisChannelConfigs.getRationCode())){
			key = apisChannelConfigs.getConfigCode() + ":" + apisChannelConfigs.getRationCode();
		}
		if(ObjectUtil.isNotEmpty(prefix)){
			key = prefix + key;
		}
		// The value is read once and a null means the key is absent, so a hit costs one Redis call
		// and never takes the lock.
		String val = getKey(key);
		if (val == null) {
			//需要对线程加锁
			queryLock.lockInterruptibly();
			try {
				//二次校验
				val = getKey(key);
				//返回空数据的会不断查数据库，添加锁后只有第一次查询数据库，
				if (val == null) {
					//数据库获取
					ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
					// A missing row and a row with an empty configValue are treated alike and
					// cached as NO_DATA.
					if (ObjectUtil.isEmpty(channelConfigs) || StringUtils.isEmpty(channelConfigs.getConfigValue())){
           				val = null;
					}else {
						val = channelConfigs.getConfigValue();
					}
					// The expiry is drawn from 541 to 600 seconds, because hutool's randomLong
					// excludes the upper bound; the spread keeps keys written together from
					// expiring together.
					log.warn(String.format("查询数据：%s - %s", apisChannelConfigs.getConfigCode(), val));
					//9-10分钟
					setKey(key, null == val ? NO_DATA : val, RandomUtil.randomLong(9 * 60L + 1, 10 * 60L + 1), TimeUnit.SECONDS);
				}
			} finally {
				//释放锁
				queryLock.unlock();
			}
		}
		// A stored value that is literally "NoData" cannot be told apart from the marker and also
		// comes back as null.
		return NO_DATA.equals(val) ? null : val;
	}

	/**
	 * 添加锁
	 */
	private final ReentrantLock queryJsonLock = new ReentrantLock();
	/**
	 * As in getApisChannelConfigs, the key is prefix + configCode, plus ":" + rationCode when
	 * present, while the query filters on every non-null field of the condition. Conditions that
	 * differ only in other fields share one cached list unless the prefix tells them apart.
	 */
	public String getApisChannelConfigsJsonStr(ApisChannelConfigs apisChannelConfigs, String prefix) throws InterruptedException {
		//空对象无法匹配
		if(ObjectUtil.isEmpty(apisChannelConfigs.getConfigCode())){
			return null;
		}
		//优先取缓存
		String key = apisChannelConfigs.getConfigCode();
		if(ObjectUtil.isNotEmpty(apisChannelConfigs.getRationCode())){
			key = apisChannelConfigs.getConfigCode() + ":" + apisChannelConfigs.getRationCode();
		}
		if(ObjectUtil.isNotEmpty(prefix)){
			key = prefix + key;
		}
		String val = getKey(key);
		if (val == null) {
			//需要对线程加锁
			queryJsonLock.lockInterruptibly();
			try {
				//二次校验
				val = getKey(key);
				//返回空数据的会不断查数据库，添加锁后只有第一次查询数据库，
				if (val == null) {
					//数据库获取
					QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>(apisChannelConfigs);
					// The QueryWrapper built from the entity filters on its non-null fields. An
					// empty result is cached as NO_DATA, and otherwise the list is stored as a
					// JSON array string.
					List<ApisChannelConfigs> channelConfigList = apisChannelConfigsService.list(queryWrapper);
					if (ObjectUtil.isEmpty(channelConfigList)){
						val = NO_DATA;
					}else {
						val = JSONArray.toJSONString(channelConfigList);
					}
					log.warn(String.format("查询数据：%s - %s", apisChannelConfigs, val));
					//9-10分钟
					setKey(key, val, RandomUtil.randomLong(9 * 60L + 1, 10 * 60L + 1), TimeUnit.SECONDS);
				}
			} finally {
				//释放锁
				queryJsonLock.unlock();
			}
		}
		// Unlike getApisChannelConfigs, this returns the NO_DATA marker as is, so callers must
		// check for it, as getApisChannelConfigList does.
		return val;
	}

	/**
	 * 获取列表数据
	 */
	public List<ApisChannelConfigs> getApisChannelConfigList(ApisChannelConfigs apisChannelConfigs,String prefix){
		String val = null;
		List<ApisChannelConfigs> ret = null;
		try {
			val = getApisChannelConfigsJsonStr(apisChannelConfigs,prefix);
			// Null, an empty string or the marker in any letter case become an empty list; only an
			// interrupt returns null, so callers can tell the two cases apart.
			if (ObjectUtil.isEmpty(val) || NO_DATA.equalsIgnoreCase(val)){
				ret = new ArrayList<>(0);
			}else {
				ret = JSONArray.parseArray(val,ApisChannelConfigs.class);
			}
			return ret;
		} catch (InterruptedException e) {
			log.error("获取配置数据【{"+apisChannelConfigs.toString()+"}】失败！",e);
			return null;
		}
	}
}

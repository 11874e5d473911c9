/*
 * Copies SQL query results into Redis on a timer, with one background schedule for each configured
 * entry. load gives each entry its own single-thread daemon scheduler. That scheduler repeatedly
 * runs the entry's SQL through JdbcTemplate and writes each row under a key built from an optional
 * prefix and the row's key column. One Redis connection, opened in init, is shared by every
 * scheduler thread, so init must precede any refresh, and destroy stops the schedulers before
 * closing it. loadType chooses one key per row ("row") or many rows grouped under one key
 * ("type"), and valueType chooses the Redis structure.
 */
package com.cyrezo.ralbero.apis.cache.loader.service;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.cache.loader.vo.CacheLoaderProperties;

import io.lettuce.core.RedisClient;
import io.lettuce.core.api.StatefulRedisConnection;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * 加载缓存
 */
@Component
public class CacheLoaderService {

    private static final Logger logger = LoggerFactory.getLogger(CacheLoaderService.class);

    @Autowired
    CacheLoaderProperties cacheLoaderProperties;
    @Autowired
    JdbcTemplate jdbcTemplate;

    private RedisClient client = null;
    private StatefulRedisConnection<String, String> connection;
    /**
     * Every scheduler made by load is kept here so destroy can stop it; each call to load adds
     * another set.
     */
    private final List<ScheduledExecutorService> pools = new CopyOnWriteArrayList<>();

    private static final String VALUE_TYPE_STRING = "string";
    private static final String VALUE_TYPE_HASH = "hash";
    private static final String VALUE_TYPE_LIST = "list";
    private static final String LOAD_TYPE_ROW = "row";
    private static final String LOAD_TYPE_TYPE = "type";
    private static final String VALUE_CODER_JSON = "json";

    @PostConstruct
    void init() {
        // Opened once and used by all refresh threads; load must not run before this.
        client = RedisClient.create(cacheLoaderProperties.getRedisUrl());
        connection = client.connect();
    }

    @PreDestroy
    void destroy() {
        // Schedulers are stopped first so no refresh task is still writing when the connection is
        // closed below.
        for (ScheduledExecutorService pool : pools) {
            pool.shutdownNow();
        }
        pools.clear();
        if(connection != null && connection.isOpen()){
            connection.close();
        }
        if(client != null) {
            client.shutdown();
        }
    }

    public void load() {
        logger.warn("开始加载缓存配置");
        // A missing or empty configs array only logs an error, and no scheduler is created.
        if (cacheLoaderProperties != null
                && cacheLoaderProperties.getConfigs() != null
                && cacheLoaderProperties.getConfigs().length > 0
        ) {
            for (CacheLoaderProperties.Config config : cacheLoaderProperties.getConfigs()) {
                // The thread is named prefix:keyName, so a null prefix gives "null:keyName";
                // daemon threads do not keep the JVM alive.
                ScheduledExecutorService pool = new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder().namingPattern(config.getPrefix() + ":" + config.getKeyName()).daemon(true).build());
                pools.add(pool);
                // The first run comes 100 ms after load, and each later run starts reloadTime ms
                // after the previous one finishes. Runs for one entry never overlap.
                pool.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        // The outer catch matters: with scheduleWithFixedDelay, an exception
                        // escaping run would cancel all later refreshes for this entry.
                        try {
                            logger.warn("pool开始刷新缓存：{}", config.getDesc());
                            logger.warn("开始刷新缓存：{}", config.getDesc());
                            // loadType is trimmed, but it and valueType are compared
                            // case-sensitively. Writes only add or overwrite, so Redis entries for
                            // rows no longer returned by the SQL stay in place.
                            if (config.getLoadType() != null && LOAD_TYPE_ROW.equals(config.getLoadType().trim())) {
                                // valueCoder must be null or exactly "json"; any other value skips
                                // this whole run, and each later run does the same.
                                if (config.getValueCoder() != null && !VALUE_CODER_JSON.equals(config.getValueCoder())) {
                                    logger.error("ValueCoder 要不为空，要不为json ，当前值 为：{}", config.getValueCoder());
                                    return;
                                }
                                List<Map<String, Object>> datas = jdbcTemplate.queryForList(config.getSql());
                                // "string" stores the whole row as JSON. For example, prefix
                                // "user", keyName "id" and row {id=7, name=a} give SET user:7 with
                                // that row as a JSON object.
                                if (VALUE_TYPE_STRING.equals(config.getValueType())) {
                                    for (Map<String, Object> data : datas) {
                                        logger.debug("开始处理数据：{}", data);
                                        if (data.get(config.getKeyName()) == null) {
                                            logger.error("key 值 为空 ：{}", data);
                                            continue;
                                        }
                                        String key = data.get(config.getKeyName()).toString();
                                        // A blank or whitespace-only prefix means the bare key
                                        // column value is used as the Redis key.
                                        if (StringUtils.isBlank(config.getPrefix())) {
                                            connection.sync().set(key, JSON.toJSONString(data));
                                        } else {
                                            connection.sync().set(config.getPrefix() + ":" + key, JSON.toJSONString(data));
                                        }
                                    }
                                } else if(VALUE_TYPE_HASH.equals(config.getValueType())) {
                                    // "hash" stores each column as its own field. For example, row
                                    // {id=7, name=null} gives HSET user:7 id "7" and name "".
                                    for (Map<String, Object> data : datas) {
                                        logger.debug("开始处理数据：{}", data);
                                        if (data.get(config.getKeyName()) == null) {
                                            logger.error("key 值 为空 ：{}", data);
                                            continue;
                                        }
                                        String key = data.get(config.getKeyName()).toString();

                                        // Every column is written, including the key column
                                        // itself, and null values become empty strings.
                                        for(Map.Entry<String,Object> column : data.entrySet()) {
                                            if (StringUtils.isBlank(config.getPrefix())) {
                                                connection.sync().hset(key, column.getKey(),
                                                        column.getValue() == null ? "" : column.getValue().toString());
                                            } else {
                                                connection.sync().hset(config.getPrefix() + ":" + key, column.getKey(),
                                                        column.getValue() == null ? "" : column.getValue().toString());
                                            }
                                        }
                                    }
                                }else{
                                    logger.error("未知 valueType:{}",config.getValueType());
                                }
                            } else if(config.getLoadType() != null && LOAD_TYPE_TYPE.equals(config.getLoadType().trim())) {
                                //按分类分组
                                List<Map<String, Object>> datas = jdbcTemplate.queryForList(config.getSql());
                                // Here many rows usually share one key column value, so they
                                // accumulate into one Redis hash or set rather than overwriting
                                // each other.
                                for (Map<String, Object> data : datas) {
                                    logger.debug("开始处理数据：{}", data);
                                    if (data.get(config.getKeyName()) == null) {
                                        logger.error("key 值 为空 ：{}", data);
                                        continue;
                                    }
                                    String key = null;
                                    // This is the same prefix rule as the "row" branch: a null or
                                    // whitespace-only prefix gives the bare key.
                                    if(config.getPrefix() == null || config.getPrefix().trim().equals("")) {
                                    	key = data.get(config.getKeyName()).toString();
                                    }else {
                                    	key = config.getPrefix()+":"+ data.get(config.getKeyName()).toString();
                                    }

                                    // For "hash", the _key column names the field and the whole
                                    // row is stored as JSON under it.
                                    if(VALUE_TYPE_HASH.equals(config.getValueType())) {
                                        if(data.get("_key") == null) {
                                            logger.error("_key 值 为空 ：{}", data);
                                            continue;
                                        }
                                        connection.sync().hset(key, data.get("_key").toString(),JSON.toJSONString(data));
                                    }else if(VALUE_TYPE_LIST.equals(config.getValueType())) {
                                        logger.warn("测试REDIS:{}",data.get("key_"));
                                        if(data.get("_value") == null) {
                                            logger.error("_key or _value 值 为空 ：{}", data);
                                            continue;
                                        }
                                        // A failure on one row is logged with its config and data,
                                        // and the loop moves on to the next row.
                                        try {
                                            connection.sync().sadd(key, data.get("_value").toString());
                                        }catch (Exception e){
                                            logger.error("设置缓存时出错:{}",e.getLocalizedMessage(),e);
                                            logger.error("配置为:{}",config);
                                            logger.error("数据为:{}",data);
                                        }
                                    }else {
                                        // For any other valueType, _key and _value become one
                                        // field-value pair. With prefix "dict" and keyName "type",
                                        // rows {type=A, _key=1, _value=x} and {type=A, _key=2,
                                        // _value=y} give HSET dict:A 1 x and 2 y. A missing _key
                                        // or _value throws inside this try and is logged here.
                                        try {
                                            connection.sync().hset(key, data.get("_key").toString(),data.get("_value").toString());
                                        }catch (Exception e){
                                            logger.error("设置缓存时出错{}",e.getLocalizedMessage(),e);
                                            logger.error("配置为:{}",config);
                                            logger.error("数据为:{}",data);
                                        }
                                    }
                                }
                            }else{
                                // A null or unrecognised loadType writes nothing, and the schedule
                                // keeps retrying at each interval.
                                logger.error("loadType：{} 类型无法识别",config.getLoadType());
                            }
                        }catch (Exception exp) {
                            logger.error("加载缓存时出错：{}",exp.getLocalizedMessage(),exp);
                        }
                    }
                }, 100, config.getReloadTime(), TimeUnit.MILLISECONDS);
            }
        } else {
            logger.error("未配置缓存");
        }
    }
}

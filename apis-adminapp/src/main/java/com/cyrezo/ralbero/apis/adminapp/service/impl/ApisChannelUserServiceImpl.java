/*
 * Backs the channel-user admin pages: paged lookups of channel_user and cache rows through
 * MyBatis-Plus mappers, a uniqueness check on user codes, a bulk update of users by channel code,
 * and browsing and editing of Redis keys. Redis reads pick a command by matching the request's
 * prefix against three fixed prefix sets, then page the result in memory, 15 entries a page.
 * Search results are wrapped as code 0 and "success", with the rows and usually the total count.
 * The Redis client and connection exist only between init and destroy, which the container calls
 * around the bean's life.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.cache.vo.CacheVo;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.user.ChannelUserQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.ApisCachePage;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisCache;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisCacheMapper;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelUserMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelUserService;
import com.cyrezo.ralbero.apis.cache.loader.vo.CacheLoaderProperties;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.UpdateChannelDataRequest;

import io.lettuce.core.RedisClient;
import io.lettuce.core.api.StatefulRedisConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Channel-user service. Besides the channel_user table, it reads and edits Redis cache entries
 * through one Lettuce connection that is opened at startup and shared by most calls; set updates
 * run their transaction on a connection of their own.
 */
@Service
public class ApisChannelUserServiceImpl extends ServiceImpl<ApisChannelUserMapper, ApisChannelUser> implements IApisChannelUserService {

    @Autowired
    private ApisCacheMapper apisCacheMapper;

    @Autowired
    JdbcTemplate jdbcTemplate;


    @Autowired
    private ApisChannelUserMapper apisChannelUserMapper;

    /**
     * Read at startup from the apis.cache.loader.redis-url property and used once, in init, to
     * build the client.
     */
    @Value("${apis.cache.loader.redis-url}")
    private String redisUrl;

    /**
     * The client stays open for the bean's lifetime because redisSetUpdate opens extra connections
     * from it. The connection is the one shared by searchByRedis and redisSetRemove.
     */
    private RedisClient client = null;
    private StatefulRedisConnection<String, String> connection;

    /**
     * Prefixes in this set make searchByRedis read the key with HGETALL and return one row per
     * hash field.
     */
    private Set<String> rowHashs = new HashSet<String>()
    {{
        add("channel:user");
        add("channel:user:uri");
        add("channel:routemain");
    }};

    /**
     * Prefixes in this set make searchByRedis read the key with SMEMBERS. The rows carry key and
     * value but no "filed" entry, because set members have no field name.
     */
    private Set<String> typeList = new HashSet<String>()
    {{
        add("channel:route:businesstype");
    }};

    /**
     * 以 hash 存储数据
     */
    private Set<String> typeOtherHash = new HashSet<String>()
    {{
        // searchByRedis takes the same HGETALL branch for this set as for rowHashs. It is checked
        // first, so a prefix in both sets is handled here.
        add("channel:route");
        add("channel:role:api:limit");
        add("channel:role:api");
        add("channel:role:product");
        add("channel:code:businesstype");
        add("channel:code");
    }};

    /**
     * Runs after injection, so redisUrl is already set. If Redis can't be reached, connect throws
     * and the bean is not created.
     */
    @PostConstruct
    void init() {
        this.client = RedisClient.create(redisUrl);
        this.connection = client.connect();
    }

    /**
     * Closes the shared connection before shutting down the client, which releases the client's
     * threads. Each step is skipped when init never got that far.
     */
    @PreDestroy
    void destroy() {
        if (this.connection != null && this.connection.isOpen()) {
            this.connection.close();
        }
        if (this.client != null) {
            this.client.shutdown();
        }
    }

    /**
     * Returns an empty page with count 0 when the connection is closed or the prefix is in none of
     * the three sets. The key read is cacheVo's text name, not the prefix.
     */
    @Override
    public PageResultVo searchByRedis(Page page, CacheVo cacheVo) {

        List<Map<String, Object>> mapList = new ArrayList<>();

        if (connection != null && connection.isOpen()) {

            if (typeOtherHash.contains(cacheVo.getPrefix())) {
                Map<String, String> map = connection.sync().hgetall(cacheVo.getTextName());
                Iterator<Map.Entry<String, String>> entryIterator = map.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, String> entry = entryIterator.next();
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("key", cacheVo.getTextName());
                    objectMap.put("value", entry.getValue());
                    objectMap.put("filed", entry.getKey());
                    mapList.add(objectMap);
                }
            } else if (typeList.contains(cacheVo.getPrefix())) {
                Set<String> members = connection.sync().smembers(cacheVo.getTextName());
                if (null != members && !members.isEmpty()) {
                    for (String value : members) {
                        Map<String, Object> objectMap = new HashMap<>();
                        objectMap.put("key", cacheVo.getTextName());
                        objectMap.put("value", value);
                        mapList.add(objectMap);
                    }
                }
            } else if (rowHashs.contains(cacheVo.getPrefix())) {
                Map<String, String> map = connection.sync().hgetall(cacheVo.getTextName());
                Iterator<Map.Entry<String, String>> entryIterator = map.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, String> entry = entryIterator.next();
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("key", cacheVo.getTextName());
                    objectMap.put("value", entry.getValue());
                    objectMap.put("filed", entry.getKey());
                    mapList.add(objectMap);
                }

            }
        }

        PageResultVo<Map<String, Object>> resultVo = new PageResultVo<>();
        resultVo.setCode(0);
        // The count is the total number of entries before paging, so the client can work out the
        // page count.
        resultVo.setCount(Long.valueOf(mapList.size()));
        resultVo.setMsg("success");
        // Up to 15 entries are returned whole, whatever page is asked for. Page size 15 is fixed
        // here and ignores the size set on page.
        if (mapList.size() > 15) {


            // The long page values are turned into Integer by way of a string. A result outside
            // int range throws NumberFormatException.
            Integer from = Integer.valueOf((page.getCurrent() - 1) * 15 + "");
            Integer to = Integer.valueOf(page.getCurrent() * 15 + "");
            // Example with 40 entries: page 3 gives from 30, to 45 clamped to 40, so entries 30 to
            // 39. Page 5 gives from 60, to 75 clamped to 40, and from is then lowered to 40, which
            // gives an empty list instead of an IndexOutOfBoundsException.
            if (to > mapList.size()) {
                to = mapList.size();
            }
            from = Math.min(from, to);
            // The sublist is a view of mapList wrapped so that it can't be modified. The
            // small-list branch below returns mapList itself.
            resultVo.setData(Collections.unmodifiableList(mapList.subList(from, to)));
        } else {
            resultVo.setData(mapList);
        }
        return resultVo;
    }

    /**
     * Paging and filtering happen in apisCacheMapper.selectByCache. The method only copies the
     * total and the records into the result.
     */
    @Override
    public PageResultVo getRedis(Page page, ApisCachePage apisCachePage) {

        Page<ApisCache> cachePage = apisCacheMapper.selectByCache(page, apisCachePage);

        PageResultVo<ApisCache> resultVo = new PageResultVo<>();
        resultVo.setCode(0);
        resultVo.setCount(cachePage.getTotal());
        resultVo.setMsg("success");
        resultVo.setData(cachePage.getRecords());
        return resultVo;
    }

    @Override
    public PageResultVo searchByDate(Page page, CacheVo cacheVo) {

        List<Map<String, Object>> mapList = new ArrayList<>();

        PageResultVo<Map<String, Object>> resultVo = new PageResultVo<>();
        resultVo.setCode(0);
        resultVo.setMsg("success");
        resultVo.setData(mapList);
        return resultVo;
    }

    private List<Map<String, Object>> getTypeList(List<Map<String, Object>> page, CacheLoaderProperties.Config config) {

        List<Map<String, Object>> mapList = new ArrayList<>();

        for (Map<String, Object> data : page) {
            Map<String, Object> objectMap = new HashMap<>();
            String key = null;

            if (config.getPrefix() != null && !config.getPrefix().trim().equals("")) {
                key = config.getPrefix() + ":" + data.get(config.getKeyName()).toString();
            } else {
                key = data.get(config.getKeyName()).toString();
            }
            if (data.get(config.getKeyName()) != null) {
                if (data.get("_value") != null) {
                    objectMap.put("key", key);
                    objectMap.put("value", data.get("_value").toString());
                    objectMap.put("filed", data.get("_key").toString());
                }

                mapList.add(objectMap);
            }

            if (data.get("_value") != null) {
                objectMap.put("key", key);
                objectMap.put("value", data.get("_value").toString());
            }

            mapList.add(objectMap);
        }

        return mapList;
    }

    private List<Map<String, Object>> getTypeJson(List<Map<String, Object>> page, CacheLoaderProperties.Config config) {

        List<Map<String, Object>> mapList = new ArrayList<>();
        for (Map<String, Object> data : page) {
            Map<String, Object> objectMap = new HashMap<>();
            String key = null;

            if (config.getPrefix() != null && !config.getPrefix().trim().equals("")) {
                key = config.getPrefix() + ":" + data.get(config.getKeyName()).toString();
            } else {
                key = data.get(config.getKeyName()).toString();
            }
            if (data.get(config.getKeyName()) != null) {
                if (data.get("_value") != null) {
                    objectMap.put("key", key);
                    objectMap.put("value", data.get("_value").toString());
                    objectMap.put("filed", data.get("_key").toString());
                }
                mapList.add(objectMap);
            }

        }
        return mapList;
    }

    private List<Map<String, Object>> getTypeOtherHash(List<Map<String, Object>> page, CacheLoaderProperties.Config config) {

        List<Map<String, Object>> mapList = new ArrayList<>();

        for (Map<String, Object> data : page) {
            Map<String, Object> objectMap = new HashMap<>();
            String key = null;

            if (config.getPrefix() != null && !config.getPrefix().trim().equals("")) {
                key = config.getPrefix() + ":" + data.get(config.getKeyName()).toString();
            } else {
                key = data.get(config.getKeyName()).toString();
            }
            if (data.get(config.getKeyName()) != null) {
                if (data.get("_value") != null) {
                    objectMap.put("key", key);
                    objectMap.put("value", data.get("_value") != null ? data.get("_value").toString() : "");
                    objectMap.put("filed", data.get("_key").toString());
                }

                mapList.add(objectMap);
            }
        }
        return mapList;
    }

    /**
     * Flattens each database row into one entry per column, with key set to the row's key column,
     * plus the prefix and a colon when the prefix isn't blank. "filed" holds the column name, and
     * a null column becomes "". Rows whose key column is null are skipped.
     */
    private List<Map<String, Object>> getRowHash(List<Map<String, Object>> page, CacheLoaderProperties.Config config) {

        List<Map<String, Object>> mapList = new ArrayList<>();

        for (Map<String, Object> data : page) {

            if (data.get(config.getKeyName()) != null) {
                String key = data.get(config.getKeyName()).toString();
                for (Map.Entry<String, Object> stringObjectEntry : data.entrySet()) {
                    Map<String, Object> objectMap = new HashMap<>();
                    if (config.getPrefix() != null && !config.getPrefix().trim().equals("")) {
                        objectMap.put("key", config.getPrefix() + ":" + key);
                        objectMap.put("value", stringObjectEntry.getValue() != null ? stringObjectEntry.getValue().toString() : "");
                        objectMap.put("filed", stringObjectEntry.getKey());
                    } else {
                        objectMap.put("key", key);
                        objectMap.put("value", stringObjectEntry.getValue() != null ? stringObjectEntry.getValue().toString() : "");
                        objectMap.put("filed", stringObjectEntry.getKey());
                    }
                    mapList.add(objectMap);

                }
            }
        }
        return mapList;
    }


    /**
     * Filtering and paging are done by the mapper's selectByChannelUserQueryVo. The total comes
     * from the page, not from the list size.
     */
    @Override
    public PageResultVo searchBy(Page page, ChannelUserQueryVo channelUserQueryVo) {

        Page<ApisChannelUser> pages = baseMapper.selectByChannelUserQueryVo(page, channelUserQueryVo);

        PageResultVo<ApisChannelUser> resultVo = new PageResultVo<>();
        resultVo.setCode(0);
        resultVo.setCount(pages.getTotal());
        resultVo.setMsg("success");
        resultVo.setData(pages.getRecords());
        return resultVo;
    }

    /**
     * Counts users with the same user_code. When the user has an id, that row is left out, so
     * saving an existing user under its own code passes. Example: id 7 with code "A" counts rows
     * with code "A" and an id other than 7. A match throws ValidateException. Otherwise the method
     * returns null.
     */
    @Override
    public Object checkUserCode(ApisChannelUser channelUser) {
        QueryWrapper<ApisChannelUser> qw = new QueryWrapper<>();
        qw.eq("user_code", channelUser.getUserCode());
        if(channelUser.getId() != null){
            qw.ne("id", channelUser.getId());
        }
        if(this.count(qw) > 0){
            throw new ValidateException("已存在相同的用户编码");
        }
        return null;
    }

    /**
     * rollbackFor = Exception.class is needed because the failures below are checked Exceptions,
     * which Spring would otherwise commit. The checks run in this order: body, AgentCode, head,
     * then seqNo. The first one that fails throws before any row is read.
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateChannelData(UpdateChannelDataRequest request, String operateCode) throws Exception {

        if (request.getBody() == null || StringUtils.isBlank(request.getBody().toString())) {
            throw new Exception("body不能为空！");
        }
        if (StringUtils.isBlank(request.getBody().getAgentCode())) {
            throw new Exception("AgentCode不能为空！");
        }
        if (request.getHead() == null) {
            throw new Exception("head不能为空！");
        }
        if (StringUtils.isBlank(request.getHead().getSeqNo())) {
            throw new Exception("seqNo不能为空！");
        }
        QueryWrapper<ApisChannelUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("channel_code", request.getBody().getAgentCode());
        // Every user with this channel code is updated. When none match, the method ends quietly
        // without error.
        List<ApisChannelUser> apisChannelUserList = apisChannelUserMapper.selectList(queryWrapper);

        if (ObjectUtil.isNotEmpty(apisChannelUserList)) {
            for (ApisChannelUser user : apisChannelUserList) {
                UpdateWrapper<ApisChannelUser> updateWrapper = new UpdateWrapper<>();
                // changes holds only the columns to change. Under MyBatis-Plus's default field
                // strategy, null fields are left out of the SET, so a blank AgentName or
                // BranchCode keeps the stored value.
                ApisChannelUser changes = new ApisChannelUser();
                if (StringUtils.isNotBlank(request.getBody().getAgentName())) {
                    changes.setChannelName(request.getBody().getAgentName());
                }
                if (StringUtils.isNotBlank(request.getBody().getBranchCode())) {
                    changes.setComCode(request.getBody().getBranchCode());
                    changes.setMakeCom(request.getBody().getBranchCode());
                }
                // The modifier and the update time are set on every update, even when neither
                // optional field is given.
                changes.setModifier(operateCode);
                changes.setUpdateTime(new Date());
                // Each row is updated on its own id, so one request can change many rows.
                updateWrapper.eq("id", user.getId());
                // A row that updates nothing throws. The updates already made in this call are
                // then rolled back with the transaction.
                if (apisChannelUserMapper.update(changes, updateWrapper) <= 0) {
                    throw new Exception("失败！");
                }
            }
        }


    }

    /**
     * Runs SREM on the shared connection and returns true only when a member was removed. A
     * missing key or member gives false.
     */
    @Override
    public boolean redisSetRemove(String key, String value) {
        long num = connection.sync().srem(key, value);
        return num > 0;
    }

    @Override
    public boolean redisSetUpdate(String originKey, String originValue, String key, String value) {
        // MULTI applies to the whole connection. Running it on the shared one would pull in other
        // requests' commands, so this transaction gets a fresh connection that is always closed in
        // finally.
        StatefulRedisConnection<String, String> txConnection = client.connect();
        try {
            txConnection.sync().multi();
            // The SREM and SADD are queued and run together at EXEC. The method returns true even
            // when originValue wasn't in the set. If originKey/originValue equal key/value, the
            // member is removed and then added back.
            txConnection.sync().srem(originKey, originValue);
            txConnection.sync().sadd(key, value);
            txConnection.sync().exec();
            return true;
        } catch (Exception e) {
            // On failure the queued commands are discarded and the exception is rethrown, so the
            // caller sees the failure rather than false.
            txConnection.sync().discard();
            throw e;
        } finally {
            txConnection.close();
        }
    }
}

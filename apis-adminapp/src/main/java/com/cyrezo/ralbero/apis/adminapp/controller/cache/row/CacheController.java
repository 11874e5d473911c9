/*
 * Serves admin pages for browsing cached channel data and for editing cache configuration records.
 * Each channel category has a pair of handlers: one returns a view template name, and one returns
 * JSON. The JSON handler builds a MyBatis-Plus Page from PageVo, stamps a fixed key prefix on
 * CacheVo and hands both to IApisChannelUserService, calling searchByRedis when search text is
 * present and searchByDate otherwise. Channel route business types also have edit, delete and
 * update handlers. The last handlers load and save ApisCache rows through ApisCacheService,
 * checking that the reload time parses as an integer before any save.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.cache.row;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.cache.vo.CacheVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.ApisCachePage;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.RedisDataVO;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisCache;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.service.ApisCacheService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelUserService;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("cache")
public class CacheController {

    private static final Logger logger = LoggerFactory.getLogger(CacheController.class);

    @Autowired
    private ApisCacheService apisCacheService;

    @Autowired
    IApisChannelUserService iApisChannelUserService;



    //渠道用户的限制资源
    @RequestMapping("/channelUserUri/index")
    public String indexChannelUserUri()
    {
        // Index handlers return a template path rather than a body because they lack
        // @ResponseBody; each page's data is fetched from the matching JSON handler.
        return "cache/channelUserUri/index";
    }

    @RequestMapping("/channelUserUri")
    @ResponseBody
    public Object pageChannelUserUri(PageVo pageVo,CacheVo cacheVo)
    {
        // The page number and page size come straight from the request; for example, page=2 and
        // limit=10 asks the service for rows 11 to 20.
        Page page = new Page(pageVo.getPage(),pageVo.getLimit());
        // The prefix is set on the server and overwrites any prefix bound from the request, so
        // this endpoint only ever queries the "channel:user:uri" key family.
        cacheVo.setPrefix("channel:user:uri");

        // The "".equals check tolerates null, so the check order causes no exception; null or ""
        // falls through to searchByDate, while any other text, even a single space " ", takes the
        // searchByRedis path.
        if (!"".equals(cacheVo.getTextName()) && cacheVo.getTextName() !=null ) {
            return iApisChannelUserService.searchByRedis(page,cacheVo);
        }
        return iApisChannelUserService.searchByDate(page, cacheVo);


    }

    //渠道用户信息
    @RequestMapping("/channelCode/index")
    public String indexChannelCode()
    {
        return "cache/channelCode/index";
    }
    @RequestMapping("/channelCode")
    @ResponseBody
    public Object pageChannelCode(PageVo pageVo, CacheVo cacheVo)
    {
        Page page = new Page(pageVo.getPage(),pageVo.getLimit());
        // Same flow as above, restricted to keys under "channel:code".
        cacheVo.setPrefix("channel:code");
        if (!"".equals(cacheVo.getTextName()) && cacheVo.getTextName() !=null ) {
            return iApisChannelUserService.searchByRedis(page,cacheVo);
        }
        return iApisChannelUserService.searchByDate(page, cacheVo);
    }


    //渠道用户的Api可用性
    @RequestMapping("/channelRoleApi/index")
    public String indexChannelRoleApi()
    {
        return "cache/channelRoleApi/index";
    }
    @RequestMapping("/channelRoleApi")
    @ResponseBody
    public Object pageChannelRoleApi(PageVo pageVo, CacheVo cacheVo)
    {
        Page page = new Page(pageVo.getPage(),pageVo.getLimit());
        // Same flow, restricted to keys under "channel:role:api".
        cacheVo.setPrefix("channel:role:api");

        if (!"".equals(cacheVo.getTextName()) && cacheVo.getTextName() !=null ) {
            return iApisChannelUserService.searchByRedis(page,cacheVo);
        }
        return iApisChannelUserService.searchByDate(page, cacheVo);
    }


    ////渠道用户的Api 每日使用
    @RequestMapping("/channelRoleApiLimit/index")
    public String indexChannelRoleApiLimit()
    {
        return "cache/channelRoleApiLimit/index";
    }

    @RequestMapping("/channelRoleApiLimit")
    @ResponseBody
    public Object pageChannelRoleApiLimit(PageVo pageVo, CacheVo cacheVo)
    {
        Page page = new Page(pageVo.getPage(),pageVo.getLimit());
        // Same flow, restricted to keys under "channel:role:api:limit".
        cacheVo.setPrefix("channel:role:api:limit");

        if (!"".equals(cacheVo.getTextName()) && cacheVo.getTextName() !=null ) {
            return iApisChannelUserService.searchByRedis(page,cacheVo);
        }
        return iApisChannelUserService.searchByDate(page, cacheVo);
    }



    //渠道用户的Product可用性
    @RequestMapping("/channelRoleProduct/index")
    public  String indexChannelRoleProduct()
    {
        return "cache/channelRoleProduct/index";
    }

    @RequestMapping("/channelRoleProduct")
    @ResponseBody
    public Object pageChannelRoleProduct(PageVo pageVo, CacheVo cacheVo)
    {
        Page page = new Page(pageVo.getPage(),pageVo.getLimit());
        // Same flow, restricted to keys under "channel:role:product".
        cacheVo.setPrefix("channel:role:product");

        if (!"".equals(cacheVo.getTextName()) && cacheVo.getTextName() !=null ) {
            return iApisChannelUserService.searchByRedis(page,cacheVo);
        }
        return iApisChannelUserService.searchByDate(page, cacheVo);
    }


    //渠道用户的对应自己的路由
    @RequestMapping("/channelRoute/index")
    public String indexChannelRoute()
    {
        return "cache/channelRoute/index";
    }

    @RequestMapping("/channelRoute")
    @ResponseBody
    public Object pageChannelRoute(PageVo pageVo, CacheVo cacheVo)
    {
        Page page = new Page(pageVo.getPage(),pageVo.getLimit());
        // Same flow, restricted to keys under "channel:route".
        cacheVo.setPrefix("channel:route");

        if (!"".equals(cacheVo.getTextName()) && cacheVo.getTextName() !=null ) {
            return iApisChannelUserService.searchByRedis(page,cacheVo);
        }
        return iApisChannelUserService.searchByDate(page, cacheVo);
    }


    //渠道的业务开放
    @RequestMapping("/channelRouteBusinessType/index")
    public String indexChannelRouteBusinessType()
    {
        return "cache/channelRouteBusinessType/index";
    }

    /**
     * This data path spells "Businesstype" with a lowercase t, unlike the index, edit and delete
     * paths; Spring matches paths case-sensitively by default, so the page must request this exact
     * spelling.
     */
    @RequestMapping("/channelRouteBusinesstype")
    @ResponseBody
    public Object pageChannelRouteBusinessType(PageVo pageVo, CacheVo cacheVo)
    {
        Page page = new Page(pageVo.getPage(),pageVo.getLimit());
        cacheVo.setPrefix("channel:route:businesstype");

        if (!"".equals(cacheVo.getTextName()) && cacheVo.getTextName() !=null ) {
            return iApisChannelUserService.searchByRedis(page,cacheVo);
        }
        return iApisChannelUserService.searchByDate(page, cacheVo);
    }


    /**
     * 渠道业务类型开放编辑页面
     * @param key
     * @param value
     * @param map
     * @return
     */
    @RequestMapping("/channelRouteBusinessType/toEdit")
    public String channelRouteBusinessTypeEdit(String key, String value, Map map) {
        logger.warn("to Edit page.key={}, value={}", key, value);
        // No lookup is made here; the key and value from the request are wrapped as they arrive,
        // and the edit view reads them under the name "channelRouteBusinessTypeRedis".
        RedisDataVO channelRouteBusinessTypeRedis = RedisDataVO.builder().key(key).value(value).build();
        map.put("channelRouteBusinessTypeRedis", channelRouteBusinessTypeRedis);
        return "cache/channelRouteBusinessType/edit";
    }

    /**
     * 删除渠道业务类型
     * @param key
     * @param value
     * @return
     */
    @RequestMapping("/channelRouteBusinessType/delete")
    @ResponseBody
    public Object channelRouteBusinessTypeDelete(String key, String value) {
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        // The response starts as success (code 0) and switches to code 1 with a failure message
        // when the service returns false or throws.
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("删除成功");
        try {
            logger.warn("delete channel route businessType: key={}, value={}", key, value);
            // Removes the given value under the given key through the service; a false result
            // means nothing was removed.
            boolean isSucc = iApisChannelUserService.redisSetRemove(key, value);
            if (!isSucc) {
                ajaxResultVo.setCode(1);
                ajaxResultVo.setMsg("删除失败");
            }
        }catch (Exception e) {
            // Exceptions are logged and swallowed, so the client always receives an AjaxResultVo
            // instead of an error page.
            logger.error(e.getMessage(), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("删除失败");
        }
        return ajaxResultVo;
    }

    /**
     * 修改渠道业务类型
     * @param key
     * @param value
     * @param originKey
     * @param originValue
     * @return
     */
    @RequestMapping("/channelRouteBusinessType/updRedisData")
    @ResponseBody
    public Object channelRouteBusinessTypeUpdate(String key, String value, String originKey, String originValue) {
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        // Code 0 is returned on every path that reaches the end; an exception from redisSetUpdate
        // is not caught here and leaves the method before the return.
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        logger.warn("update channel route businessType: " +
                        "key={}, value={}, originKey={}, originValue={}",
                key, value, originKey, originValue);
        // StringUtils.equals handles nulls, and only the values are compared: with originValue "A"
        // and value "A", nothing is written even if key differs from originKey.
        if (!StringUtils.equals(value, originValue)) {
            // value值有变化，执行更新命令
            iApisChannelUserService.redisSetUpdate(originKey, originValue, key, value);
        }
        return ajaxResultVo;
    }


    //渠道的路由主配置
    @RequestMapping("/channelRoutemain/index")
    public String indexChannelRoutemain()
    {
        return "cache/channelRoutemain/index";
    }
    @RequestMapping("/channelRoutemain")
    @ResponseBody
    public Object pageChannelRoutemain(PageVo pageVo, CacheVo cacheVo )
    {
        Page page = new Page(pageVo.getPage(),pageVo.getLimit());
        // Same flow, restricted to keys under "channel:routemain".
        cacheVo.setPrefix("channel:routemain");

        if (!"".equals(cacheVo.getTextName()) && cacheVo.getTextName() !=null ) {
            return iApisChannelUserService.searchByRedis(page,cacheVo);
        }
        return iApisChannelUserService.searchByDate(page, cacheVo);
    }



    //渠道的信息
    @RequestMapping("/channelUser/index")
    public String indexChannelUser()
    {
        return "cache/channelUser/index";
    }
    @RequestMapping("/channelUser")
    @ResponseBody
    public Object pageChannelUser(PageVo pageVo, CacheVo cacheVo)
    {
        Page page = new Page(pageVo.getPage(),pageVo.getLimit());
        // Same flow, restricted to keys under "channel:user".
        cacheVo.setPrefix("channel:user");

        if (!"".equals(cacheVo.getTextName()) && cacheVo.getTextName() !=null ) {
            return iApisChannelUserService.searchByRedis(page,cacheVo);
        }
        return iApisChannelUserService.searchByDate(page, cacheVo);

    }


    //渠道的业务开放
    @RequestMapping("/channelCodeBusinessType/index")
    public String indexChannelCodeBusinessType()
    {
        return "cache/channelCodeBusinessType/index";
    }
    @RequestMapping("/channelCodeBusinessType")
    @ResponseBody
    public Object pageChannelCodeBusinessType(PageVo pageVo, CacheVo cacheVo) {
        Page page = new Page(pageVo.getPage(),pageVo.getLimit());
        // Same flow, restricted to keys under "channel:code:businesstype".
        cacheVo.setPrefix("channel:code:businesstype");

        if (!"".equals(cacheVo.getTextName()) && cacheVo.getTextName() !=null ) {
            return iApisChannelUserService.searchByRedis(page,cacheVo);
        }
        return iApisChannelUserService.searchByDate(page, cacheVo);
    }


    @RequestMapping("page")
    public String getCachePage(){
        return "cache/index";
    }

    @RequestMapping("/getCachePage")
    @ResponseBody
    public Object getCacheData(PageVo pageVo, ApisCachePage apisCachePage){
        Page page = new Page(pageVo.getPage(),pageVo.getLimit());
        // Unlike the category endpoints, this one sets no prefix and passes ApisCachePage as the
        // filter to getRedis.
        return iApisChannelUserService.getRedis( page, apisCachePage);
    }

    @RequestMapping("add")
    public String add(Map map){
        // A fresh ApisCache has a null id, so submitting this form makes doAddOrEdit take the
        // insert branch.
        map.put("apisCache",new ApisCache());
        return "cache/addOrEdit";
    }

    @RequestMapping("edit")
    public String edit(Long id, Map map){
        // getById may yield null when no row matches; the view receives whatever comes back.
        ApisCache apisCache = apisCacheService.getById(id);
        map.put("apisCache", apisCache);
        return "cache/addOrEdit";
    }

    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisCache apisCache){
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        // The submitted entity is attached before validation, so even failure responses echo the
        // submitted fields back.
        ajaxResultVo.setData(apisCache);

        // 检验重载时间是否是数字
        try {
            // The parsed number is discarded; parsing only guards the save. If the reload time
            // holds text such as "5m", or a number beyond int range such as "3000000000", the
            // exception message is returned with code 1 and nothing is saved.
            Integer.valueOf(apisCache.getReloadTime());
        }catch (Exception e){
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(e.getMessage());
            return ajaxResultVo;
        }
        try{
            // A null id means a new record, which is stamped with createTime and inserted;
            // otherwise only updateTime is stamped and the row is updated by id, so createTime is
            // left as submitted.
            if(apisCache.getId()==null) {
                apisCache.setCreateTime(new Date());
                apisCacheService.save(apisCache);
            }else {
                apisCache.setUpdateTime(new Date());
                apisCacheService.updateById(apisCache);
            }
        } catch (ValidateException ve) {
            // A ValidateException message is passed through to the client as is; any other
            // exception is logged with the entity as JSON and reported only as a generic failure.
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(ve.getMessage());
        } catch (Exception e){
            logger.error("保存渠道配置信息出现异常 channelConfigs:{}", JSONObject.toJSONString(apisCache), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }

}

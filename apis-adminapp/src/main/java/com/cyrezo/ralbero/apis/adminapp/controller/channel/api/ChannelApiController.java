/*
 * Backs the admin screens for channel API records. View routes fill a model map and return a
 * template name, and add and edit share the addOrEdit form. The ajax routes save, delete and page
 * records, and each save or delete reply is an AjaxResultVo whose code is 0 on success and 1 on
 * failure. Every save or delete also writes a history row with the request's remote user through
 * ApisChannelApiHistService, tagged A on the add path and C on the edit path.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.channel.api;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelApi;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.service.ApisChannelApiHistService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelApiService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelUserService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("channel/api")
public class ChannelApiController {
    private static final Logger logger = LoggerFactory.getLogger(ChannelApiController.class);

    @Autowired
    IApisChannelApiService iApisChannelApiService;
    @Autowired
    IApisChannelUserService iApisChannelUserService;
    @Autowired
    ApisChannelApiHistService apisChannelApiHistService;

    @RequestMapping("index")
    public String index() {
        return "channel/api/index";
    }

    @RequestMapping("add")
    public String add(Map map) {
        map.put("channelApi", new ApisChannelApi());
        fillAddOrEditData(map);
        return "channel/api/addOrEdit";
    }

    @RequestMapping("edit")
    public String edit(Long id, Map map) {
        ApisChannelApi channelApi = iApisChannelApiService.getById(id);
        map.put("channelApi", channelApi);
        fillAddOrEditData(map);
        return "channel/api/addOrEdit";
    }

    /**
     * Add and edit both call this, so any further data the form needs belongs here.
     */
    private void fillAddOrEditData(Map map) {
        map.put("userList", iApisChannelUserService.list());
    }

    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisChannelApi channelApi, HttpServletRequest request) {
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        ajaxResultVo.setData(channelApi);
        try {
            // Validation runs before either branch; a ValidateException skips saving and history,
            // and its message becomes the reply message with code 1.
            iApisChannelApiService.preEditValidate(channelApi);

            // A null id selects the add path: creation time and creator are set, the row is saved,
            // and history tagged A is written after the save.
            if (channelApi.getId() == null) {
                channelApi.setCreateTime(new Date());
                channelApi.setCreator(request.getRemoteUser());
                iApisChannelApiService.save(channelApi);
                apisChannelApiHistService.saveAddOrUpdateHist(channelApi,request.getRemoteUser(), "A");
            } else {
                // History is written before the update, so it has already run if updateById then
                // throws; an update that changes no row is reported as a failure.
                apisChannelApiHistService.saveAddOrUpdateHist(channelApi,request.getRemoteUser(), "C");
                // Modifier and update time are set after the history call, so the history receives
                // the object before these two fields are filled.
                channelApi.setModifier(request.getRemoteUser());
                channelApi.setUpdateTime(new Date());
                if (!iApisChannelApiService.updateById(channelApi)) {
                    ajaxResultVo.setCode(1);
                    ajaxResultVo.setMsg("操作失败");
                }
            }
        } catch (ValidateException ve) {
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(ve.getMessage());
        } catch (Exception e) {
            // Any other exception is logged with the submitted object serialized to JSON and
            // answered with the generic failure message, so its cause appears only in the log.
            logger.error("保存渠道配置信息出现异常 channelConfigs:{}", JSONObject.toJSONString(channelApi), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }

        return ajaxResultVo;
    }

    @RequestMapping("delete")
    @ResponseBody
    public Object delete(Long id, HttpServletRequest request) {
        // The history service takes a list of ids, so the one id is wrapped; a null id becomes the
        // string "null" here, but the null check below returns before that list is used.
        List<String> ids=new ArrayList<>();
        ids.add(String.valueOf(id));
        // History is written before the row is removed, and only for an existing row: a missing id
        // or row writes no history and fails. Code 0 is returned only when the removal succeeds.
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        if (id == null || apisChannelApiHistService.saveDeleteHist(ids,request.getRemoteUser()) == 0) {
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("删除失败");
            return ajaxResultVo;
        }
        if (iApisChannelApiService.removeById(id)) {
            ajaxResultVo.setCode(0);
            ajaxResultVo.setMsg("删除成功");
        } else {
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("删除失败");
        }
        return ajaxResultVo;
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, ChannelApiQueryVo channelApiQueryVo) {
        // Page number and size come straight from PageVo, and the filters in ChannelApiQueryVo go
        // to searchBy, whose result is returned as the response body.
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());
        return iApisChannelApiService.searchBy(page, channelApiQueryVo);
    }
}

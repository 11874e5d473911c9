/*
 * A Spring MVC controller that serves the admin pages and JSON endpoints for channel company
 * records. Add and edit both render the shared addOrEdit view, and fillAddOrEdit gives that view
 * the channel user list. doAddOrEdit validates the submitted entity, then inserts or updates it
 * through the company service, and turns any failure into an AjaxResultVo code. Delete removes a
 * record by id, and page wraps the paging values in a MyBatis-Plus Page before passing the search
 * to the service.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.channel.company;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCompany;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelCompanyService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelUserService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Page routes and JSON endpoints for channel companies; the JSON replies use code 0 for success
 * and 1 for failure.
 */
@Controller
@RequestMapping("channel/company")
public class ChannelCompanyController {

    /**
     * Only doAddOrEdit uses this logger, for exceptions other than ValidateException.
     */
    private static final Logger logger = LoggerFactory.getLogger(ChannelCompanyController.class);

    @Autowired
    IApisChannelCompanyService iApisChannelCompanyService;
    
    @Autowired
    IApisChannelUserService iApisChannelUserService;

    @RequestMapping("index")
    public String index() {
        return "channel/company/index";
    }

    @RequestMapping("add")
    public String add(Map map) {
        // A new, unsaved entity fills the shared form in place of a stored row.
        map.put("channelCompany", new ApisChannelCompany());
        fillAddOrEdit(map);
        return "channel/company/addOrEdit";
    }

    @RequestMapping("edit")
    public String edit(Long id, Map map) {
        // If no row matches the id, the view gets a null channelCompany.
        ApisChannelCompany channelCompany = iApisChannelCompanyService.getById(id);
        map.put("channelCompany", channelCompany);
        fillAddOrEdit(map);
        return "channel/company/addOrEdit";
    }

    /**
     * Both add and edit call this, so the form always gets every channel user, unfiltered, under
     * "userList".
     */
    private void fillAddOrEdit(Map map) {
        map.put("userList", iApisChannelUserService.list());
    }

    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisChannelCompany channelCompany) {
        // The reply starts as success, with the submitted entity as its data; the catch blocks
        // overwrite only code and msg, so data stays the submitted entity even on failure.
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        ajaxResultVo.setData(channelCompany);
        try {
            // Any ValidateException is sent back to the caller as its message, and nothing is
            // saved.
            iApisChannelCompanyService.preEditValidate(channelCompany);

            // A null id means insert; any other id updates that row.
            if (channelCompany.getId() == null) {
                iApisChannelCompanyService.save(channelCompany);
            } else {
                iApisChannelCompanyService.updateById(channelCompany);
            }
        } catch (ValidateException ve) {
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(ve.getMessage());
        } catch (Exception e) {
            // The entity is logged as JSON text for diagnosis, while the caller only sees the
            // generic failure message.
            logger.error("保存渠道配置信息出现异常 channelConfigs:{}", JSONObject.toJSONString(channelCompany), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }

    @RequestMapping("delete")
    @ResponseBody
    public Object delete(Long id) {
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        // No try surrounds the removal, so an exception from it leaves the handler instead of
        // becoming code 1, and code 0 is set whatever removeById returns.
        iApisChannelCompanyService.removeById(id);
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("删除成功");
        return ajaxResultVo;
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, ChannelCompanyQueryVo channelCompanyQueryVo) {
        // Page and limit must both be sent, or intValue() throws NullPointerException before the
        // query runs.
        Page page = new Page(pageVo.getPage().intValue(), pageVo.getLimit().intValue());
        // The service's result is returned unchanged and written as the response body.
        return iApisChannelCompanyService.searchBy(page, channelCompanyQueryVo);
    }

}

/*
 * Backs the admin screens for EDI action records: index returns the list view, while add and edit
 * return the shared form with an action under "ediAction". doAddOrEdit saves or updates it, delete
 * removes one by id, and page returns a paged search. doAddOrEdit and delete answer with an
 * AjaxResultVo holding a code and message.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.edi.action;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisEdiAction;
import com.cyrezo.ralbero.apis.adminapp.service.IApisEdiActionService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("edi/action")
public class EdiActionController {

    private static final Logger logger = LoggerFactory.getLogger(EdiActionController.class);

    @Autowired
    IApisEdiActionService iApisEdiActionService;

    @RequestMapping("index")
    public String index(){
        return "edi/action/index";
    }

    @RequestMapping("add")
    public String add(Map map){
        // A new empty action lets the shared form template render without a loaded record.
        map.put("ediAction", new ApisEdiAction());
        return "edi/action/addOrEdit";
    }

    @RequestMapping("edit")
    public String edit(Long id, Map map){
        ApisEdiAction ediAction = iApisEdiActionService.getById(id);
        map.put("ediAction", ediAction);
        return "edi/action/addOrEdit";
    }

    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisEdiAction ediAction){
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        ajaxResultVo.setData(ediAction);
        try {
            // A null id inserts a new row; otherwise the row with that id is updated. No user or
            // timestamp fields are set here.
            if(ediAction.getId() == null){
                // 新增
                iApisEdiActionService.save(ediAction);
            }else {
                iApisEdiActionService.updateById(ediAction);
            }
        } catch (Exception e) {
            logger.error("保存渠道配置信息出现异常 channelConfigs:{}", JSONObject.toJSONString(ediAction), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }

    @RequestMapping("delete")
    @ResponseBody
    public Object delete(Long id){
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        iApisEdiActionService.removeById(id);
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("删除成功");
        return ajaxResultVo;
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, EdiActionQueryVo ediActionQueryVo){
        // Page number and size come from PageVo; filtering by ediActionQueryVo happens inside
        // searchBy.
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());
        return iApisEdiActionService.searchBy(page, ediActionQueryVo);
    }




}

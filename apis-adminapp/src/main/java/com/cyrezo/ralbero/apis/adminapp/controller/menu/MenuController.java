/*
 * Serves the admin menu-maintenance screens. index and addOrEditPage return view names, while
 * loadMenu, doAddOrEdit and delete answer AJAX calls with result objects whose code is 0 on
 * success and 1 on failure. All data access goes through the injected menu service. loadMenu
 * flattens every menu into one JSON row, leaving any tree building to the page. addOrEditPage
 * fills the form whose submission reaches doAddOrEdit.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.menu;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPermissionsMenu;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPermissionsMenuService;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("menu")
public class MenuController {
    private static final Logger logger = LoggerFactory.getLogger(MenuController.class);
    @Autowired
    IApisPermissionsMenuService apisPermissionsMenuService;

    @RequestMapping("index")
    public String index() {
        return "menu/index";
    }

    @RequestMapping("loadMenu")
    @ResponseBody
    public Object loadMenu() {
        MenuResultVo menuResultVo=new MenuResultVo();
        menuResultVo.setCode(0);
        menuResultVo.setMsg("ok");
        // The whole menu list is read without paging, so the count set below equals the number of
        // rows sent.
        List<ApisPermissionsMenu> list =apisPermissionsMenuService.findMenus();
        JSONArray array = new JSONArray();
        for (ApisPermissionsMenu apisPermissionsMenu:list){
            JSONObject object=new JSONObject();
            object.put("id",apisPermissionsMenu.getId());
            object.put("name",apisPermissionsMenu.getName());
            // An empty or null url is sent as an empty string.
            object.put("url",StringUtils.isNotEmpty(apisPermissionsMenu.getUrl())?apisPermissionsMenu.getUrl():"");
            // A null or empty parent id is sent as the string "0", so top-level rows share one
            // parent marker; other rows keep their stored numeric value.
            object.put("parentId",ObjectUtil.isNotEmpty(apisPermissionsMenu.getParentId())?apisPermissionsMenu.getParentId():"0");
            object.put("idx",apisPermissionsMenu.getShowIdx());
            array.add(object);
        }
        menuResultVo.setData(array);
        menuResultVo.setCount(list.size());
        return menuResultVo;
    }
    @RequestMapping("addOrEditPage")
    public String addOrEditPage(String id,String parentId, Map map) {
        ApisPermissionsMenu apisPermissionsMenu=new ApisPermissionsMenu();
        if (StringUtils.isNotEmpty(id)){
            apisPermissionsMenu =apisPermissionsMenuService.getById(id);
        }
        if (StringUtils.isNotEmpty(parentId)){
            // A parentId that is not numeric text throws NumberFormatException here.
            apisPermissionsMenu.setParentId(new Long(parentId));
        }
        map.put("model",apisPermissionsMenu);
        return "menu/addOrEdit";
    }
    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisPermissionsMenu apisPermissionsMenu) {
        AjaxResultVo ajaxResultVo=new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        // The submitted entity is echoed back as data whatever the outcome.
        ajaxResultVo.setData(apisPermissionsMenu);
        try {
            // A null id means the form is for a new menu, so it is inserted; otherwise the row
            // with that id is updated.
            if (apisPermissionsMenu.getId()==null) {
                apisPermissionsMenuService.save(apisPermissionsMenu);
            }else{
                apisPermissionsMenuService.updateById(apisPermissionsMenu);
            }
        }catch (ValidateException ve){
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(ve.getMessage());
        } catch (Exception e) {
            logger.error("保存菜单信息出现异常 apisSystemDataDict:{}", JSONObject.toJSONString(apisPermissionsMenu), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }

        return ajaxResultVo;
    }
    @RequestMapping("delete")
    @ResponseBody
    public Object delete(String id) {
        AjaxResultVo ajaxResultVo=new AjaxResultVo();
        try {
            apisPermissionsMenuService.deleteObjectById(id);
            ajaxResultVo.setCode(0);
            ajaxResultVo.setMsg("删除成功");
        } catch (Exception e) {
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("删除失败");
        }

        return ajaxResultVo;
    }
}

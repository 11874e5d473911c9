/*
 * Serves the underwriting channel-order log pages: index and page list records, edit and toEdit
 * load one record by id into two different templates, and doEdit saves posted fields through
 * updateById. Listing is skipped when no filter is given, and doEdit reports its outcome as an
 * AjaxResultVo with code 0 or 1.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.order;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.adminapp.utils.Tools;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 类描述：承保业务日志表ApisBusiChannelOrder
 * 查询请求参数字段都为空时不返回数据
 */
@Controller
@RequestMapping("log/order")
public class OrderLogController {

    private static final Logger logger = LoggerFactory.getLogger(OrderLogController.class);

    @Autowired
    IApisBusiChannelOrderService iApisBusiChannelOrderService;

    @RequestMapping("index")
    public String index(){
        return "log/order/index";
    }

    /**
     * 如果是纯打开index页面，并没有基于条件进行查询，此时page接口查询的结果应该显示为空
     */
    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, OrderLogQueryVo orderLogQueryVo){

        // 所有查询参数字段都等于null，那么不返回
        if (Tools.checkObjFieldIsNull(orderLogQueryVo)){
            // Short-circuits with a hand-built empty page (code 0, count 0, null data) so opening
            // index with no filters hits no database and shows an empty list.
            PageResultVo<ApisBusiChannelOrder> pageResultVo = new PageResultVo<>();
            pageResultVo.setCode(0);
            pageResultVo.setCount(0l);
            pageResultVo.setMsg("success");
            pageResultVo.setData(null);
            return  pageResultVo;
        }

        // Only reached when at least one filter is set; a missing page or limit makes intValue
        // throw.
        Page page = new Page(pageVo.getPage().intValue(),pageVo.getLimit().intValue());

        return iApisBusiChannelOrderService.searchBy(page,orderLogQueryVo);
    }


    @RequestMapping("edit")
    public String edit(Long id, Map map){
        // edit and toEdit load the record identically and differ only in the template name they
        // return.
        ApisBusiChannelOrder apisBusiChannelOrder = iApisBusiChannelOrderService.getById(id);
        map.put("apisBusiChannelOrder",apisBusiChannelOrder);

        return "log/order/addOrEdit";
    }

    @RequestMapping("toEdit")
    public String toEdit(Long id, Map map){
        ApisBusiChannelOrder apisBusiChannelOrder = iApisBusiChannelOrderService.getById(id);
        map.put("apisBusiChannelOrder",apisBusiChannelOrder);

        return "log/order/doEdit";
    }

    @RequestMapping("doEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisBusiChannelOrder apisBusiChannelOrder){

        AjaxResultVo ajaxResultVo = new AjaxResultVo();

        // Spring binds the posted fields onto a new ApisBusiChannelOrder; updateById picks the row
        // by its id, and a false result, for example when no row has that id, gives code 1.
        Boolean flag =iApisBusiChannelOrderService.updateById(apisBusiChannelOrder);

        if(flag){
            ajaxResultVo.setCode(0);
            ajaxResultVo.setMsg("编辑成功");
        }else {
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("编辑失败");
        }

        return ajaxResultVo;



    }
}

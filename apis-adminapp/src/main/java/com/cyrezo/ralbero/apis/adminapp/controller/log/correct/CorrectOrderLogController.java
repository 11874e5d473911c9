/*
 * Backs the correction-order log pages: index returns the list view, page returns a JSON page of
 * correction orders filtered by CorrectOrderLogQueryVo, and toAddOrEdit loads one record by id
 * into the detail template. Listing returns an empty result without querying when the query object
 * carries no filter values, so simply opening the page shows no rows.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.correct;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.adminapp.service.ApisBusiCorrectOrderService;
import com.cyrezo.ralbero.apis.adminapp.utils.Tools;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("log/correctOrder")
public class CorrectOrderLogController {

    @Autowired
    ApisBusiCorrectOrderService apisBusiCorrectOrderService;

    @RequestMapping("index")
    public String index(){
        return "log/correct/index";
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, CorrectOrderLogQueryVo orderLogQueryVo){

        // 所有查询参数字段都等于null，那么不返回
        if (Tools.checkObjFieldIsNull(orderLogQueryVo)){
            // The empty response is built by hand with code 0, count 0 and null data, so it reads
            // as a successful empty page and no database query runs.
            PageResultVo<ApisBusiCorrectOrder> pageResultVo = new PageResultVo<>();
            pageResultVo.setCode(0);
            pageResultVo.setCount(0l);
            pageResultVo.setMsg("success");
            pageResultVo.setData(null);
            return  pageResultVo;
        }

        // Only reached when some filter is set; page and limit must both be present or intValue
        // throws.
        Page page = new Page(pageVo.getPage().intValue(),pageVo.getLimit().intValue());

        return apisBusiCorrectOrderService.searchBy(page,orderLogQueryVo);
    }

    @RequestMapping("toAddOrEdit")
    public String toAddOrEdit(Long id, Map map){
        // The record is exposed to the addOrEdit template through the model map under
        // apisBusiCorrectOrder.
        ApisBusiCorrectOrder apisBusiCorrectOrder = apisBusiCorrectOrderService.getById(id);
        map.put("apisBusiCorrectOrder",apisBusiCorrectOrder);

        return "log/correct/addOrEdit";
    }
}

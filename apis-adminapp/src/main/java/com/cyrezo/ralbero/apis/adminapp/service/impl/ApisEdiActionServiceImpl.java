/*
 * Paged search over the EDI action settings, delegating the query to the mapper and wrapping the
 * page as code 0 and "success".
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.edi.action.EdiActionQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisEdiAction;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisEdiActionMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisEdiActionService;

import org.springframework.stereotype.Service;

/**
* edi-行为设置表 服务实现类
*
*/
@Service
public class ApisEdiActionServiceImpl extends ServiceImpl<ApisEdiActionMapper, ApisEdiAction> implements IApisEdiActionService {

    /**
     * Filtering and paging happen in the mapper's selectByEdiActionQueryVo. The total is copied
     * from the page, so it counts all matching rows, not only the ones returned.
     */
    @Override
    public PageResultVo<ApisEdiAction> searchBy(Page<ApisEdiAction> page, EdiActionQueryVo ediActionQueryVo) {

        Page<ApisEdiAction> pages = baseMapper.selectByEdiActionQueryVo(page, ediActionQueryVo);

        PageResultVo<ApisEdiAction> resultVo = new PageResultVo<>();
        resultVo.setMsg("success");
        resultVo.setCode(0);
        resultVo.setData(pages.getRecords());
        resultVo.setCount(pages.getTotal());


        return resultVo;
    }
}

/*
 * Runs a paged search of channel code records through the mapper's custom query and wraps the page
 * in the response object the admin controllers return: code 0, a fixed success message, the page's
 * rows and the total match count. Basic create, read, update and delete come from the inherited
 * MyBatis-Plus service.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.code.ChannelCodeQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelCodeService;

import org.springframework.stereotype.Service;

@Service
public class ApisChannelCodeServiceImpl extends ServiceImpl<ApisChannelCodeMapper, ApisChannelCode> implements IApisChannelCodeService {

    @Override
    public PageResultVo<ApisChannelCode> searchBy(Page<ApisChannelCode> page,
                                                  ChannelCodeQueryVo channelCodeQueryVo) {
        Page<ApisChannelCode> pages = baseMapper.selectByChannelCodeQueryVo(page,
                channelCodeQueryVo);

        PageResultVo<ApisChannelCode> resultVo = new PageResultVo<ApisChannelCode>();
        resultVo.setMsg("success");
        resultVo.setCode(0);
        resultVo.setData(pages.getRecords());
        // The count is the total across all pages, not the size of the returned slice.
        resultVo.setCount(pages.getTotal());

        return resultVo;
    }

}

/*
 * Searches warning data for the admin log page by building a MyBatis-Plus query from the filter
 * object and running the inherited paged query. Each text filter adds a substring match only when
 * it is filled in. The start and end times add a lower bound, an upper bound or both on the
 * creation time. An empty filter returns every row, page by page.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.log.warn.WarnLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnData;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiWarnDataMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiWarnDataService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class ApisBusiWarnDataServiceImpl extends ServiceImpl<ApisBusiWarnDataMapper, ApisBusiWarnData> implements IApisBusiWarnDataService {


    /**
     * 查询预警数据
     *
     * @param page
     * @param warnLogQueryVo
     * @return com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo<com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnData>
     */
    @Override
    public PageResultVo<ApisBusiWarnData> searchBy(Page<ApisBusiWarnData> page, WarnLogQueryVo warnLogQueryVo) {
        //预警数据查询
        QueryWrapper<ApisBusiWarnData> apisBusiWarnDataQueryWrapper = new QueryWrapper<>();
        // A blank or null value adds no condition; a filled value matches anywhere in the column,
        // so user code 12 also finds 3120.
        apisBusiWarnDataQueryWrapper.like(StringUtils.isNotBlank(warnLogQueryVo.getUserCode()),"user_code",warnLogQueryVo.getUserCode());
        apisBusiWarnDataQueryWrapper.like(StringUtils.isNotBlank(warnLogQueryVo.getProductCode()),"product_code",warnLogQueryVo.getProductCode());
        apisBusiWarnDataQueryWrapper.like(StringUtils.isNotBlank(warnLogQueryVo.getAgencyPolicyRef()),"agency_policy_ref",warnLogQueryVo.getAgencyPolicyRef());
        apisBusiWarnDataQueryWrapper.like(StringUtils.isNotBlank(warnLogQueryVo.getPolicyNo()),"policy_no",warnLogQueryVo.getPolicyNo());

        // When at least one bound is set, exactly one of the three time branches below applies,
        // since each checks a different mix of empty and filled; none applies when both are empty.
        if (StringUtils.isNotEmpty(warnLogQueryVo.getStartTime()) && StringUtils.isEmpty(warnLogQueryVo.getEndTime())){
            // The column is formatted as text and compared as a string, so the bound must follow
            // the same layout to order correctly: year-month-day, then hour, minute and second
            // separated by spaces. The value is bound through the placeholder.
            apisBusiWarnDataQueryWrapper.apply("DATE_FORMAT(create_time,'%Y-%m-%d %H %i %s')>={0}",warnLogQueryVo.getStartTime());
        }
        if (StringUtils.isNotEmpty(warnLogQueryVo.getEndTime()) && StringUtils.isEmpty(warnLogQueryVo.getStartTime())){
            apisBusiWarnDataQueryWrapper.apply("DATE_FORMAT(create_time,'%Y-%m-%d %H %i %s')<={0}",warnLogQueryVo.getEndTime());
        }
        if (StringUtils.isNotEmpty(warnLogQueryVo.getStartTime()) && StringUtils.isNotEmpty(warnLogQueryVo.getEndTime())){
            apisBusiWarnDataQueryWrapper.apply("DATE_FORMAT(create_time,'%Y-%m-%d %H %i %s')>={0} and DATE_FORMAT(create_time,'%Y-%m-%d %H %i %s')<={1}",warnLogQueryVo.getStartTime(),warnLogQueryVo.getEndTime());
        }
        // The inherited page call runs a count for the total and then loads only the requested
        // slice.
        IPage<ApisBusiWarnData> pages = page(page,apisBusiWarnDataQueryWrapper);
        PageResultVo< ApisBusiWarnData> warnDataPageResultVo = new PageResultVo<>();
        warnDataPageResultVo.setCode(0);
        warnDataPageResultVo.setCount(pages.getTotal());
        warnDataPageResultVo.setMsg("success");
        warnDataPageResultVo.setData(pages.getRecords());
        return warnDataPageResultVo;
    }
}

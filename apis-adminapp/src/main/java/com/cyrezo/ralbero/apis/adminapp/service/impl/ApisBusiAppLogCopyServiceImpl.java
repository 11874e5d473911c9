/*
 * Reads and deletes ApisBusiAppLogCopy log rows. searchBy runs the mapper's paged report query and
 * wraps it in the PageResultVo envelope. getFilterApisBusiAppLog loads one row by id and, when its
 * content is not XML, rewrites it as pretty-printed JSON. Deletes and the unpaged listing go
 * straight to custom mapper statements.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.log.report.ReportQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAppLogCopy;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiAppLogCopyMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAppLogCopyService;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 系统操作日志 服务实现类
 * </p>
 *
 */
@Service
public class ApisBusiAppLogCopyServiceImpl extends ServiceImpl<ApisBusiAppLogCopyMapper, ApisBusiAppLogCopy> implements IApisBusiAppLogCopyService {
    private static final Logger log = LoggerFactory.getLogger(ApisBusiAppLogCopyServiceImpl.class);


    @Override
    public PageResultVo<ApisBusiAppLogCopy> searchBy(Page pageParam, ReportQueryVo reportQueryVo){
        // count is the total over all matching rows, while data holds only the requested page.
        Page<ApisBusiAppLogCopy> pages = baseMapper.selectByReportQueryVo(pageParam, reportQueryVo);
        PageResultVo<ApisBusiAppLogCopy> appLogPageResultVo = new PageResultVo<>();
        appLogPageResultVo.setCode(0);
        appLogPageResultVo.setCount(pages.getTotal());
        appLogPageResultVo.setMsg("success");
        appLogPageResultVo.setData(pages.getRecords());
        return appLogPageResultVo;
    }

    @Override
    public ApisBusiAppLogCopy getFilterApisBusiAppLog(Long id) {

        // The lambda mutates and returns the same entity, so apisBusiAppLog is changed in place
        // and the result of apply can be ignored.
        Function<ApisBusiAppLogCopy, ApisBusiAppLogCopy> convertDataFunction = hit -> {
            // Content starting with the XML declaration prefix stays as stored, and anything else
            // is parsed as a JSON object. For example, {"a":null} becomes an indented object that
            // keeps "a":null because of WriteMapNullValue.
            if (!hit.getLogContent().startsWith("<?xml version=\"1.0\"")) {
                try {
                    JSONObject object = JSONObject.parseObject(hit.getLogContent());
                    String pretty = JSON.toJSONString(object, SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteDateUseDateFormat);

                    hit.setLogContent(pretty);
                } catch (Exception e) {
                    log.error("ApisBusiAppLog格式化json报错");
                }
            }
            return hit;
        };

        ApisBusiAppLogCopy apisBusiAppLog = getById(id);
        // These checks keep the lambda's startsWith call off null content; an id with no row
        // returns null.
        if (Objects.nonNull(apisBusiAppLog) && Objects.nonNull(apisBusiAppLog.getLogContent())) {
            convertDataFunction.apply(apisBusiAppLog);
        }
        return apisBusiAppLog;
    }


    @Override
    public void deleteApisBusiAppLogCopyByIds(List<Long> ids) {
        this.getBaseMapper().deleteApisBusiAppLogCopyByIds(ids);
    }

    @Override
    public void deleteApisBusiAppLogCopyById(Long id) {
        this.getBaseMapper().deleteApisBusiAppLogCopyById(id);
    }
    
    @Override
    public List<ApisBusiAppLogCopy> selectAllApisBusiAppLogCopy(ApisBusiAppLogCopy apisBusiAppLogCopy) {
        return baseMapper.selectAllApisBusiAppLogCopy(apisBusiAppLogCopy);
    }
}

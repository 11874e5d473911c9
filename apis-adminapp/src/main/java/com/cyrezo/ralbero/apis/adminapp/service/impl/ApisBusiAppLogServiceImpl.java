/*
 * Serves the admin screens for channel API request logs: paged search, archiving of aged rows into
 * a copy table with pruning of aged copy rows, and pretty-printed display of one row's content.
 * batchDeleteAndSynch drives archiving in passes. Each pass fetches live rows with a cutoff set as
 * their createTime and hands them to beginTransaction, which copies them and then deletes the
 * originals. It then deletes copy rows filtered by a second, older cutoff. Passes repeat while
 * either batch reaches 500 rows, and the job stops after three hours.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.log.report.ReportQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAppLog;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAppLogCopy;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiAppLogMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAppLogCopyService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAppLogService;
import com.cyrezo.ralbero.apis.adminapp.utils.Tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 渠道请求_api_日志表 服务实现类
 */
@Slf4j
@Service
public class ApisBusiAppLogServiceImpl extends ServiceImpl<ApisBusiAppLogMapper, ApisBusiAppLog> implements IApisBusiAppLogService {

    /**
     * Copy-table service, used both to store archived rows and to delete aged copy rows.
     */
    @Autowired
    private IApisBusiAppLogCopyService apisBusiAppLogCopyService;

    /**
     * Reference to this service as a Spring bean; beginTransaction is called through it because a
     * direct this-call would bypass Spring's transactional proxy.
     */
    @Autowired
    private IApisBusiAppLogService apisBusiAppLogService;

    @Autowired
    private ApisBusiAppLogMapper apisBusiAppLogMapper;

    /**
     * Maps a mapper page into the list response: code 0, msg "success", count is the total row
     * count across all pages, and data holds only the current page's records.
     */
    @Override
    public PageResultVo<ApisBusiAppLog> searchBy(Page page, ReportQueryVo reportQueryVo) {
        final Page<ApisBusiAppLog> pages = baseMapper.selectByReportQueryVo(page, reportQueryVo);
        PageResultVo<ApisBusiAppLog> appLogPageResultVo = new PageResultVo();
        appLogPageResultVo.setCode(0);
        appLogPageResultVo.setCount(pages.getTotal());
        appLogPageResultVo.setMsg("success");
        appLogPageResultVo.setData(pages.getRecords());
        return appLogPageResultVo;
    }

    /**
     * Both arguments must be non-null, because their sum is unboxed first. They are passed to
     * Tools.getLastDate as ages, which yields two cutoff strings.
     */
    @Override
    public void batchDeleteAndSynch(Integer days, Integer lastInterval) {
        // Age in the unit Tools.getLastDate uses for the copy-table cutoff, e.g. days 30 and
        // lastInterval 60 give 90, always older than the live cutoff.
        final Integer lastLogCopyInterval = days + lastInterval;
        String logDate = Tools.getLastDate(days);
        String lastLogDate = Tools.getLastDate(lastLogCopyInterval);
        Long startTime = System.currentTimeMillis();
        // 最多运行 3 小时
        Long endTime = startTime + 180 * 60 * 1000L;
        // When Tools.getLastDate gives no live cutoff, the job does nothing at all.
        if (Objects.nonNull(logDate)) {
            Integer logCount, logCopyCount;
            do {
                // The deadline is checked only at the start of a pass, so a pass that starts just
                // before the limit still runs to its end.
                if (endTime <= System.currentTimeMillis()) {
                    return;
                }
                // Counts are reset each pass, so a pass that finds fewer than 500 rows in both
                // tables ends the loop.
                logCount = 0;
                logCopyCount = 0;
                ApisBusiAppLog apisBusiAppLogEntity = new ApisBusiAppLog();
                // createTime is the only field set on the entity; the mapper uses this probe as
                // the filter for the batch.
                apisBusiAppLogEntity.setCreateTime(DateUtil.parse(logDate));
                List<ApisBusiAppLog> logList = selectAllApisBusiAppLog(apisBusiAppLogEntity);

                logCount = logList.size();
                // Copying and deleting happen in a single transactional call; an exception
                // propagates and ends the whole job.
                apisBusiAppLogService.beginTransaction(logList);
                //      copy表数据
                if (lastLogCopyInterval > days) {
                    // This branch runs only when lastInterval is positive, since only then does
                    // the sum exceed days; for example, lastInterval 0 skips copy pruning.
                    ApisBusiAppLogCopy paramsEntity = new ApisBusiAppLogCopy();
                    paramsEntity.setLogTime(DateUtil.parse(lastLogDate).toLocalDateTime());
                    List<ApisBusiAppLogCopy> appLogCopyList = apisBusiAppLogCopyService.selectAllApisBusiAppLogCopy(paramsEntity);
                    if (appLogCopyList != null && appLogCopyList.size() > 0) {
                        // Copy rows are deleted one id at a time, not in a single statement.
                        appLogCopyList.stream().forEach(item -> apisBusiAppLogCopyService.deleteApisBusiAppLogCopyById(item.getId()));
                        logCopyCount = appLogCopyList.size();
                        log.warn("定时任务删除copy表数据条数：{}", appLogCopyList.size());
                    }
                }
            } while (logCount >= 500 || logCopyCount >= 500);
        }

    }

    /**
     * Copies rows by matching property names, saves them in a batch and deletes the originals only
     * when the save reports success. rollbackFor Exception makes checked exceptions roll back too.
     * An empty list does nothing.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void beginTransaction(List<ApisBusiAppLog> logList) {
        Collection<ApisBusiAppLogCopy> appLogCopies = new ArrayList<>();
        for (Iterator<ApisBusiAppLog> appLogs = logList.iterator(); appLogs.hasNext(); ) {
            ApisBusiAppLog appLog = appLogs.next();
            ApisBusiAppLogCopy apisBusiAppLogCopy = new ApisBusiAppLogCopy();
            // Only properties with matching names and compatible types are copied; any others on
            // the copy stay unset.
            BeanUtils.copyProperties(appLog, apisBusiAppLogCopy);
            appLogCopies.add(apisBusiAppLogCopy);
        }
        if (appLogCopies.size() > 0) {
//            copy数据
            Boolean saved = apisBusiAppLogCopyService.saveBatch(appLogCopies);
            // When the save reports false, the originals stay in the live table and the caller's
            // loop can fetch them again.
            if (saved) {
//                删除数据
                List<Long> ids = logList.stream().map(item -> item.getId()).collect(Collectors.toList());
                deleteApisBusiAppLogByIds(ids);
            }
        }
    }

    /**
     * 批量删除渠道请求_api_日志表
     *
     * @param ids 需要删除的渠道请求_api_日志表主键
     */
    @Override
    public void deleteApisBusiAppLogByIds(List<Long> ids) {
        // A failure stops the remaining ids and is passed on to the caller.
        ids.stream().forEach(id -> {
            apisBusiAppLogMapper.deleteApisBusiAppLogById(id);
        });
    }

    @Override
    public List<ApisBusiAppLog> selectAllApisBusiAppLog(ApisBusiAppLog apisBusiAppLog) {
        return apisBusiAppLogMapper.selectAllApisBusiAppLog(apisBusiAppLog);
    }

    /**
     * Loads one row by id and replaces its content in place with indented JSON when that content
     * parses as a JSON object.
     */
    @Override
    public ApisBusiAppLog getFilterApisBusiAppLog(Long id) {
        Function<ApisBusiAppLog, ApisBusiAppLog> convertDataFunction = hit -> {
            // Content that starts with an XML declaration is left untouched; everything else is
            // attempted as JSON.
            if (!hit.getLogContent().startsWith("<?xml version=\"1.0\"")) {
                try {
                    // Text that fastjson cannot read as an object throws here and lands in the
                    // catch, which keeps the content as read.
                    JSONObject object = JSONObject.parseObject(hit.getLogContent());
                    // WriteMapNullValue keeps keys whose value is null, and WriteDateUseDateFormat
                    // prints dates as formatted text instead of epoch numbers.
                    String pretty = JSON.toJSONString(object, SerializerFeature.PrettyFormat, //格式化输出
                            SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
                    hit.setLogContent(pretty);
                } catch (Exception e) {
                    log.error("ApisBusiAppLog格式化json报错");
                    return hit;
                }
            }
            return hit;
        };

        ApisBusiAppLog apisBusiAppLog = this.getById(id);
        // A missing row or null content is returned unchanged. The function mutates the entity, so
        // its return value is not needed.
        if (Objects.nonNull(apisBusiAppLog) && Objects.nonNull(apisBusiAppLog.getLogContent())) {
            convertDataFunction.apply(apisBusiAppLog);
        }
        // Returns null when no row has this id.
        return apisBusiAppLog;
    }

}

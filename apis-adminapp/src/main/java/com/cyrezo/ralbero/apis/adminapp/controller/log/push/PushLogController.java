/*
 * Backs admin screens for three task-log tables: push logs (plain paths), analysis push logs
 * (`-mx` paths) and async logs (`-async` paths). Each table has a list page, a paged search, a
 * detail view and a re-push action. List and detail pages share `loadTaskTypeList`, which puts the
 * TaskType channel codes into the template model. Searches reach a service only when
 * `isSearchable` passes, with a 7-day window for push logs and 3 days for the others; otherwise
 * they return an empty success page. Re-push actions load a record by id, change its push status,
 * save it by id and return it in an `AjaxResultVo`.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.push;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAsyncTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAsyncTaskLogService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelCodeService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("log/push")
public class PushLogController {

    /**
     * These three services are set by the class's only constructor, which Spring uses for
     * injection.
     */
    IApisBusiTaskLogService apisBusiTaskLogService;
    IApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;
    IApisChannelCodeService iApisChannelCodeService;
    /**
     * Optional injection: without a matching bean this field stays null, and every `-async`
     * endpoint calls it directly.
     */
    @Autowired(required = false)
    IApisBusiAsyncTaskLogService apisBusiAsyncTaskLogService;

    public PushLogController(IApisBusiTaskLogService apisBusiTaskLogService, IApisChannelCodeService iApisChannelCodeService, IApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService) {
        this.apisBusiTaskLogService = apisBusiTaskLogService;
        this.iApisChannelCodeService = iApisChannelCodeService;
        this.apisBusiAnalysisTaskLogService = apisBusiAnalysisTaskLogService;

    }

    /**
     * 推送日志列表页
     */
    @RequestMapping("index")
    public String index(Map map) {
        // Fills `taskTypeList` in the model so the template can offer the task types as a filter.
        loadTaskTypeList(map);
        return "log/push/index";
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, PushLogQueryVo pushLogQueryVo){
        // Push logs allow up to 7 days; for example, a start late on day 1 and an end early on day
        // 8 count as 7 days and are searched, while an end on day 9 counts 8 and gets the empty
        // page.
        if(isSearchable(pushLogQueryVo, 7)){
            Page page = new Page(pageVo.getPage(), pageVo.getLimit());
            return apisBusiTaskLogService.searchBy(page, pushLogQueryVo);
        }
        // Returned when filters are missing or the span is too long: code 0, count 0 and null
        // data, so the table is simply empty.
        PageResultVo<ApisBusiTaskLog> pushLogPageResultVo = new PageResultVo<>();
        pushLogPageResultVo.setCode(0);
        pushLogPageResultVo.setCount(0L);
        pushLogPageResultVo.setMsg("success");
        pushLogPageResultVo.setData(null);
        return pushLogPageResultVo;
    }

    @RequestMapping("toView")
    public String toView(Long id, Map map) {
        // `getById` yields null for an unknown id, and that null is what the template receives
        // under `apisBusiTaskLog`.
        ApisBusiTaskLog apisBusiTaskLog = apisBusiTaskLogService.getById(id);
        map.put("apisBusiTaskLog", apisBusiTaskLog);
        loadTaskTypeList(map);
        return "log/push/view";
    }

    @RequestMapping("toPush")
    @ResponseBody
    public Object toPush(Long id) {
        ApisBusiTaskLog apisBusiTaskLog = apisBusiTaskLogService.getById(id);
        // The id must exist, since the loaded record is used without a null check. Only the push
        // status changes to "3"; the whole record is then written back by id and echoed in data.
        apisBusiTaskLog.setPushStatus("3");
        apisBusiTaskLogService.updateById(apisBusiTaskLog);
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("发起推送成功");
        ajaxResultVo.setData(apisBusiTaskLog);
        return ajaxResultVo;
    }

    /**
     * True when a push type, start time and end time are all given and the start-to-end span,
     * counted between calendar dates with times of day ignored, is at most maxDays.
     */
    private boolean isSearchable(PushLogQueryVo pushLogQueryVo, int maxDays) {
        // The `&&` chain stops before any parsing when a field is empty, so only non-empty start
        // and end strings reach `parseDateTime`, which must accept them as full date-times.
        return !ObjectUtil.isEmpty(pushLogQueryVo.getPushType()) && !ObjectUtil.isEmpty(pushLogQueryVo.getStartTime()) && !ObjectUtil.isEmpty(pushLogQueryVo.getEndTime())
                && DateUtil.betweenDay(DateUtil.parseDateTime(pushLogQueryVo.getStartTime()),DateUtil.parseDateTime(pushLogQueryVo.getEndTime()),true) <= maxDays;
    }

    /**
     * Selects channel codes whose code column is "TaskType" and whose deleted flag equals
     * `ApisChannelCode.DELETE_FLAG_FALSE`, and stores the list under `taskTypeList`.
     */
    private void loadTaskTypeList(Map map) {
        QueryWrapper<ApisChannelCode> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("code","TaskType");
        queryWrapper.eq("deleted",ApisChannelCode.DELETE_FLAG_FALSE);
        List<ApisChannelCode> taskTypeList = iApisChannelCodeService.list(queryWrapper);
        map.put("taskTypeList", taskTypeList);
    }


    /**=========================================分析推送模块日志=====================================================**/
    /**
     * 分析推送模块日志
     */
    @RequestMapping("index-mx")
    public String indexMx(Map map) {
        loadTaskTypeList(map);
        return "log/push/index_mx";
    }

    @RequestMapping("page-mx")
    @ResponseBody
    public Object pageMx(PageVo pageVo, PushLogQueryVo pushLogQueryVo){
        // Analysis push logs use a tighter 3-day window than the 7 days of the plain push log
        // search.
        if(isSearchable(pushLogQueryVo, 3)){
            Page page = new Page(pageVo.getPage(), pageVo.getLimit());
            return apisBusiAnalysisTaskLogService.searchBy(page, pushLogQueryVo);
        }
        PageResultVo<ApisBusiTaskLog> pushLogPageResultVo = new PageResultVo<>();
        pushLogPageResultVo.setCode(0);
        pushLogPageResultVo.setCount(0L);
        pushLogPageResultVo.setMsg("success");
        pushLogPageResultVo.setData(null);
        return pushLogPageResultVo;
    }

    @RequestMapping("toView-mx")
    public String toViewMx(Long id, Map map) {
        // An unknown id puts null into the model, as in `toView`.
        ApisBusiAnalysisTaskLog apisBusiAnalysisTaskLog = apisBusiAnalysisTaskLogService.getById(id);
        map.put("apisBusiAnalysisTaskLog", apisBusiAnalysisTaskLog);
        loadTaskTypeList(map);
        return "log/push/view_mx";
    }

    @RequestMapping("toPush-mx")
    @ResponseBody
    public Object toPushMx(Long id) {
        ApisBusiAnalysisTaskLog apisBusiAnalysisTaskLog = apisBusiAnalysisTaskLogService.getById(id);
        // The two claim-registration push types are handled differently: their status goes to "0"
        // and their push step is reset to 0. Every other type only gets status "3".
        if(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getValue().equals(apisBusiAnalysisTaskLog.getPushType())
                ||ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP_YQ.getValue().equals(apisBusiAnalysisTaskLog.getPushType()))
        {
            apisBusiAnalysisTaskLog.setPushStatus("0");
            apisBusiAnalysisTaskLog.setPushStep(0);
        }
        else
        {
            apisBusiAnalysisTaskLog.setPushStatus("3");
        }
        // The update is by id and writes the record as modified above; the same object is returned
        // in data.
        apisBusiAnalysisTaskLogService.updateById(apisBusiAnalysisTaskLog);
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("发起推送成功");
        ajaxResultVo.setData(apisBusiAnalysisTaskLog);
        return ajaxResultVo;
    }
    @RequestMapping("toPush-mxEndCase")
    @ResponseBody
    public Object toPushMxEndCase(Long id) {
        ApisBusiAnalysisTaskLog apisBusiAnalysisTaskLog = apisBusiAnalysisTaskLogService.getById(id);
        // Unlike `toPushMx`, this sets both the push status and the remark to "3" and leaves the
        // push step alone, whatever the push type.
        apisBusiAnalysisTaskLog.setPushStatus("3");
        apisBusiAnalysisTaskLog.setRemark("3");
        apisBusiAnalysisTaskLogService.updateById(apisBusiAnalysisTaskLog);
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("发起推送成功");
        ajaxResultVo.setData(apisBusiAnalysisTaskLog);
        return ajaxResultVo;
    }



    /**=========================================异步日志=====================================================**/
    @RequestMapping("index-async")
    public String indexAsync(Map map) {
        loadTaskTypeList(map);
        return "log/push/index_async";
    }

    @RequestMapping("page-async")
    @ResponseBody
    public Object pageAsync(PageVo pageVo, PushLogQueryVo pushLogQueryVo){
        // Async logs share the 3-day window of the analysis log search.
        if(isSearchable(pushLogQueryVo, 3)){
            Page page = new Page(pageVo.getPage(), pageVo.getLimit());
            // This depends on the optionally injected async service being present.
            return apisBusiAsyncTaskLogService.searchBy(page, pushLogQueryVo);
        }
        PageResultVo<ApisBusiAsyncTaskLog> pushLogPageResultVo = new PageResultVo<>();
        pushLogPageResultVo.setCode(0);
        pushLogPageResultVo.setCount(0L);
        pushLogPageResultVo.setMsg("success");
        pushLogPageResultVo.setData(null);
        return pushLogPageResultVo;
    }

    @RequestMapping("toView-async")
    public String toViewAsync(Long id, Map map) {
        // Like the other detail pages, a missing record reaches the template as null under
        // `apisBusiAsyncTaskLog`.
        ApisBusiAsyncTaskLog apisBusiAsyncTaskLog = apisBusiAsyncTaskLogService.getById(id);
        map.put("apisBusiAsyncTaskLog", apisBusiAsyncTaskLog);
        loadTaskTypeList(map);
        return "log/push/view_async";
    }

    @RequestMapping("toPush-async")
    @ResponseBody
    public Object toPushAsync(Long id) {
        // The id must exist. Only the push status changes to "3" before the record is saved by id
        // and returned.
        ApisBusiAsyncTaskLog apisBusiAsyncTaskLog = apisBusiAsyncTaskLogService.getById(id);
        apisBusiAsyncTaskLog.setPushStatus("3");
        apisBusiAsyncTaskLogService.updateById(apisBusiAsyncTaskLog);
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("发起推送成功");
        ajaxResultVo.setData(apisBusiAsyncTaskLog);
        return ajaxResultVo;
    }

}

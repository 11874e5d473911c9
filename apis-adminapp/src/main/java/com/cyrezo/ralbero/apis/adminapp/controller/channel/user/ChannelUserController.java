/*
 * Spring MVC controller for the admin pages that manage channel users: it renders the list and
 * add/edit views, saves, deletes and pages user rows, and exports them to an Excel sheet. Each
 * save or delete also writes a history row through ApisChannelUserHistService, tagged "A" for add
 * and "D" for single delete. Deleting one user also removes the product, API and company rows that
 * share its user code. The paging and export queries both pass their request object through
 * handleQueryDate first, which splits a single range string into start and end timestamps.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.channel.user;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.poi.excel.ExcelUtil;
import cn.hutool.poi.excel.ExcelWriter;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelUserHist;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.service.ApisChannelUserHistService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelApiService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelCompanyService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelProductService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelUserService;
import com.cyrezo.ralbero.apis.adminapp.utils.DesEncodeUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("channel/user")
public class ChannelUserController {
    private static final Logger logger = LoggerFactory.getLogger(ChannelUserController.class);

    /**
     * Injected MyBatis-Plus style services; the product, API and company services are used only by
     * delete, to remove rows that carry the same user code.
     */
    @Autowired
    IApisChannelUserService iApisChannelUserService;
    @Autowired
    IApisChannelProductService apisChannelProductService;
    @Autowired
    IApisChannelApiService apisChannelApiService;
    @Autowired
    IApisChannelCompanyService apisChannelCompanyService;
    @Autowired
    ApisChannelUserHistService apisChannelUserHistService;

    @RequestMapping("index")
    public String index(){
        return "channel/user/index";
    }

    @RequestMapping("add")
    public String add(Map map){
        ApisChannelUser channelUser = new ApisChannelUser();
        // Formatting to a day and appending midnight drops the current time, so the default
        // effective date is the start of today.
        String today = DateUtil.format(new Date(),"yyyy-MM-dd") +" 00:00:00";
        channelUser.setEffectiveDate(DateUtil.parseDate(today));
        // The default expiry is one year after the effective date; for example, 2023-05-10 gets
        // 366 days and so expires on 2024-05-10.
        channelUser.setExpireDate(DateUtil.offsetDay(channelUser.getEffectiveDate(), getYearDays(channelUser.getEffectiveDate())));
        map.put("channelUser",channelUser);
        return "channel/user/addOrEdit";
    }

    /**
     * Returns the number of days from the given date to the same date one year later. For example,
     * 2024-01-15 (month 0, leap 2024) gives 366, 2023-01-15 gives 365, and 2023-03-01 gives 366
     * because the year after it, 2024, is a leap year.
     */
    public int getYearDays(Date date){
        int year = DateUtil.year(date);
        int month = DateUtil.month(date);
        // 一年区间内包含2月29日时按366天计算(月份从0开始)
        if((month<2&&DateUtil.isLeapYear(year))||(month>=2&&DateUtil.isLeapYear(year+1))){
            return  366;
        }
        return  365;
    }

    @RequestMapping("edit")
    public String edit(Long id, Map map){
        ApisChannelUser channelUser = iApisChannelUserService.getById(id);
        // The password is only transformed when a row was found and it has a password; an unknown
        // id still renders the form with a null channelUser.
        if(ObjectUtil.isNotEmpty(channelUser) && ObjectUtil.isNotEmpty(channelUser.getPwd())){
            try {
                channelUser.setEncryptPwd(DesEncodeUtil.getDesString(channelUser.getPwd()));
            }catch (Exception e){
                // A failure here is only logged, so the form still opens, just without the
                // encrypted password.
                logger.error("setEncryptPwd error: ", e);
            }
        }
        map.put("channelUser",channelUser);
        return "channel/user/addOrEdit";
    }

    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisChannelUser channelUser,HttpServletRequest httpServletRequest){
        String user = httpServletRequest.getRemoteUser();
        // The response starts as success (code 0) with the user echoed back as data; the catch
        // blocks below switch the code to 1.
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        ajaxResultVo.setData(channelUser);
        try {
            iApisChannelUserService.checkUserCode(channelUser);
            // An empty step flag falls back to the entity's default before both the insert and
            // update paths.
            if(StringUtils.isEmpty(channelUser.getJfeeStepFlag())){
                channelUser.setJfeeStepFlag(ApisChannelUser.DEFAULT_JFEE_STEP_FLAG);
            }
            if(channelUser.getId()==null){
                iApisChannelUserService.checkUserCode(channelUser);
                channelUser.setCreator(user);
                channelUser.setCreateTime(new Date());
                iApisChannelUserService.save(channelUser);
                ApisChannelUserHist apisChannelUserHist = new ApisChannelUserHist();
                // The history row copies every matching property of the saved user, and its id is
                // then cleared so the history table assigns its own key.
                BeanUtils.copyProperties(channelUser,apisChannelUserHist);
                apisChannelUserHist.setId(null);
                apisChannelUserHist.setHistActionCode("A");
                apisChannelUserHist.setHistCreator(user);
                apisChannelUserHistService.save(apisChannelUserHist);
            }else{
                channelUser.setModifier(user);
                channelUser.setUpdateTime(new Date());
                // The history service receives the id and operator while the stored row has not
                // yet been overwritten by updateById below.
                apisChannelUserHistService.updateApisChannelUser(String.valueOf(channelUser.getId()),user);
                iApisChannelUserService.updateById(channelUser);
            }
        } catch (ValidateException ve) {
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(ve.getMessage());
        } catch (Exception e) {
            logger.error("保存渠道配置信息出现异常 userCode:{}", channelUser.getUserCode(), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }

    @RequestMapping("delete")
    @ResponseBody
    public Object delete(Long id,HttpServletRequest httpServletRequest){
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ApisChannelUser channelUser = iApisChannelUserService.getById(id);
        Map map = new HashMap();
        // removeByMap treats map keys as column names, so this key selects dependent rows by the
        // deleted user's code.
        map.put("user_Code",channelUser.getUserCode());
        ApisChannelUserHist apisChannelUserHist = new ApisChannelUserHist();
        // The history snapshot is taken from the loaded row before any removal, so it records the
        // user as it was at deletion.
        BeanUtils.copyProperties(channelUser,apisChannelUserHist);
        apisChannelUserHist.setId(null);
        apisChannelUserHist.setHistActionCode("D");
        apisChannelUserHist.setHistCreator(httpServletRequest.getRemoteUser());
        apisChannelUserHistService.save(apisChannelUserHist);
        iApisChannelUserService.removeById(id);
        apisChannelProductService.removeByMap(map);
        apisChannelApiService.removeByMap(map);
        apisChannelCompanyService.removeByMap(map);
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("删除成功");
        return ajaxResultVo;
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, ChannelUserQueryVo channelUserQueryVo){
        handleQueryDate(channelUserQueryVo);
        // Page numbers and sizes come straight from the request; the service builds the filtered
        // page from the query object.
        Page page = new Page<ApisChannelUser>(pageVo.getPage(),pageVo.getLimit());
        return iApisChannelUserService.searchBy(page,channelUserQueryVo);
    }

    /**
     * Expects startDate to hold a whole range such as "20240101000000 - 20240131235959". Spaces
     * are stripped and each half is parsed as yyyyMMddHHmmss, so this example becomes start
     * "2024-01-01 00:00:00" and end "2024-01-31 23:59:59". An empty startDate leaves both fields
     * untouched.
     */
    private void handleQueryDate(ChannelUserQueryVo channelUserQueryVo){
        if(StringUtils.isNotEmpty(channelUserQueryVo.getStartDate())){
            String startDate=DateUtil.format(DateUtil.parse(channelUserQueryVo.getStartDate().split("-")[0].replace(" ",""),"yyyyMMddHHmmss"),"yyyy-MM-dd HH:mm:ss");
            String endDate=DateUtil.format(DateUtil.parse(channelUserQueryVo.getStartDate().split("-")[1].replace(" ",""),"yyyyMMddHHmmss"),"yyyy-MM-dd HH:mm:ss");
            channelUserQueryVo.setStartDate(startDate);
            channelUserQueryVo.setEndDate(endDate);
        }
    }

    @RequestMapping("deleteAll")
    @ResponseBody
    public Object allDelete(@RequestParam String test2,HttpServletRequest httpServletRequest){
        List<String> ids = Arrays.asList(test2.split(","));
        AjaxResultVo ajaxResultVo=new AjaxResultVo();
        // The history service gets the id list and operator before the rows are removed.
        apisChannelUserHistService.deleteAllApisChannelUser(ids,httpServletRequest.getRemoteUser());
        Boolean removed = iApisChannelUserService.removeByIds(ids);
        ajaxResultVo.setCode(0);
        // The boolean result of the removal is appended to the success text, so the message ends
        // in "true" or "false".
        ajaxResultVo.setMsg("删除成功"+removed);
        return ajaxResultVo;
    }

    //一键导出功能
    @RequestMapping("countUser")
    @ResponseBody
    public Object countUser(ChannelUserQueryVo channelUserQueryVo){
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        // Reports code 0 when no user matches the filters and 1 when at least one does, using only
        // the count query.
        int count = (int)getDownLoadUsers(channelUserQueryVo,true).get("count");
        if(count==0){
            ajaxResultVo.setCode(0);
        }else{
            ajaxResultVo.setCode(1);
        }
        return ajaxResultVo;
    }

    @RequestMapping("downLoad")
    public void excelDownLoad(ChannelUserQueryVo channelUserQueryVo, HttpServletResponse response){
        // Row 0 holds seven column headers, and each user i is written to row i + 1 in the same
        // column order.
        ExcelWriter writer = ExcelUtil.getWriter();
        ServletOutputStream out= null;
        try {
            List<ApisChannelUser> channelUsers = (List<ApisChannelUser>)getDownLoadUsers(channelUserQueryVo,false).get("resultList");
            writer.writeCellValue(0,0,"出单账号");
            writer.writeCellValue(1,0,"出单账户名");
            writer.writeCellValue(2,0,"渠道代码");
            writer.writeCellValue(3,0,"渠道名称");
            writer.writeCellValue(4,0,"密码");
            writer.writeCellValue(5,0,"机构代码");
            writer.writeCellValue(6,0,"归属业务员");
            ApisChannelUser user=null;
            for (int i = 0; i < channelUsers.size(); i++) {
                user=channelUsers.get(i);
                writer.writeCellValue(0,i+1, user.getUserCode());
                writer.writeCellValue(1,i+1, user.getUserName());
                writer.writeCellValue(2,i+1, user.getChannelCode());
                writer.writeCellValue(3,i+1, user.getChannelName());
                writer.writeCellValue(4,i+1, user.getPwd());
                writer.writeCellValue(5,i+1, user.getComCode());
                writer.writeCellValue(6,i+1,user.getHandlerCode());
            }
            // The sheet is sent as an attachment named user.xls.
            response.setContentType("application/vnd.ms-excel;charset=utf-8");
            response.setHeader("Content-Disposition","attachment;filename=user.xls");
            try {
                out = response.getOutputStream();
            } catch (IOException e) {}
            // Passing true lets the writer close the servlet stream after flushing; the finally
            // block closes the writer and stream again whatever happens.
            writer.flush(out,true);
        } finally {
            writer.close();
            IoUtil.close(out);
        }
    }

    /**
     * Builds one filter from the query object and returns a map holding either "count" (an int) or
     * "resultList", chosen by countFlag. Equality is used for codes and LIKE for names. Timestamps
     * are compared as formatted strings, which only orders correctly because both sides use the
     * fixed yyyy-MM-dd HH:mm:ss layout.
     */
    private Map getDownLoadUsers(ChannelUserQueryVo channelUserQueryVo,boolean countFlag){
        Map map = new HashMap();
        handleQueryDate(channelUserQueryVo);
        QueryWrapper<ApisChannelUser> queryWrapper = new QueryWrapper<>();
        if(StringUtils.isNotEmpty(channelUserQueryVo.getChannelCode())){
            queryWrapper.eq("channel_code",channelUserQueryVo.getChannelCode());
        }
        if(StringUtils.isNotEmpty(channelUserQueryVo.getChannelName())){
            queryWrapper.like("channel_name",channelUserQueryVo.getChannelName());
        }
        if(StringUtils.isNotEmpty(channelUserQueryVo.getUserCode())){
            queryWrapper.eq("user_code",channelUserQueryVo.getUserCode());
        }
        if(StringUtils.isNotEmpty(channelUserQueryVo.getUserName())){
            queryWrapper.like("user_name",channelUserQueryVo.getUserName());
        }
        // Exactly one of these three date branches can apply: start only, end only, or both. After
        // handleQueryDate converts a range, both dates are set, so the last branch runs.
        if(StringUtils.isNotEmpty(channelUserQueryVo.getStartDate()) && StringUtils.isEmpty(channelUserQueryVo.getEndDate())){
            // The {0} and {1} placeholders in apply are bound as query parameters rather than
            // pasted into the SQL.
            queryWrapper.apply("DATE_FORMAT(create_time,'%Y-%m-%d %H:%i:%s')>={0}",channelUserQueryVo.getStartDate());
        }
        if(StringUtils.isNotEmpty(channelUserQueryVo.getEndDate()) && StringUtils.isEmpty(channelUserQueryVo.getStartDate())){
            queryWrapper.apply("DATE_FORMAT(create_time,'%Y-%m-%d %H:%i:%s')<={0}",channelUserQueryVo.getEndDate());
        }
        if(StringUtils.isNotEmpty(channelUserQueryVo.getStartDate()) && StringUtils.isNotEmpty(channelUserQueryVo.getEndDate())){
            queryWrapper.apply("DATE_FORMAT(create_time,'%Y-%m-%d %H:%i:%s')>={0} and DATE_FORMAT(create_time,'%Y-%m-%d %H:%i:%s')<={1}",channelUserQueryVo.getStartDate(),channelUserQueryVo.getEndDate());
        }
        List<ApisChannelUser> resultList;
        if(countFlag){
            int count = iApisChannelUserService.count(queryWrapper);
            map.put("count",count);
        }else{
            resultList=iApisChannelUserService.list(queryWrapper);
            map.put("resultList",resultList);
        }
        return map;
    }

    @RequestMapping("getPublicKey")
    @ResponseBody
    public Object getPublicKey(String secretKey){
        // Returns whatever DesEncodeUtil.getEncString produces for the supplied value as the
        // response body.
        return DesEncodeUtil.getEncString(secretKey);
    }

}

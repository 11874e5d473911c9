package com.cyrezo.ralbero.apis.adminapp.controller.test;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("test/interface")
public class interfaceTestController {

    @Autowired
    JdbcTemplate jdbcTemplate;
    @RequestMapping("index")
    public String index(){
        return "test/interface/index";
    }
    @RequestMapping("sqlIndex")
    public String sqlIndex()
    {
        return "sql/index";
    }
    @RequestMapping("/sqlQuery")
    @ResponseBody
    public  Map sql(String sqlValue){

        Map map = new HashMap<>();
        JSONArray headArray = new JSONArray();
        JSONArray bodyArray = new JSONArray();
        String baseSql = " select a.* from (";
        try {
            String querySql = sqlValue.contains(";") ? sqlValue.replace(";", " ) a limit 1000") : sqlValue + " ) a limit 1000";
            SqlRowSet sqlRowSet = jdbcTemplate.queryForRowSet(baseSql + querySql);
            //获得列头
            for (int i = 1; i<= sqlRowSet.getMetaData().getColumnCount();i++)
            {
                JSONObject headObject = new JSONObject();
                headObject.put("columnName", sqlRowSet.getMetaData().getColumnName(i));
                headArray.add(headObject);
            }
            //判断数据类型
            while (sqlRowSet.next()){
                List<String> dataList = new ArrayList<>();
                for (int i = 1; i<= sqlRowSet.getMetaData().getColumnCount();i++){
                    switch (sqlRowSet.getMetaData().getColumnType(i)){
                        case -7 :
                            //BIT(-7)
                            dataList.add(String.valueOf(sqlRowSet.getBoolean(i)));
                            break;
                        case -6 :
                            //TINYINT(-6)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))?sqlRowSet.getInt(i):""));
                            break;
                        case -5 :
                            //BIGINT(-5)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))?sqlRowSet.getLong(i):""));
                            break;
                        case -1 :
                            //LONGVARCHAR(-1)
                            dataList.add(StringUtils.isNotEmpty(sqlRowSet.getString(i))?sqlRowSet.getString(i):"");
                            break;
                        case 1 :
                            //CHAR(1)
                            dataList.add(StringUtils.isNotEmpty(sqlRowSet.getString(i))?sqlRowSet.getString(i):"");
                            break;
                        case 2 :
                            //NUMERIC(2)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getBigDecimal(i))?sqlRowSet.getBigDecimal(i):""));
                            break;
                        case 3 :
                            //DECIMAL(3)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getBigDecimal(i))?sqlRowSet.getBigDecimal(i):""));
                            break;
                        case 4 :
                            //INTEGER(4)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))?sqlRowSet.getInt(i):""));
                            break;
                        case 5 :
                            //SMALLINT(5)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))?sqlRowSet.getInt(i):""));
                            break;
                        case 6 :
                            //FLOAT(6)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))?sqlRowSet.getFloat(i):""));
                            break;
                        case 8 :
                            //DOUBLE(8)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))?sqlRowSet.getDouble(i):""));
                            break;
                        case 12 :
                            //VARCHAR(12)
                            dataList.add(StringUtils.isNotEmpty(sqlRowSet.getString(i))?sqlRowSet.getString(i):"");
                            break;
                        case 16 :
                            //BOOLEAN(16)
                            dataList.add(String.valueOf(sqlRowSet.getBoolean(i)));
                            break;
                        case 91 :
                            //DATE(91)
                            String date = DateUtil.format(sqlRowSet.getDate(i),"yyyy-MM-dd");
                            dataList.add(StringUtils.isNotEmpty(date)?date:"");
                            break;
                        case 93 :
                            //TIMESTAMP(93)
                            String timeStmap = "";
                            if(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))){
                                Date dateTimeStamp = Convert.toDate(sqlRowSet.getObject(i));
                                timeStmap = DateUtil.format(dateTimeStamp,"yyyy-MM-dd HH:mm:ss");
                            }
                            dataList.add(timeStmap);
                            break;
                        case 2004 :
                            //BLOB(2004)
                            dataList.add(StringUtils.isNotEmpty(sqlRowSet.getString(i))?sqlRowSet.getString(i):"");
                            break;
                        default:
                            dataList.add(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))?String.valueOf(sqlRowSet.getObject(i)):"");
                            break;
                    }
                }
                bodyArray.add(dataList);
            }
            map.put("headArray",headArray);
            map.put("bodyArray",bodyArray);
            map.put("status","1");
        }catch (Exception e){
            map.put("status","0");
            map.put("msg", "sql执行异常，请确认！");
        }
        return  map;
    }
}

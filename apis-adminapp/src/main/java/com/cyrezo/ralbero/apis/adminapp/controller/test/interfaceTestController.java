/*
 * Backs a test page and an ad-hoc SQL console. sqlQuery wraps the submitted SQL in an outer select
 * capped at 1000 rows and runs it through JdbcTemplate. It reads column headers from the row set's
 * metadata, then converts each row column by column according to its JDBC type, so SQL NULL mostly
 * shows as an empty string. The reply map holds headArray, bodyArray and status "1", or status "0"
 * with a fixed message when anything throws.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.test;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.Types;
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
        // The SQL console view lives under sql/ rather than test/.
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
            // Every semicolon is replaced by the wrapper's closing text; without a semicolon, that
            // text is appended. For example, "select * from t;" becomes " select a.* from (select
            // * from t ) a limit 1000".
            String querySql = sqlValue.contains(";") ? sqlValue.replace(";", " ) a limit 1000") : sqlValue + " ) a limit 1000";
            SqlRowSet sqlRowSet = jdbcTemplate.queryForRowSet(baseSql + querySql);
            //获得列头
            for (int i = 1; i<= sqlRowSet.getMetaData().getColumnCount();i++)
            {
                // JDBC column indexes start at 1, so both loops run from 1 to getColumnCount. Each
                // header is an object with a single columnName key.
                JSONObject headObject = new JSONObject();
                headObject.put("columnName", sqlRowSet.getMetaData().getColumnName(i));
                headArray.add(headObject);
            }
            //判断数据类型
            while (sqlRowSet.next()){
                // Each row gets one list, in the same column order as headArray, so values pair
                // with headers by position.
                List<String> dataList = new ArrayList<>();
                for (int i = 1; i<= sqlRowSet.getMetaData().getColumnCount();i++){
                    switch (sqlRowSet.getMetaData().getColumnType(i)){
                        // getBoolean returns false for SQL NULL, so a null BIT or BOOLEAN shows as
                        // "false" rather than empty.
                        case Types.BIT :
                            //BIT(-7)
                            dataList.add(String.valueOf(sqlRowSet.getBoolean(i)));
                            break;
                        // The getObject check comes first because getInt, getLong, getFloat and
                        // getDouble return 0 for SQL NULL. The ternary yields either the number or
                        // "", and String.valueOf turns both into text.
                        case Types.TINYINT :
                            //TINYINT(-6)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))?sqlRowSet.getInt(i):""));
                            break;
                        case Types.BIGINT :
                            //BIGINT(-5)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))?sqlRowSet.getLong(i):""));
                            break;
                        case Types.LONGVARCHAR :
                            //LONGVARCHAR(-1)
                            dataList.add(StringUtils.isNotEmpty(sqlRowSet.getString(i))?sqlRowSet.getString(i):"");
                            break;
                        case Types.CHAR :
                            //CHAR(1)
                            dataList.add(StringUtils.isNotEmpty(sqlRowSet.getString(i))?sqlRowSet.getString(i):"");
                            break;
                        // getBigDecimal returns null for SQL NULL, and the check maps that to ""
                        // instead of letting String.valueOf produce "null".
                        case Types.NUMERIC :
                            //NUMERIC(2)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getBigDecimal(i))?sqlRowSet.getBigDecimal(i):""));
                            break;
                        case Types.DECIMAL :
                            //DECIMAL(3)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getBigDecimal(i))?sqlRowSet.getBigDecimal(i):""));
                            break;
                        case Types.INTEGER :
                            //INTEGER(4)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))?sqlRowSet.getInt(i):""));
                            break;
                        case Types.SMALLINT :
                            //SMALLINT(5)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))?sqlRowSet.getInt(i):""));
                            break;
                        case Types.FLOAT :
                            //FLOAT(6)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))?sqlRowSet.getFloat(i):""));
                            break;
                        case Types.DOUBLE :
                            //DOUBLE(8)
                            dataList.add(String.valueOf(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))?sqlRowSet.getDouble(i):""));
                            break;
                        case Types.VARCHAR :
                            //VARCHAR(12)
                            dataList.add(StringUtils.isNotEmpty(sqlRowSet.getString(i))?sqlRowSet.getString(i):"");
                            break;
                        case Types.BOOLEAN :
                            //BOOLEAN(16)
                            dataList.add(String.valueOf(sqlRowSet.getBoolean(i)));
                            break;
                        // The date is formatted as yyyy-MM-dd, and an empty result falls back to
                        // "".
                        case Types.DATE :
                            //DATE(91)
                            String date = DateUtil.format(sqlRowSet.getDate(i),"yyyy-MM-dd");
                            dataList.add(StringUtils.isNotEmpty(date)?date:"");
                            break;
                        case Types.TIMESTAMP :
                            //TIMESTAMP(93)
                            String timestamp = "";
                            // Convert.toDate turns whatever object the driver returns into a Date
                            // before it is formatted with seconds; a null timestamp keeps the
                            // empty default.
                            if(ObjectUtil.isNotEmpty(sqlRowSet.getObject(i))){
                                Date dateTimeStamp = Convert.toDate(sqlRowSet.getObject(i));
                                timestamp = DateUtil.format(dateTimeStamp,"yyyy-MM-dd HH:mm:ss");
                            }
                            dataList.add(timestamp);
                            break;
                        case Types.BLOB :
                            //BLOB(2004)
                            dataList.add(StringUtils.isNotEmpty(sqlRowSet.getString(i))?sqlRowSet.getString(i):"");
                            break;
                        default:
                            // Any other type uses the object's string form, with null or empty
                            // values shown as "".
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
            // Any exception, from the SQL or from conversion, drops the partial results: the map
            // gets only status "0" and a fixed message, and the exception is neither logged nor
            // returned.
            map.put("status","0");
            map.put("msg", "sql执行异常，请确认！");
        }
        return  map;
    }
}

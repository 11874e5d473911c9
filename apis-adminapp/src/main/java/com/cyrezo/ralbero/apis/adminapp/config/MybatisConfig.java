/*
 * Sets up MyBatis-Plus for the mapper package. An audit handler fills timestamp and logical-delete
 * fields on insert and update. A pagination interceptor carries a parser that blocks full-table
 * UPDATE and DELETE. An optimistic-lock interceptor is registered only when no other one exists.
 */
package com.cyrezo.ralbero.apis.adminapp.config;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.core.parser.ISqlParser;
import com.baomidou.mybatisplus.extension.parsers.BlockAttackSqlParser;
import com.baomidou.mybatisplus.extension.plugins.OptimisticLockerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;
import com.cyrezo.ralbero.apis.adminapp.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.reflection.MetaObject;
import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@MapperScan(basePackages = {"com.cyrezo.ralbero.apis.adminapp.mapper"})
public class MybatisConfig {

    private final static Logger log = LoggerFactory.getLogger(MybatisConfig.class);


    @Bean
    MetaObjectHandler myMetaObjectHandler() {
        // These are entity property names, not column names, so renaming such a property in the
        // entities means changing the string here.
        String entityFieldNameDateCreated = "createTime";
        String entityFieldNameLastUpdated = "updateTime";
        String entityFieldNameDeleteFlag = "deleted";
        String entityFieldNameDeleteDate = "deleteTime";
        return new MetaObjectHandler() {

            @Override
            public void insertFill(MetaObject metaObject) {
                Date now = new Date();
                log.debug("start insert fill ....");
                //默认 设置默认值 createTime 当前日期
                setFieldValByName(entityFieldNameDateCreated, now, metaObject);
                //默认设置逻辑删除 为false
                setFieldValByName(entityFieldNameDeleteFlag, BaseEntity.DELETE_FLAG_FALSE, metaObject);
                //设置默认删除日期 为null
                setFieldValByName(entityFieldNameDeleteDate, null, metaObject);

            }

            @Override
            public void updateFill(MetaObject metaObject) {
                Date now = new Date();
                //是否逻辑删除
                Integer newDeleteFlag = (Integer) getFieldValByName(entityFieldNameDeleteFlag, metaObject);
                if ((BaseEntity.DELETE_FLAG_TRUE.equals(newDeleteFlag))
                        && getFieldValByName(entityFieldNameDeleteDate, metaObject) == null) {
                    setFieldValByName(entityFieldNameDeleteDate, now, metaObject);
                }
                //设置 更新日期
                setFieldValByName(entityFieldNameLastUpdated, now, metaObject);
            }
        };
    }


    /**
     * 分页插件
     */
    @Bean
    public PaginationInterceptor paginationInterceptor() {
        PaginationInterceptor paginationInterceptor = new PaginationInterceptor();
        List<ISqlParser> sqlParserList = new ArrayList<>();
        // BlockAttackSqlParser rejects UPDATE and DELETE statements that have no WHERE clause.
        sqlParserList.add(new BlockAttackSqlParser());//禁止全表更新和删除
        paginationInterceptor.setSqlParserList(sqlParserList);
        return paginationInterceptor;
    }

    /**
     * 乐观锁
     */
    @Bean
    @ConditionalOnMissingBean(OptimisticLockerInterceptor.class)
    public OptimisticLockerInterceptor optimisticLockerInterceptor() {
        return new OptimisticLockerInterceptor();
    }

}

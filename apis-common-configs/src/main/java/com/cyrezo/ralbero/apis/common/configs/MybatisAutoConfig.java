/*
 * Configures MyBatis-Plus for the shared API modules. It turns on annotation-driven transactions,
 * scans the mapper and service packages, and is applied after the MyBatis-Plus auto-configuration.
 * It defines three beans: a handler that stamps audit times on entities when rows are inserted and
 * updated, a pagination interceptor with a parser that blocks full-table writes, and an
 * optimistic-lock interceptor that is built only when no other bean of that type exists.
 */
package com.cyrezo.ralbero.apis.common.configs;

import com.baomidou.mybatisplus.autoconfigure.MybatisPlusAutoConfiguration;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.core.parser.ISqlParser;
import com.baomidou.mybatisplus.extension.parsers.BlockAttackSqlParser;
import com.baomidou.mybatisplus.extension.plugins.OptimisticLockerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.ibatis.reflection.MetaObject;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScans;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@EnableTransactionManagement
@MapperScan(basePackages = "com.cyrezo.ralbero.apis.commons.model.*.mapper")
@ComponentScans(value = {@ComponentScan("com.cyrezo.ralbero.apis.commons.service.service"),
    @ComponentScan("com.cyrezo.ralbero.apis.commons.model.*.service"),
    @ComponentScan("com.cyrezo.ralbero.apis.commons.service.*.service")})
@AutoConfigureAfter(value = { MybatisPlusAutoConfiguration.class })
@Slf4j
public class MybatisAutoConfig {

  @Bean
  MetaObjectHandler myMetaObjectHandler() {

    final String entityFieldNameDateCreated = "createTime";
    final String entityFieldNameLastUpdated = "updateTime";
    final String entityFieldNameDeleteFlag = "deleted";
    final String entityFieldNameDeleteDate = "deleteTime";

    // The anonymous handler captures the four property names above, so insert and update fill use
    // the same names.
    return new MetaObjectHandler() {

      @Override
      public void insertFill(MetaObject metaObject) {
        Date now = new Date();
        log.debug("start insert fill ....");
        setFieldValByName(entityFieldNameDateCreated, now, metaObject);
        // The same clock read, so createTime and updateTime on a new row share one timestamp.
        setFieldValByName(entityFieldNameLastUpdated, now, metaObject);
        // Any deleteTime supplied by the caller is cleared on insert (setFieldValByName skips nulls).
        if (metaObject.hasSetter(entityFieldNameDeleteDate)) {
          metaObject.setValue(entityFieldNameDeleteDate, null);
        }
      }

      @Override
      public void updateFill(MetaObject metaObject) {
        final Date now = new Date();
        // A missing flag gives null, and null fails the equals check below, so no deleteTime is
        // set.
        final Integer deleteFlag = (Integer) getFieldValByName(entityFieldNameDeleteFlag, metaObject);
        // deleteTime is stamped only when this update marks the row deleted and no time is set
        // yet. For example, deleted equal to DELETE_FLAG_TRUE with a null deleteTime gets now,
        // while a deleteTime that is already set is kept.
        if (BaseEntity.DELETE_FLAG_TRUE.equals(deleteFlag) && getFieldValByName(entityFieldNameDeleteDate, metaObject) == null) {
          setFieldValByName(entityFieldNameDeleteDate, now, metaObject);
        }
        // updateTime is refreshed on every update, deleted or not, with the same now that any
        // deleteTime got.
        setFieldValByName (entityFieldNameLastUpdated, now, metaObject);
      }
    };
  }

  @Bean
  public PaginationInterceptor paginationInterceptor () {
    PaginationInterceptor paginationInterceptor = new PaginationInterceptor();
    List<ISqlParser> sqlParserList = new ArrayList<>();
    // BlockAttackSqlParser rejects UPDATE and DELETE statements that have no WHERE clause, so one
    // bad call cannot rewrite or wipe a whole table.
    sqlParserList.add(new BlockAttackSqlParser());
    paginationInterceptor.setSqlParserList(sqlParserList);
    return paginationInterceptor;
  }

  @Bean
  @ConditionalOnMissingBean(OptimisticLockerInterceptor.class)
  public OptimisticLockerInterceptor optimisticLockerInterceptor() {
    // This interceptor checks the entity's version field on update and increments it.
    return new OptimisticLockerInterceptor();
  }

}

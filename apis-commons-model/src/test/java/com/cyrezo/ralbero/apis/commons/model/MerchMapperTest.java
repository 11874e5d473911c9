/*
 * Inserts one merchandise plan row with raw SQL and reads it back through the mapper, inside a
 * transaction rolled back after the test. The check is that valid_status 1 comes back as 1.
 */
package com.cyrezo.ralbero.apis.commons.model;

import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchMerchandisePlan;
import com.cyrezo.ralbero.apis.commons.model.merch.mapper.ApisMerchMerchandisePlanMapper;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The merch mappers against MariaDB.
 */
@SpringBootTest(classes = TestApp.class)
@Transactional
class MerchMapperTest {

    @Autowired ApisMerchMerchandisePlanMapper merchandisePlanMapper;
    @Autowired JdbcTemplate jdbc;

    @Test
    void merchandisePlanReadsItsValidStatusFlag() {
        // System.nanoTime gives an id that is unlikely to clash with existing rows; merchandise id
        // 1, plan id 2 and deleted 0 are written as literals.
        long id = System.nanoTime();
        jdbc.update("INSERT INTO apis_merch_merchandise_plan (id, merchandise_id, plan_id, valid_status, deleted) VALUES (?, 1, 2, 1, 0)", id);
        assertThat(merchandisePlanMapper.selectById(id).getValidStatus()).isEqualTo(1);
    }
}

/*
 * Shared fixture for the job tests. Before each test it builds a new autowired Task and draws a
 * fresh business key. row() inserts task-log rows under key + suffix, and state() reads back their
 * push status and step.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import com.cyrezo.ralbero.apis.business.app.insureapp.job.Task;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Task jobs run directly on a Task built by the context (the schedule itself is off: scheduling.enabled=false), on
 * task-log rows under a business key new to each test (the subclass's prefix + 8 random characters).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class TaskJobsTestBase {

    @Autowired
    private ApplicationContext context;

    @Autowired
    protected JdbcTemplate jdbc;

    protected Task task;

    protected String key;

    private final String prefix;

    TaskJobsTestBase(String prefix) {
        this.prefix = prefix;
    }

    @BeforeEach
    void buildTask() {
        // createBean returns a new, fully autowired instance rather than the context's registered
        // bean.
        task = context.getAutowireCapableBeanFactory().createBean(Task.class);
        // For example "TJ" + "1a2b3c4d". A UUID's first 8 characters hold no hyphen, and keys
        // differ on every run, so rows from earlier runs in the shared database never match.
        key = prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * This overload stores a null remark.
     */
    void row(String type, String suffix, String status, int step, String url, String content) {
        row(type, suffix, status, step, url, content, null);
    }

    void row(String type, String suffix, String status, int step, String url, String content, String remark) {
        jdbc.update("insert into apis_busi_task_log(push_type, business_key, push_status, push_step, push_target_url, push_content,"
                + " remark, create_time, deleted) values (?, ?, ?, ?, ?, ?, ?, now(), 0)", type, key + suffix, status, step, url, content, remark);
    }

    /**
     * queryForMap needs exactly one row, so reusing a suffix within one test makes this lookup
     * throw.
     */
    Map<String, Object> state(String suffix) {
        return jdbc.queryForMap("select push_status, push_step from apis_busi_task_log where business_key = ?", key + suffix);
    }
}

/*
 * Checks the daily report of the physical-exam job. With recipients configured in
 * apis_channel_configs and one status-4 row created a day earlier, sendEmatilStart must write one
 * row to apis_busi_email_send_log. The job is built through the context's bean factory. Its lock
 * key is removed both before and after the run, so neither an old lock nor this run's lock affects
 * another run.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrezo.ralbero.apis.business.app.insureapp.job.ExaminatInfomationJob;

import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/** The daily physical-exam upgrade report: yesterday's rows are counted into a queued mail to the configured people. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ExaminatJobsTest {

    @Autowired
    private ApplicationContext context;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void dailyReportQueuesAMailToTheConfiguredRecipients() {
        ExaminatInfomationJob job = context.getAutowireCapableBeanFactory().createBean(ExaminatInfomationJob.class);
        // The random key makes the recipient address unique, so the final query returns only this
        // run's mail.
        String key = "EX" + UUID.randomUUID().toString().substring(0, 8);
        String to = key + "@mail.example";
        // Clears every heal_email_send row, then adds one row typed 'to' holding the unique
        // address and one typed 'cc'. value_type is what tells the two apart.
        jdbc.update("delete from apis_channel_configs where config_code = 'heal_email_send'");
        jdbc.update("insert into apis_channel_configs(config_code, config_value, value_type, deleted) values"
                + " ('heal_email_send', ?, 'to', 0), ('heal_email_send', 'cc@mail.example', 'cc', 0)", to);
        // Backdating create_time by one day puts the row inside the previous day's window that the
        // report counts.
        jdbc.update("insert into apis_busi_phyexam_task_log(policy_no, status, retry_count, create_time, deleted)"
                + " values (?, '4', 0, date_sub(now(), interval 1 day), 0)", key);
        // The report's lock is left to expire; drop one left by an earlier run.
        job.deleteByKey("healthExaminatInfomationEmailKey");
        // The finally block clears the lock and the shared config rows even if the send throws,
        // since other tests in the same database read them.
        try {
            job.sendEmatilStart();
        } finally {
            job.deleteByKey("healthExaminatInfomationEmailKey");
            jdbc.update("delete from apis_channel_configs where config_code = 'heal_email_send'");
        }

        Map<String, Object> mail = jdbc.queryForMap("select subject, content, email_cc from apis_busi_email_send_log where email_to = ?", to);
        // LocalDate.toString yields yyyy-MM-dd, so the subject must carry yesterday's date
        // followed by 00:00:00, marking the start of the reported day.
        assertTrue(((String) mail.get("subject")).contains(LocalDate.now().minusDays(1) + " 00:00:00"), mail.toString());
        assertTrue(((String) mail.get("content")).contains("成功"), mail.toString());
        assertEquals("cc@mail.example", mail.get("email_cc"));
    }
}

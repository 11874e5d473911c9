/*
 * Sends an HTML email through Spring's JavaMailSender, using the address from the email.form
 * property as sender. sendEmailHtml reports the outcome as a boolean instead of throwing: it
 * returns true after a successful send and false after logging any exception.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.utils;

import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;

/**
 * 邮件发送Util
 */
@Component
public class MailUtil {

    private static final Logger log = LoggerFactory.getLogger(MailUtil.class);

    @Autowired
    private JavaMailSender mailSender;

    @Value("${email.form}")
    private String form;

    /**
     * @param subject 邮件主题
     * @param content 邮件内容
     * @param emailTo 收件人，多个以分号分隔
     * @param emailCc 抄送人，非必录，多个以分号分隔
     * @return 执行结果
     */
    public boolean sendEmailHtml(String subject, String content, String emailTo, String emailCc) {
        try {
            MimeMessage mimeMessage = mailSender.createMimeMessage();
            // Multipart mode is on, and UTF-8 makes the subject and body encode correctly for
            // non-ASCII text such as Chinese.
            MimeMessageHelper messageHelper = new MimeMessageHelper(mimeMessage, true, "UTF-8");
            messageHelper.setFrom(form);
            log.warn("发件人：{}",form);
            // Recipients are split on semicolons, so "a@x;b@y" gives two addresses; a null emailTo
            // throws inside the try and returns false.
            String[] to = emailTo.split(";");
            messageHelper.setTo(to);
            // CC is set only when the string is neither null nor empty.
            if (StringUtils.isNotEmpty(emailCc)) {
                String[] cc = emailCc.split(";");
                messageHelper.setCc(cc);
            }
            messageHelper.setSubject(subject);
            // Passing true marks the content as HTML instead of plain text.
            messageHelper.setText(content, true);
            mailSender.send(mimeMessage);
            return true;
        } catch (Exception e) {
            // Both the subject and the full body are written to the log on failure.
            log.warn("邮件发送失败，标题：{}，正文：{}。错误信息：", subject, content, e);
            return false;
        }
    }
}

/*
 * Builds litigation notification emails, resolves their recipients from channel config rows, and
 * either stores them in the email send-log table or sends them at once through Spring's
 * JavaMailSender. Each save method fills a fixed template by replacing XXX and DDD placeholders,
 * gets the to and cc lists from getSendPerson, adds a test suffix to the subject when isTest is
 * "Y", and hands everything to saveEmailSendLog. sendEmail splits addresses on commas, while
 * sendEmailHtml splits on semicolons; both return false instead of throwing.
 * getLitigationEmailOpen reads an on/off switch row, and templateReplace is a standalone {key}
 * filler.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiEmailSendLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiEmailSendLogMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;

@Component
public class EmailCommonUtil {

    private static final Logger log = LoggerFactory.getLogger(EmailCommonUtil.class);

    private final JavaMailSender mailSender;

    private static final String LITIGATION_APPLY_TITLE = "通过最高院“人民法院网上保全系统”申请保全邮件提示";
    private static final String LITIGATION_BDBH_TITLE = "示例保险出具的保全业务，保单、保函自动传输至最高院系统，传送回执邮件提示";

    /**
     * Overrides keyed by plan code; a plan code missing from these maps falls back to the
     * litigation defaults used in the methods below.
     */
    private static final Map<String , String> PLANCODE_TO_APPLY_TITLE = new HashMap();

    private static final Map<String , String> PLANCODE_TO_APPLY_CONTENT = new HashMap();

    private static final Map<String , String> PLANCODE_TO_CODE = new HashMap();

    static {
        PLANCODE_TO_APPLY_TITLE.put("ZR-SSBQ-CDFY-XY-2C" , "核保通知-精友诉责");
        PLANCODE_TO_APPLY_CONTENT.put("ZR-SSBQ-CDFY-XY-2C" , "申请人XXX通过精友诉责平台提交了新的诉讼申请材料，" +
                "业务号为：XXX，担保id为：DDD，请您尽快审核！");
        // The value is a config_code prefix; getSendPerson appends the app type, so an apply email
        // for this plan queries "jingyou_email_send_apply".
        PLANCODE_TO_CODE.put("ZR-SSBQ-CDFY-XY-2C" , "jingyou_email_send_");
    }

    @Value("${email.form}")
    private String form;

    @Value("${email.isTest}")
    private String isTest;

    /**
     * Default config_code prefix, so the surrender email queries
     * "litigation_email_send_notRefund".
     */
    private static final String CONFIG_CODE = "litigation_email_send_";

    @Autowired
    private ApisBusiEmailSendLogMapper emailSendLogMapper;

    @Autowired
    private ApisChannelConfigsMapper apisChannelConfigsMapper;

    public EmailCommonUtil(JavaMailSender mailSender) {
        this.mailSender = mailSender;
    }

    /**
     * A null or empty to list is rejected with ERR_C10508 before any insert, so no log row is
     * written without a recipient.
     */
    public void saveEmailSendLog(String subject , String content , List<String> emailTo ,
                                 List<String> emailCc) throws ApisBusinessException {
        if (emailTo == null || emailTo.size() == 0){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10508.getValue() ,
                    ChannelErrorCodeEnum.ERR_C10508.getKey());
        }

        ApisBusiEmailSendLog apisBusiEmailSendLog = new ApisBusiEmailSendLog(subject ,
                content , appendString(emailTo) , appendString(emailCc));

        emailSendLogMapper.insert(apisBusiEmailSendLog);
    }

    /**
     * Appends a comma after each item, then cuts the last one, e.g. ["a","b"] gives "a,b,", then
     * "a,b"; an empty list stays "".
     */
    public String appendString(List<String> request){
        String result = "";
        for (String s : request) {
            result = result + s;
            result = result + ",";
        }

        if (StringUtils.isNotEmpty(result)){
            result = result.substring(0 , result.length() - 1);
        }

        return result;
    }

    /**
     * Returns exactly two lists: index 0 holds the "to" addresses and index 1 the "cc" addresses,
     * taken from rows with that value_type. Rows of any other type are ignored, and either list is
     * empty when no row matches.
     */
    public List<List<String>> getSendPerson(String planCode , String appType){
        QueryWrapper<ApisChannelConfigs> apisChannelConfigsQueryWrapper = new QueryWrapper<>();

        String valuePrefix = CONFIG_CODE;
        valuePrefix = PLANCODE_TO_CODE.getOrDefault(planCode , valuePrefix);

        apisChannelConfigsQueryWrapper.eq("config_code" , valuePrefix + appType);

        List<ApisChannelConfigs> emailConfigList = apisChannelConfigsMapper.selectList(apisChannelConfigsQueryWrapper);

        List<String> toList = emailConfigList.stream().filter(f -> "to".equals(f.getValueType()))
                .map(ApisChannelConfigs::getConfigValue).collect(Collectors.toList());

        List<String> ccList = emailConfigList.stream().filter(f -> "cc".equals(f.getValueType()))
                .map(ApisChannelConfigs::getConfigValue).collect(Collectors.toList());

        List<List<String>> result = new ArrayList<List<String>>();

        result.add(toList);

        result.add(ccList);

        return result;
    }

    public boolean sendEmail(String subject, String content , String emailTo , String emailCc) {
        try {
            SimpleMailMessage mail = new SimpleMailMessage();

            mail.setFrom(form);
            log.warn("发件人：{}" , form);
            //设置收件人
            String[] to = emailTo.split(",");

            // Addresses are comma separated here, the same format appendString produces.
            mail.setTo(to);

            // Cc is optional; a null or empty string leaves it unset.
            if (StringUtils.isNotEmpty(emailCc)){
                String[] cc = emailCc.split(",");

                mail.setCc(cc);
            }

            //邮件主题
            mail.setSubject(subject);
            //邮件内容
            mail.setText(content);

            mailSender.send(mail);
            return true;
        } catch (Exception e) {
            log.warn("邮件发送失败，标题：{}，正文：{}。错误信息：", subject, content , e);
            return false;
        }
    }
    public boolean sendEmailHtml(String subject, String content , String emailTo , String emailCc) {
        try {
            MimeMessage mimeMessage = mailSender.createMimeMessage();

            // Multipart mode with UTF-8 lets the Chinese subject and body encode correctly;
            // setText(content, true) below sends the body as HTML.
            MimeMessageHelper messageHelper = new MimeMessageHelper(mimeMessage, true, "UTF-8");

            messageHelper.setFrom(form);
            log.warn("发件人：{}" , form);
            //设置收件人
            String[] to = emailTo.split(";");

            messageHelper.setTo(to);

            if (StringUtils.isNotEmpty(emailCc)){
                String[] cc = emailCc.split(";");

                messageHelper.setCc(cc);
            }

            //邮件主题
            messageHelper.setSubject(subject);
            //邮件内容
            messageHelper.setText(content, true);

            mailSender.send(mimeMessage);
            return true;
        } catch (Exception e) {
            log.warn("邮件发送失败，标题：{}，正文：{}。错误信息：", subject, content , e);
            return false;
        }
    }

    /**
     * 诉讼：退保账户确认邮件，写入邮件发送表
     */
    public void saveLitigationSurrenderEmailSend(String policyNo , String insureName , String insurePhone)
            throws ApisBusinessException {
        String content = "您好：\n" +
                "退保已审核，因客户涉及批增/减保费，请致电客户提交批改退申请书，确认退保账户信息，" +
                "请注意需退保至投保人账户，并请客户尽量提交投保时的打款凭证，客户提交后请转至LS侧跟进处理，谢谢！\n" +
                "保单号：XXX\n" +
                "客户联系方式：XXX\n" +
                "客户名称：DDD";

        // Order matters: replaceFirst fills the first XXX with the policy number, then replaceAll
        // fills every remaining XXX with the phone. Swapped, the phone would land in both places.
        content = content.replaceFirst("XXX" , policyNo);

        content = content.replaceAll("XXX" , insurePhone);

        content = content.replaceFirst("DDD" , insureName);

        // An empty plan code is not in PLANCODE_TO_CODE, so the default litigation prefix is used.
        List<List<String>> person = getSendPerson("" , "notRefund");
        String subject = "【需处理】客户退保账户确认";
        if ("Y".equals(isTest)){
            subject += "（测试）";
        }
        saveEmailSendLog(subject , content , person.get(0) , person.get(1));
    }

    /**
     * 诉讼：提交诉讼申请材料后的邮件提示，写入邮件发送表
     */
    public void saveLitigationApplyEmailSend(String planCode , String userName ,
                                            String proposalNo , String orderNo)
            throws ApisBusinessException {

        String content = "申请人XXX通过最高院“人民法院网上保全系统”提交了新的诉讼申请材料，" +
                "业务号为：XXX，担保id为：DDD，请您尽快审核！";

        // The plan-specific template keeps the same XXX, XXX, DDD placeholders, so the
        // replacements below work for either template.
        content = PLANCODE_TO_APPLY_CONTENT.getOrDefault(planCode , content);

        content = content.replaceFirst("XXX" , userName);

        content = content.replaceAll("XXX" , proposalNo);

        content = content.replaceFirst("DDD" , orderNo);

        List<List<String>> person = getSendPerson(planCode , "apply");

        String subject = LITIGATION_APPLY_TITLE;
        subject = PLANCODE_TO_APPLY_TITLE.getOrDefault(planCode , subject);
        if ("Y".equals(isTest)){
            subject += "（测试）";
        }
        saveEmailSendLog(subject , content , person.get(0) , person.get(1));
    }

    /**
     * 诉讼：单保函推送至高院系统后，写入邮件发送表
     */
    public void saveLitigationBdbhEmailSendLog(String policyRef) {
        String content = "保单号为XXX的保函、保单已传输至最高院“人民法院网上保全系统”，传输状态：XXX";

        content = content.replaceFirst("XXX" , policyRef);

        content = content.replaceAll("XXX" , "成功");

        // The status placeholder is always filled with 成功, so this content only reports a
        // successful transfer.
        List<List<String>> person = getSendPerson("" , "bdbh");

        // Unlike the other save methods, a missing-recipient error is only logged here, so the
        // caller is never interrupted.
        try {
            String subject = LITIGATION_BDBH_TITLE;
            if ("Y".equals(isTest)){
                subject += "（测试）";
            }
            saveEmailSendLog(subject , content , person.get(0) , person.get(1));
        } catch (ApisBusinessException e) {
            log.error("单保函推送成功后添加到邮件发送表异常：" , e);
        }

    }

    public String getLitigationEmailOpen(){
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();

        queryWrapper.eq("config_code" , "litigation_email_send_open");

        ApisChannelConfigs configs = apisChannelConfigsMapper.selectOne(queryWrapper);

        log.warn("邮件发送开关 = {}" , configs);

        // With no switch row, "0" is returned.
        if (configs == null){
            return "0";
        }

        return configs.getConfigValue();
    }


    /**
     * 模板拼接：将{key}替换为map中的值，缺失时为“无”
     */
    public static String templateReplace(String template , Map<String, Object> map) {
        // The lookbehind and lookahead match word characters between braces without the braces
        // themselves. For example, "Hi {name}, {x}" with name=Li and no x gives "Hi Li, 无".
        String regEx = "((?<=\\{)(\\w+)(?=\\}))";

        Matcher matcher = Pattern.compile(regEx).matcher(template);

        // The matcher scans the original string, so every key is found while template is
        // rewritten. A repeated key is replaced everywhere on its first match, and later matches
        // change nothing.
        while (matcher.find()) {
            String key = matcher.group();

            String value = map.get(key) != null ? map.get(key) + "" : "无";

            // quoteReplacement keeps any $ or \ in the value literal.
            template = template.replaceAll("\\{" + key + "\\}", Matcher.quoteReplacement(value));
        }

        return template;
    }
}

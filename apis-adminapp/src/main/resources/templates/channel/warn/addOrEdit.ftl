<#import "/common/layout.ftl" as L>
<@L.page "预警规则">
<@L.form action="channel/warn/doAddOrEdit" obj=warnConfigs! fields=["id", "ruleName", "emailSubjectTpl", "emailContentTpl", "emailToList", "emailCcList", "productCodeList", "userCodeList", "remark", "ruleCode"]>
</@L.form>
</@L.page>

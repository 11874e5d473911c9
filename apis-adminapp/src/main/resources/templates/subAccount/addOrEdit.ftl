<#import "/common/layout.ftl" as L>
<@L.page "新增子账号">
<@L.form action="subAccount/doAdd" obj=subAddVO! fields=["agentCode", "agentName", "branchCode", "agentStartDate", "agentEndDate", "platform", "jfeeFlag", "bdCode", "bdName", "source", "backSign", "stepIssueCode", "count", "userName", "deposit", "syncAgentInfo"]>
</@L.form>
</@L.page>

<#import "/common/layout.ftl" as L>
<@L.page "子账号修改">
<p>${message!}</p>
<@L.form action="subAccount/doUpdate" obj=subDetailVO! fields=["id", "userCode", "userName", "channelCode", "channelName", "handlerCode", "handlerName", "makeCom", "platform", "pwd", "effectiveDate", "expireDate", "backSign", "jfeeFlag", "source", "stepIssueCode"]/>
</@L.page>

<#import "/common/layout.ftl" as L>
<@L.page "预警日志">
<@L.show obj=warnLogs! fields=["id", "userCode", "channelCode", "channelName", "productCode", "goodsCode", "dbid", "agencyPolicyRef", "proposalNo", "policyNo", "applicantList", "respondentList", "errorCode", "errorMessage", "remark"]/>
</@L.page>

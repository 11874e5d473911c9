<#import "/common/layout.ftl" as L>
<@L.page "预警日志">
<@L.list url="/log/warn/page" filters=["userCode", "policyNo", "agencyPolicyRef", "productCode", "startTime", "endTime"] cols="" actions='<a href="${ctx}/log/warn/toView?id={id}">编辑</a>'/>
</@L.page>

<#import "/common/layout.ftl" as L>
<@L.page "异步出单日志">
<@L.list url="/log/AsyncOrderMq/page" filters=["policyNo", "orderNo", "status", "startTime", "endTime"] cols="" actions='<a href="${ctx}/log/AsyncOrderMq/edit?id={id}">编辑</a>'/>
</@L.page>

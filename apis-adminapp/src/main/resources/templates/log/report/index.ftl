<#import "/common/layout.ftl" as L>
<@L.page "应用日志">
<@L.list url="/log/report/page" filters=["businessKey", "appName", "procCode", "logContent", "startTime", "endTime"] cols="" actions='<a href="${ctx}/log/report/edit?id={id}">编辑</a>'/>
</@L.page>

<#import "/common/layout.ftl" as L>
<@L.page "历史应用日志">
<@L.list url="/log/historyReport/page" filters=["businessKey", "appName", "procCode", "logContent", "startTime", "endTime"] cols="" actions='<a href="${ctx}/log/historyReport/edit?id={id}">编辑</a>'/>
</@L.page>

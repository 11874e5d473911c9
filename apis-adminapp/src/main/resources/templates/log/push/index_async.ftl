<#import "/common/layout.ftl" as L>
<@L.page "推送日志_async">
<@L.list url="/log/push/page-async" filters=["pushType", "pushStatus", "businessKey", "startTime", "endTime"] cols="" actions='<a href="${ctx}/log/push/toView-async?id={id}">查看</a> <button onclick="post(\'/log/push/toPush-async\', {id: \'{id}\'})">重推</button>'/>
</@L.page>

<#import "/common/layout.ftl" as L>
<@L.page "推送日志">
<@L.list url="/log/push/page" filters=["pushType", "pushStatus", "businessKey", "startTime", "endTime"] cols="" actions='<a href="${ctx}/log/push/toView?id={id}">查看</a> <button onclick="post(\'/log/push/toPush\', {id: \'{id}\'})">重推</button>'/>
</@L.page>

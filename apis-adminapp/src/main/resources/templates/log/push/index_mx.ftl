<#import "/common/layout.ftl" as L>
<@L.page "推送日志_mx">
<@L.list url="/log/push/page-mx" filters=["pushType", "pushStatus", "businessKey", "startTime", "endTime"] cols="" actions='<a href="${ctx}/log/push/toView-mx?id={id}">查看</a> <button onclick="post(\'/log/push/toPush-mx\', {id: \'{id}\'})">重推</button> <button onclick="post(\'/log/push/toPush-mxEndCase\', {id: \'{id}\'})">结案重推</button>'/>
</@L.page>

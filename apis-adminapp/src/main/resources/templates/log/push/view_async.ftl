<#import "/common/layout.ftl" as L>
<@L.page "推送日志_async">
<@L.show obj=apisBusiAsyncTaskLog! fields=["id", "pushType", "businessKey", "pushStatus", "pushStep", "lastPushTime", "errMsg", "pushTargetUrl", "pushContent", "remark", "relatedId"]/>
</@L.page>

<#import "/common/layout.ftl" as L>
<@L.page "推送日志">
<@L.show obj=apisBusiTaskLog! fields=["id", "pushType", "businessKey", "pushStatus", "pushStep", "nextPushTime", "lastPushTime", "errMsg", "pushTargetUrl", "pushContent", "remark", "relatedId"]/>
</@L.page>

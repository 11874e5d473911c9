<#import "/common/layout.ftl" as L>
<@L.page "推送日志_mx">
<@L.show obj=apisBusiAnalysisTaskLog! fields=["id", "pushType", "businessKey", "pushStatus", "pushStep", "lastPushTime", "errMsg", "pushTargetUrl", "pushContent", "remark", "relatedId"]/>
</@L.page>

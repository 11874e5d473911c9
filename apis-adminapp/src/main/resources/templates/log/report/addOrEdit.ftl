<#import "/common/layout.ftl" as L>
<@L.page "应用日志">
<@L.show obj=apisBusiAppLog! fields=["id", "businessKey", "appName", "logLevel", "logContent", "procCode", "logTime"]/>
</@L.page>

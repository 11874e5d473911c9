<#import "/common/layout.ftl" as L>
<@L.page "历史应用日志">
<@L.show obj=apisBusiAppLogCopy! fields=["id", "businessKey", "appName", "logLevel", "logContent", "procCode", "logTime"]/>
</@L.page>

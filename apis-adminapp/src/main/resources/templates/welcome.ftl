<#import "/common/layout.ftl" as L>
<@L.page "系统信息">
<table border="1">
<tr><th>pid</th><td>${pid!}</td></tr><tr><th>时间</th><td>${date!}</td></tr><tr><th>线程</th><td>${thread!}</td></tr>
<tr><th>内存(MB)</th><td>${mem!}</td></tr><tr><th>Java</th><td>${java_version!}</td></tr><tr><th>端口</th><td>${(_port?c)!}</td></tr>
</table>
<h3>git</h3><pre>${gitInfo!}</pre>
<h3>系统</h3><pre>${systemInfo!}</pre>
</@L.page>

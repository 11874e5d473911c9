<#import "/common/layout.ftl" as L>
<@L.page "支付结果">
<p id="result">支付成功</p>
</@L.page>

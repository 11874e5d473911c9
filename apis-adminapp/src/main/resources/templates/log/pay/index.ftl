<#import "/common/layout.ftl" as L>
<@L.page "支付日志">
<@L.list url="/log/pay/page" filters=["payNo", "agencyCode", "businessNo"] cols="" actions=''/>
</@L.page>

<#import "/common/layout.ftl" as L>
<@L.page "订单日志">
<@L.show obj=apisBusiChannelOrder! fields=["id", "businessKey", "channelCode", "agentCode", "productCode", "planCode", "planName", "orderNo", "status", "policyNo", "proposalNo", "pNo", "requestTime", "proposalTime", "policyTime", "finishedTime", "startDate", "endDate", "renewalPolicyNo", "amount", "premium", "payNo", "payTime", "payType", "payNumbers", "requestUser"]/>
</@L.page>

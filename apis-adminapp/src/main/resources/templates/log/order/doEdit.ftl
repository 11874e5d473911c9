<#import "/common/layout.ftl" as L>
<@L.page "修改订单">
<@L.form action="log/order/doEdit" obj=apisBusiChannelOrder! fields=["id", "businessKey", "channelCode", "agentCode", "productCode", "planCode", "planName", "orderNo", "status", "policyNo", "proposalNo", "pNo", "requestTime", "proposalTime", "policyTime", "finishedTime", "startDate", "endDate", "renewalPolicyNo", "amount", "premium", "payNo", "payTime", "payType", "payNumbers", "requestUser"]>
</@L.form>
</@L.page>

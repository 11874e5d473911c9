<#import "/common/layout.ftl" as L>
<@L.page "批改日志">
<@L.show obj=apisBusiCorrectOrder! fields=["id", "businessKey", "policyNo", "channelCode", "userCode", "planCode", "endorseType", "status", "jfeeFlag", "payTimes", "premium", "refundPremium", "installRefundPremium", "cancelDate", "cancelFlag", "cancelType", "reason", "payeeName", "payeeAccount", "payeeBankName", "reqRefund", "refundBankCode", "manual", "errMsg", "requestUser", "applyNo", "endorseNo", "sumAmountChg", "sumPremiumChg"]/>
</@L.page>

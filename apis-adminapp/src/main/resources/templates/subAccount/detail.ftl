<#import "/common/layout.ftl" as L>
<@L.page "子账号详情">
<p>${message!} ${code!}</p>
<@L.show obj=subDetailVO! fields=["userCode", "userName", "channelCode", "channelName", "handlerCode", "handlerName", "makeCom", "platform", "effectiveDate", "expireDate"]/>
<@L.list url="/subAccount/detailProducts" filters=[]><input type="hidden" name="userCode" value="${(subDetailVO.userCode)!}"></@L.list>
</@L.page>

<#import "/common/layout.ftl" as L>
<@L.page "渠道用户">
<@L.form action="channel/user/doAddOrEdit" obj=channelUser! fields=["id", "channelType", "channelCode", "channelName", "userCode", "userName", "pwd", "encryptPwd", "platform", "effectiveDate", "expireDate", "defalutFlag", "makeCom", "operateCode", "handlerCode", "handlerName", "comCode", "centerCode", "uri", "encrypType", "encrypKey", "decrypKey", "jfeeStepFlag", "validStatus", "remark", "appId", "appKey"]>
</@L.form>
</@L.page>

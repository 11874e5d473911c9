<#import "/common/layout.ftl" as L>
<@L.page "用户详情">
<@L.show obj=userDetail! fields=["id", "userCode", "username", "password", "userType", "email", "phone", "sexType", "validFlag", "deleteFlag", "dateCreated", "lastUpdated", "lastLoginIp", "lastLoginTime"]/>
</@L.page>

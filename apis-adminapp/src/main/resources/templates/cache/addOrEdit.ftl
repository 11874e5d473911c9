<#import "/common/layout.ftl" as L>
<@L.page "缓存配置">
<@L.form action="cache/doAddOrEdit" obj=apisCache! fields=["id", "description", "prefix", "keyName", "loadType", "valueType", "valueCoder", "sql", "reloadTime"]>
</@L.form>
</@L.page>

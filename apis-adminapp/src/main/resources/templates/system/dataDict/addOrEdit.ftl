<#import "/common/layout.ftl" as L>
<@L.page "数据字典">
<@L.form action="system/dataDict/doAddOrEdit" obj=apisSystemDataDict! fields=["id", "dictCode", "dictName", "dictType", "validStatus", "remark"]>
</@L.form>
</@L.page>

<#import "/common/layout.ftl" as L>
<@L.page "EDI action">
<@L.form action="edi/action/doAddOrEdit" obj=ediAction! fields=["id", "name", "context", "validFlag"]>
</@L.form>
</@L.page>

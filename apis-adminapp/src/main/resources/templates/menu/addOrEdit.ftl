<#import "/common/layout.ftl" as L>
<@L.page "菜单">
<@L.form action="menu/doAddOrEdit" obj=model! fields=["id", "name", "code", "url", "icon", "target", "parentId", "menuType", "showIdx", "deleteFlag"]>
</@L.form>
</@L.page>

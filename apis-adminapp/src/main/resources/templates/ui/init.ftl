<#-- start menu of the console: the menu tree comes from /rolePerm/init -->
{"homeInfo": {"title": "首页", "href": "${ctx!}/welcome"},
 "logoInfo": {"title": "APIS", "image": "", "href": "${ctx!}/"},
 "menuInfo": [{"title": "菜单", "href": "", "child": [{"title": "菜单管理", "href": "${ctx!}/menu/index", "target": "_self"}]}]}

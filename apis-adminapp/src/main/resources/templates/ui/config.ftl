<#-- console settings for the page scripts -->
window.CONSOLE_CONFIG = {ctx: '${ctx!}', static: '${static!}', initUrl: '${ctx!}/ui/init', clearUrl: '${ctx!}/ui/clear'};

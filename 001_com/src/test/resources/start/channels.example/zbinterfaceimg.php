<?xml version="1.0" encoding="utf-8"?>
<config>
<image><versioncode>1</versioncode><url>http://channels.example/ad0.png</url></image>
<notice><noticecode>1</noticecode><noticedetail>欢迎收看直播电视;;按确定键打开频道列表，按菜单键打开主菜单</noticedetail></notice>
<scenario><versioncode>2</versioncode><url name="gettvlist">http://channels.example/gettvlist.lua</url><url name="recsite">http://channels.example/recsite.lua</url></scenario>
</config>

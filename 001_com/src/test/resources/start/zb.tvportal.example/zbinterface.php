<?xml version="1.0" encoding="utf-8"?>
<tv>
<header server="http://img.tvportal.example/logo/" classes="1-央视,2-卫视,3-地方" probability="1-10"/>
<channel id="101" classnum="1" epg="cctv1" icon="" name="CCTV-1 综合" class="1" tn="2" uname="tvportal">
<url name="高清">http://live.tvportal.example/cctv1.m3u8</url>
<url name="标清">http://live.tvportal.example/cctv1-sd.m3u8</url>
</channel>
<channel id="102" classnum="2" epg="cctv2" icon="" name="CCTV-2 财经" class="1" tn="1" uname="tvportal">
<url>http://live.tvportal.example/cctv2.m3u8</url>
</channel>
<channel id="201" classnum="3" epg="hunan" icon="" name="湖南卫视" class="2" tn="1" uname="tvportal">
<url>http://live.tvportal.example/hunan.m3u8</url>
</channel>
<channel id="301" classnum="4" epg="btv1" icon="" name="北京卫视" class="3" tn="1" uname="tvportal">
<url>http://live.tvportal.example/btv1.m3u8</url>
</channel>
<channel id="302" classnum="5" epg="dragon" icon="" name="东方卫视" class="3" tn="1" uname="tvportal">
<url>http://live.tvportal.example/dragon.m3u8</url>
</channel>
<channel id="303" classnum="6" epg="gdtv" icon="" name="广东卫视" class="3" tn="1" uname="tvportal">
<url>http://live.tvportal.example/gdtv.m3u8</url>
</channel>
</tv>

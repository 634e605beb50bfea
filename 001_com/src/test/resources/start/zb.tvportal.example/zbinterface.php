<?xml version="1.0" encoding="utf-8"?>
<tv>
<header server="http://img.tvportal.example/logo/" classes="1-央视,2-卫视,3-地方,4-网络,97-会员" probability="1-10"/>
<channel id="101" classnum="1" epg="cctv1" icon="" name="CCTV-1 综合" class="1" tn="2" uname="tvportal">
<url name="高清">http://live.tvportal.example/cctv1.m3u8</url>
<url name="标清">http://live.tvportal.example/cctv1-sd.m3u8</url>
</channel>
<channel id="102" classnum="2" epg="cctv2" icon="" name="CCTV-2 财经" class="1" tn="1" uname="tvportal">
<url>http://live.tvportal.example/cctv2.m3u8</url>
</channel>
<channel id="103" classnum="3" epg="cctv3" icon="" name="CCTV-3 综艺" class="1" tn="1" uname="tvportal">
<url>http://live.tvportal.example/cctv3.m3u8</url>
</channel>
<channel id="104" classnum="4" epg="cctv4" icon="" name="CCTV-4 中文国际" class="1" tn="1" uname="tvportal">
<url>http://live.tvportal.example/cctv4.m3u8</url>
</channel>
<channel id="105" classnum="5" epg="cctv5" icon="" name="CCTV-5 体育" class="1" tn="1" uname="tvportal">
<url>http://live.tvportal.example/cctv5.m3u8</url>
</channel>
<channel id="106" classnum="6" epg="cctv6" icon="" name="CCTV-6 电影" class="1" tn="1" uname="tvportal">
<url>http://live.tvportal.example/cctv6.m3u8</url>
</channel>
<channel id="107" classnum="7" epg="cctv7" icon="" name="CCTV-7 国防军事" class="1" tn="1" uname="tvportal">
<url>http://live.tvportal.example/cctv7.m3u8</url>
</channel>
<channel id="108" classnum="8" epg="cctv8" icon="" name="CCTV-8 电视剧" class="1" tn="1" uname="tvportal">
<url>http://live.tvportal.example/cctv8.m3u8</url>
</channel>
<channel id="109" classnum="9" epg="cctv9" icon="" name="CCTV-9 纪录" class="1" tn="1" uname="tvportal">
<url>http://live.tvportal.example/cctv9.m3u8</url>
</channel>
<channel id="110" classnum="10" epg="cctv10" icon="" name="CCTV-10 科教" class="1" tn="1" uname="tvportal">
<url>http://live.tvportal.example/cctv10.m3u8</url>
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
<channel id="401" classnum="15" epg="" icon="" name="P2P 直播" class="4" tn="1" uname="tvportal">
<url>alip2p://tvportal-live-1</url>
</channel>
<channel id="402" classnum="16" epg="" icon="" name="网页频道" class="4" tn="1" uname="tvportal">
<url>http://zb.tvportal.example/live.html</url>
</channel>
<channel id="971" classnum="17" epg="" icon="" name="会员影院" class="97" tn="1" uname="tvportal">
<url>http://live.tvportal.example/vip.m3u8</url>
</channel>
</tv>

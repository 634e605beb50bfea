<?xml version="1.0" encoding="utf-8"?>
<tv>
<header id="9001" name="经典电影轮播" class="101" tn="1" epg="" icon="" src="">
<content>
<item id="1" src="http://vod.tvportal.example/film1.mp4" time="00:00" title="电影一"/>
<item id="2" src="http://vod.tvportal.example/film2.mp4" time="01:30" title="电影二" step_from="vodsite"/>
</content>
</header>
</tv>

<?xml version="1.0" encoding="utf-8"?>
<tv>
<header id="9001" name="经典电影轮播" class="101" tn="1" epg="" icon="" src="" outputway="0">
<content>
<item id="1" src="http://vod.tvportal.example/film1.mp4" time="00:00" title="电影一"/>
<item id="2" src="http://vod.tvportal.example/film2.mp4" time="01:30" title="电影二" step_from="vodsite"/>
</content>
</header>
<header id="9002" name="纪录片轮播" class="101" tn="2" epg="" icon="" src="" outputway="0">
<content>
<item id="1" src="http://vod.tvportal.example/doc1.mp4" time="00:00" title="纪录一"/>
<item id="2" src="http://vod.tvportal.example/doc2.mp4" time="01:00" title="纪录二"/>
</content>
</header>
</tv>

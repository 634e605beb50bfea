<?xml version="1.0" encoding="utf-8"?>
<tv>
<header id="8001" name="推荐频道" total_playing_time="120" isloop="true" icon="">
<content>
<item id="1" src="http://vod.tvportal.example/rec1.mp4" duration="60" playing_time="0" title="推荐一" step_from="recsite" qrimg=""/>
<item id="2" src="http://vod.tvportal.example/rec2.mp4" duration="60" playing_time="60" title="推荐二" qrimg=""/>
</content>
</header>
</tv>

<?xml version="1.0" encoding="utf-8"?>
<content>
	<id>42</id>
	<catid>1</catid>
	<title>ABS</title>
	<catname>百科</catname>
	<username>车展编辑</username>
	<datetime>2013-04-18</datetime>
	<source>汽车百科</source>
	<saveimage url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/>
	<savedescription>ABS</savedescription>
	<infos type="text"><text>ABS 是防抱死制动系统，紧急制动时让车轮保持转动，车辆仍能转向。</text></infos>
	<prev id="41"/>
	<next id="43"/>
	<link url="http://www.carfair.example/"/>
	<adimage url="" width="0" height="0" link=""/>
</content>

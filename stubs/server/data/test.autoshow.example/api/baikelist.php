<?xml version="1.0" encoding="utf-8"?>
<baike>
	<baikealltext>全部</baikealltext>
	<categorylist>
		<category><id>1</id><title>车身</title>
			<childcategorylist>
				<childcategory><id>11</id><title>底盘</title><thumb url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/></childcategory>
				<childcategory><id>12</id><title>车灯</title><thumb url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/></childcategory>
			</childcategorylist>
		</category>
		<category><id>2</id><title>动力</title>
			<childcategorylist>
				<childcategory><id>21</id><title>发动机</title><thumb url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/></childcategory>
			</childcategorylist>
		</category>
	</categorylist>
	<channel>
		<channelID>3</channelID>
		<name>百科</name>
		<more url="2">true</more>
		<contentlist>
			<content><id>42</id><title>ABS</title><image url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/><description>防抱死制动系统，紧急制动时防止车轮抱死。</description></content>
			<content><id>43</id><title>ESP</title><image url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/><description>车身电子稳定系统，防止车辆侧滑。</description></content>
		</contentlist>
	</channel>
	<adimage url="http://test.expo-app.example/img/ad2.png" width="320" height="480" link="http://www.carfair.example/"/>
</baike>

<?xml version="1.0" encoding="utf-8"?>
<main>
	<adlist>
		<adimage url="http://test.expo-app.example/img/ad1.png" width="90" height="160"/>
		<adimage url="http://test.expo-app.example/img/ad2.png" width="90" height="160"/>
	</adlist>
	<focuslist>
		<fcimage url="http://test.expo-app.example/img/banner1.png" width="320" height="150" title="春季车展开幕" id="100"/>
		<fcimage url="http://test.expo-app.example/img/banner2.png" width="320" height="150" title="新能源车集中亮相，续航普遍超过五百公里" id="101"/>
	</focuslist>
	<menulist>
		<groups id="1" title="车展导航">
			<row size="1:1:1">
				<block size="1"><contentlist><content><title>新车资讯</title><thumb url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/><type parameter="4">1</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>奥迪</title><thumb url="http://test.expo-app.example/img/logo1.png" width="48" height="48"/><type parameter="1">14</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>酷图</title><thumb url="http://test.expo-app.example/img/banner2.png" width="160" height="90"/><type parameter="">3</type></content></contentlist></block>
			</row>
		</groups>
		<groups id="2" title="NULL">
			<row size="1">
				<block size="1"><contentlist><content><title>参与问卷调查</title><thumb url="http://test.expo-app.example/img/banner1.png" width="320" height="150"/><type parameter="">17</type></content></contentlist></block>
			</row>
		</groups>
		<groups id="3" title="车展专区">
			<row size="1:1:1">
				<block size="1"><contentlist><content><title>车展列表</title><thumb url="http://test.expo-app.example/img/banner1.png" width="160" height="90"/><type parameter="">10</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>广州车展</title><thumb url="http://test.expo-app.example/img/banner2.png" width="160" height="90"/><type parameter="7">9</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>展馆周边</title><thumb url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/><type parameter="">24</type></content></contentlist></block>
			</row>
			<row size="1:1:1">
				<block size="1"><contentlist><content><title>媒体注册</title><thumb url="http://test.expo-app.example/img/logo2.png" width="48" height="48"/><type parameter="">25</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>在线购票</title><thumb url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/><type parameter="">27</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>车型资料</title><thumb url="http://test.expo-app.example/img/logo1.png" width="48" height="48"/><type parameter="">22</type></content></contentlist></block>
			</row>
		</groups>
		<groups id="4" title="品牌百科">
			<row size="1:1:1">
				<block size="1"><contentlist><content><title>品牌大全</title><thumb url="http://test.expo-app.example/img/logo1.png" width="48" height="48"/><type parameter="">13</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>汽车百科</title><thumb url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/><type parameter="">11</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>ABS</title><thumb url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/><type parameter="42">12</type></content></contentlist></block>
			</row>
		</groups>
		<groups id="5" title="资讯">
			<row size="1:1:1">
				<block size="1"><contentlist><content><title>紧凑型SUV上市</title><thumb url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/><type parameter="101">2</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>行业资讯</title><thumb url="http://test.expo-app.example/img/banner1.png" width="160" height="90"/><type parameter="5">19</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>车赏</title><thumb url="http://test.expo-app.example/img/banner2.png" width="160" height="90"/><type parameter="597">20</type></content></contentlist></block>
			</row>
		</groups>
		<groups id="6" title="图库">
			<row size="1:1:1">
				<block size="1"><contentlist><content><title>红色跑车</title><thumb url="http://test.expo-app.example/img/banner1.png" width="160" height="90"/><type parameter="55">4</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>车模</title><thumb url="http://test.expo-app.example/img/ad2.png" width="90" height="160"/><type parameter="">5</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>壁纸</title><thumb url="http://test.expo-app.example/img/banner2.png" width="160" height="90"/><type parameter="">7</type></content></contentlist></block>
			</row>
			<row size="1:1:1">
				<block size="1"><contentlist><content><title>车展模特</title><thumb url="http://test.expo-app.example/img/ad2.png" width="90" height="160"/><type parameter="61">6</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>城市夜景</title><thumb url="http://test.expo-app.example/img/banner2.png" width="160" height="90"/><type parameter="71">8</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>车模图片</title><thumb url="http://test.expo-app.example/img/ad2.png" width="90" height="160"/><type parameter="">21</type></content></contentlist></block>
			</row>
		</groups>
		<groups id="7" title="更多">
			<row size="1.5:1.5">
				<block size="1"><contentlist><content><title>开机广告</title><thumb url="http://test.expo-app.example/img/ad1.png" width="90" height="160"/><type parameter="">16</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>我的收藏</title><thumb url="http://test.expo-app.example/img/logo2.png" width="48" height="48"/><type parameter="">17</type></content></contentlist></block>
			</row>
		</groups>
	</menulist>
</main>

/*
 * Tests the shared older building blocks directly: AsyncDownLoadXml saving into the backup or
 * cache folder, the three parsers over inline XML, and InfoAdapter's paging. The parser tests need
 * no server or host; they read XML from the UTF-8 byte stream that xml builds. The download test
 * runs three downloads at once and waits for all three callbacks through one OldHost.
 */
package com.norrilor.old;

import com.norrilor.adapter.InfoAdapter;
import com.norrilor.data.Baike;
import com.norrilor.data.Content;
import com.norrilor.data.InfoContent;
import com.norrilor.data.InfoData;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.BaikeParser;
import com.norrilor.parser.InfoContentParser;
import com.norrilor.parser.InfoParser;
import com.norrilor.tools.XmlSdBackup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shared older parts the news and encyclopedia rest on: the XML pipeline, the parsers, the list paging. */
@RunWith(RobolectricTestRunner.class)
public class OldPartsTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	static InputStream xml(String s) throws Exception {
		return new ByteArrayInputStream(s.getBytes("UTF-8"));
	}

	@Test
	public void downloadsUnpackTheGzipBodyIntoBackupOrCacheAndAFailureSavesNothing() throws Exception {
		OldHost host = new OldHost();
		// One slot per download, -1 until its callback delivers a status.
		int[] status = {-1, -1, -1};
		AsyncDownLoadXml list = new AsyncDownLoadXml();
		list.setAsynDownLoadResult(s -> status[0] = s);
		list.execute("http://test.carsite.example/api/baikelist.php?", "baike_list.xml", "1");
		AsyncDownLoadXml article = new AsyncDownLoadXml();
		article.cacheXml = true;
		article.setAsynDownLoadResult(s -> status[1] = s);
		// cacheXml sends the article to the cache folder rather than the backup folder.
		article.execute("http://test.carsite.example/api/baike.php?id=42", "baike_info_42.xml", "1");
		AsyncDownLoadXml missing = new AsyncDownLoadXml();
		missing.setAsynDownLoadResult(s -> status[2] = s);
		// This third download is expected to fail.
		missing.execute("http://test.baike-api.example/api/baike.php?id=99", "baike_info_99.xml", "1");
		assertTrue(host.waitFor(() -> status[0] != -1 && status[1] != -1 && status[2] != -1));

		// Status 200 for both served files and 0 for the failed one.
		assertEquals(Arrays.asList(200, 200, 0), Arrays.asList(status[0], status[1], status[2]));
		// The list file parses from the backup folder, and its first content is titled ABS.
		assertEquals("ABS", BaikeParser.XMLParser(new java.io.FileInputStream(XmlSdBackup.getBackUpFile("baike_list.xml")))
				.getChannel().getContentlist().get(0).getTitle());
		// The cached article is missing from backup and present in cache.
		assertNull(XmlSdBackup.getBackUpFile("baike_info_42.xml"));
		assertNotNull(XmlSdBackup.getCacheXmlFile("baike_info_42.xml"));
		// The failed download saved no file.
		assertNull(XmlSdBackup.getBackUpFile("baike_info_99.xml"));
	}

	@Test
	public void infoParserClosesCategoryAtTitleRecommendationAtImageAndContentAtDescription() throws Exception {
		// id and title appear inside category, recommandinfo and content, so each value must go to
		// the element that is still open.
		InfoData data = InfoParser.XMLParser(xml("<main><categorylist><category><id>4</id><title>新车</title></category>"
				+ "<category><id>5</id><title>行业</title></category></categorylist>"
				+ "<channelID>4</channelID><more url=\"2\">true</more>"
				+ "<recommandinfo><id>100</id><title>推荐</title><image url=\"u\" width=\"1\" height=\"2\"/></recommandinfo>"
				+ "<contentlist><content vote=\"1\"><id>101</id><title>一</title><description>d</description></content>"
				+ "<content vote=\"0\"><id>102</id><title>二</title><description>e</description></content></contentlist>"
				+ "<adimage url=\"a\" width=\"1\" height=\"2\" link=\"l\"/></main>"));
		assertEquals("5", data.getCategorys().get(1).getId());
		assertEquals("行业", data.getCategorys().get(1).getTitle());
		assertEquals("100", data.getRecommandinfo().getId());
		assertEquals("u", data.getRecommandinfo().getImage().getUrl());
		assertEquals("102", data.getContents().get(1).getId());
		// vote 1 reads as true and 0 as false.
		assertTrue(data.getContents().get(0).isVote());
		assertFalse(data.getContents().get(1).isVote());
		// The more element's url attribute holds the next page number, here 2.
		assertEquals("2", data.getMore().getUrl());
		assertEquals("l", data.getAdimage().getLink());
	}

	@Test
	public void baikeParserGivesIdAndTitleToTheInnermostOpenElement() throws Exception {
		// id and title occur at three depths, and each must land on the innermost open element:
		// category, childcategory or content.
		Baike baike = BaikeParser.XMLParser(xml("<baike><baikealltext>全部</baikealltext><categorylist>"
				+ "<category><id>1</id><title>车身</title><childcategorylist><childcategory><id>11</id><title>底盘</title>"
				+ "<thumb url=\"t\" width=\"1\" height=\"2\"/></childcategory></childcategorylist></category></categorylist>"
				+ "<channel><more url=\"2\">true</more><contentlist><content><id>42</id><title>ABS</title>"
				+ "<image url=\"i\" width=\"1\" height=\"2\"/></content></contentlist></channel></baike>"));
		assertEquals("1", baike.getCategorylist().get(0).getId());
		assertEquals("车身", baike.getCategorylist().get(0).getTitle());
		assertEquals("11", baike.getCategorylist().get(0).getChildcategorylist().get(0).getId());
		assertEquals("t", baike.getCategorylist().get(0).getChildcategorylist().get(0).getThumb().getUrl());
		Content content = baike.getChannel().getContentlist().get(0);
		assertEquals("42", content.getId());
		assertEquals("ABS", content.getTitle());
		assertEquals("i", content.getImage().getUrl());
		assertEquals("2", baike.getChannel().getMore().getUrl());
	}

	@Test
	public void articleParserKeepsTheBlocksInOrderWithTheSaveImage() throws Exception {
		// The infos blocks keep document order: a text block first, then an image block.
		InfoContent article = InfoContentParser.XMLParser(xml("<content><id>7</id><catid>4</catid><title>标题</title>"
				+ "<saveimage url=\"s\" width=\"1\" height=\"2\"/><infos type=\"text\"><text>第一段</text></infos>"
				+ "<infos type=\"image\"><image url=\"p\" width=\"1\" height=\"2\"/></infos></content>"));
		assertEquals("7", article.getId());
		assertEquals("4", article.getCatId());
		assertEquals("s", article.getSaveimage().getUrl());
		assertEquals("text", article.getInfosTypesList().get(0).getType());
		assertEquals("第一段", article.getInfosTypesList().get(0).getText());
		assertEquals("p", article.getInfosTypesList().get(1).getImage().getUrl());
	}

	@Test
	public void newsAdapterEndsWithALoadMoreRowUntilTheLastPage() throws Exception {
		Content a = new Content();
		a.setId("1");
		Content b = new Content();
		b.setId("2");
		// hasMore "true" appends a null load-more row, so one item gives a count of 2.
		InfoAdapter adapter = new InfoAdapter(Arrays.asList(a), new OldHost().app, "true");
		assertEquals(2, adapter.getCount());
		assertEquals(a, adapter.getItem(0));
		assertNull(adapter.getItem(1));
		// The load-more row reports id -1.
		assertEquals(-1, adapter.getItemId(1));
		// With "false", the load-more row is dropped and b appended: two items, count 2, and page
		// "3" is recorded for category "4".
		adapter.addNewData(Arrays.asList(b), "false", "4", "3");
		assertEquals(2, adapter.getCount());
		assertEquals(b, adapter.getItem(1));
		// Item ids are positions, so b at position 1 has id 1 although its own id is "2".
		assertEquals(1, adapter.getItemId(1));
		assertEquals("3", adapter.getMapPage("4"));
	}
}

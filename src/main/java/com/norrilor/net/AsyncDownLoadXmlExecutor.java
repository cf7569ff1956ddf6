/*
 * Extends the pooled task contract with XML downloads to a file, optionally passing an adShow
 * value.
 */
package com.norrilor.net;

public interface AsyncDownLoadXmlExecutor extends AsyncDownLoadExecutor {

  /**
   * 执行异步Xml下载
   *
   * @param URL
   * @param fileName
   */
  void execute(String URL, String fileName);

  void execute(String URL, String fileName, String adShow);
}

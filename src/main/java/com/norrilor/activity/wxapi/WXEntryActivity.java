package com.norrilor.activity.wxapi;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 *	微信客户端回调activity示例
 */
public class WXEntryActivity extends WechatHandlerActivity {
}

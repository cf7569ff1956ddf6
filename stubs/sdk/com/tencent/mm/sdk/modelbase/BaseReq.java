/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase, the old libammsdk), which
 * no package registry serves.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

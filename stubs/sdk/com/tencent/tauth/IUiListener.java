/*
 * Stand-in for the Tencent QQ open SDK's IUiListener (com.tencent.tauth), which no package
 * registry serves.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}

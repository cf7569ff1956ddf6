/*
 * Stand-in for the Tencent QQ open SDK's UiError (com.tencent.tauth), which no package registry
 * serves. The app reads none of its members.
 */
package com.tencent.tauth;

public class UiError {
}

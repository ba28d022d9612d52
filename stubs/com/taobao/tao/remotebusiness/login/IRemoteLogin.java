/*
 * Stand-in for Mtop's IRemoteLogin: a sign-in that Mtop requests use.
 */
package com.taobao.tao.remotebusiness.login;

public interface IRemoteLogin {
}

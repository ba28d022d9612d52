/*
 * Stand-in for the Alibaba member SDK's MtopRemoteLoginImpl: the sign-in that Mtop requests use.
 */
package com.ali.user.open.mtop.rpc;

import com.taobao.tao.remotebusiness.login.IRemoteLogin;

public class MtopRemoteLoginImpl implements IRemoteLogin {
}

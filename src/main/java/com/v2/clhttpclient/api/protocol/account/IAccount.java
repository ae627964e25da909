package com.v2.clhttpclient.api.protocol.account;

/**
 * The account API: every call of its parts, which CLInvocationHandler sends to History, Option,
 * Session or ThirdParty.
 */
public interface IAccount extends IHistory, IOption, ISession, IThirdParty {
}

/*
 * App-level hook that BaseDeal gets from AppContext and calls with the server's message when a
 * response reports another login or an expired refresh token.
 */
package com.calsalio.common.callback;

/**
 * Token 失效（异地登录或刷新失败）时通知退出登录
 */
public interface ITokenExpired {
	void logout(String message);
}

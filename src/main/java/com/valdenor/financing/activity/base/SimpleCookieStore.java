/*
 * Contract for keeping the most recent cookie list and handing it back later.
 */
package com.valdenor.financing.activity.base;

import java.util.List;

public interface SimpleCookieStore
{
	public abstract void saveLastCookie(List<String> cookie);

	public abstract List<String> getLastCookie();
}

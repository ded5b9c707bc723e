/*
 * Integer codes for the two request methods: GET is 0, POST is 1.
 */
package com.lordara.connection;

final class RequestMethod {
	static final int GET = 0;
	static final int POST = 1;
}

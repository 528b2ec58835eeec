/*
 * Pairs a request-type string with its arguments. Both are public final fields set once through
 * the static factory. RequestArguments copies a name and a varargs list of values into its own
 * list. Its signature field is always null.
 */
package com.valralio.analytics.request;

import java.util.ArrayList;
import java.util.List;

public class Request {
	
	public final String requestType;
	public final RequestArguments arguments;
	
	private Request(String requestType, RequestArguments args) {
		this.requestType = requestType;
		this.arguments = args;
	}
	
	public static Request of(String requestType, RequestArguments arguments) {
		return new Request(requestType, arguments);
	}
		
	public static class RequestArguments {
		public final String name;
		public final String signature;
		public final List<String> values = new ArrayList<String>();
		
		private RequestArguments(String name, String... values) {
			this.name = name;
			this.signature = null;

			// An explicit null array yields an empty list. Null elements inside the array are
			// still added as they are.
			if(values != null) {
				for(String v : values) {
					this.values.add(v);
				}
			}
		}
		
		public static RequestArguments of(String name, String... values) {
			return new RequestArguments(name, values);
		}
	}
	
}

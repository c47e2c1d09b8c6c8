package com.selnorio.common.resource;

import java.util.Locale;

/**
 * The library's shared message resource, read from
 * /com/selnorio/common/resource/message_LANGUAGE.properties (English ships with the library).
 */
public class AtCommonResource {
	public static final AtResource MESSAGE_RESOURCE =
			new AtResource(Locale.getDefault(), "com/selnorio/common/resource/message");
}

package MelleZa;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Provides localized messages. The bundle is looked up on the classpath
 * using the pattern <i>/classpath/base_loc_country_variant.properties</i>
 * where <i>base</i> is the base name of the bundle, <i>loc</i> is the
 * language code, <i>country</i> is the country code and <i>variant</i>
 * is the variant of the locale.
 */
public class Messages {

	/**
	 * The fallback for an unkown key or when a bundle can not be found
	 */
	private static final String fallback = "???";
	/**
	 * The format of the initialization error message
	 */
	private static final String initErrorFormat = "Error when initializing localization support, reason: {0}";
	/**
	 * A list non-escaped characters
	 */
	private static final String keySeparators = "=: \t\r\n\f";
	/**
	 * The name of the bundle
	 */
	private static final String bundlePath = "/MelleZa/messages.properties";
	/**
	 * A list of separator characters
	 */
	private static final String valueSeparators = "=:";
	/**
	 * A list of whitespace characters
	 */
	private static final String whitespace = " \t\r\n\f";
	/**
	 * If the loading of the bundle fails, this value will not be null
	 */
	private static String initError = null;
	/**
	 * The translation table
	 */
	private static Hashtable messages;

	private static boolean endsWithContinuation(String text) {
		int counter = 0;
		for (int i = text.length() - 1; i >= 0; counter++) {
			if (text.charAt(i--) != '\\') {
				break;
			}
		}
		return (counter % 2) == 1;
	}

	private static String unescape(String escapedValue) {
		int escapedValueLength = escapedValue.length();
		StringBuffer buffer = new StringBuffer(escapedValueLength);
		for (int i = 0; i < escapedValueLength;) {
			char c = escapedValue.charAt(i++);
			if (c == '\\') {
				char c2 = escapedValue.charAt(i++);
				if (c2 == 'u') {
					// UNICODE character value follows.
					int value = 0;
					for (int j = 0; j < 4; ++j) {
						c2 = escapedValue.charAt(i++);
						int digit;
						switch (c2) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							digit = c2 - '0';
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							digit = 10 + (c2 - 'a');
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							digit = 10 + (c2 - 'A');
							break;
						default:
							// error
							return fallback;
						}
						value = (value << 4) + digit;
					}
					buffer.append((char) value);
					continue;
				} else {
					// Other escaped characters
					if (c2 == 't') {
						c2 = '\t';
					} else if (c2 == 'r') {
						c2 = '\r';
					} else if (c2 == 'n') {
						c2 = '\n';
					} else if (c2 == 'f') {
						c2 = '\f';
					}
					buffer.append(c2);
				}
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * Loads the bundle.
	 * 
	 * @param in the stream to load
	 * @throws IOException if the stream can not be read
	 */
	private static synchronized void load(InputStream in) throws IOException {
		InputStreamReader reader = new InputStreamReader(in);
		String line;
		while ((line = readLine(reader)) != null) {
			if (line.length() == 0) {
				continue;
			}

			int len = line.length();
			int keyStart = 0;
			for (; keyStart < len; keyStart++) {
				if (whitespace.indexOf(line.charAt(keyStart)) == -1) {
					break;
				}
			}
			// check for comments and empty line
			if (keyStart == len) {
				continue;
			}

			char c = line.charAt(keyStart);
			if (c == '#' || c == '!') {
				continue;
			}

			while (endsWithContinuation(line)) {
				// multi-line
				String nextLine = readLine(reader);
				if (nextLine == null) {
					nextLine = "";
				}
				String loppedLine = line.substring(0, len - 1);

				int startIndex = 0;
				for (; startIndex < nextLine.length(); startIndex++) {
					if (whitespace.indexOf(nextLine.charAt(startIndex)) == -1) {
						break;
					}
				}
				nextLine = nextLine.substring(startIndex, nextLine.length());
				line = loppedLine + nextLine;
				len = line.length();
			}

			int separatorIndex = keyStart;
			for (; separatorIndex < len; separatorIndex++) {
				c = line.charAt(separatorIndex);
				if (c == '\\') {
					separatorIndex++;
				} else if (keySeparators.indexOf(c) != -1) {
					break;
				}
			}

			int valueIndex = separatorIndex;
			for (; valueIndex < len; valueIndex++) {
				if (whitespace.indexOf(line.charAt(valueIndex)) == -1) {
					break;
				}
			}

			if (valueIndex < len) {
				if (valueSeparators.indexOf(line.charAt(valueIndex)) != -1) {
					valueIndex++;
				}
			}

			while (valueIndex < len) {
				if (whitespace.indexOf(line.charAt(valueIndex)) == -1) {
					break;
				}
				valueIndex++;
			}

			String key = line.substring(keyStart, separatorIndex);
			String value = (separatorIndex < len) ? line.substring(valueIndex, len) : "";

			// Convert then store key and value
			key = unescape(key);
			value = unescape(value);
			messages.put(key, value);
		}
	}

	private static String resolveArg(final String key, Object[] args) {
		int arg;
		try {
			arg = Integer.parseInt(key);
			if (args == null || arg < 0 || arg >= args.length || args[arg] == null) {
				return fallback;
			} else {
				return args[arg].toString();
			}
		} catch (NumberFormatException nfe) {
			return fallback;
		}
	}

	private static String readLine(InputStreamReader in) throws IOException {
		StringBuffer sb = new StringBuffer("");
		int i;
		while ((i = in.read()) != -1) {
			char c = (char) i;
			if (c == '\r' || c == '\n') {
				return sb.toString();
			}
			sb.append(c);
		}
		if (sb.length() > 0) {
			return sb.toString();
		}
		return null;
	}

	/**
	 * Returns the initialization error that occurred.
	 * 
	 * @return the detail message, can be null if the bundle is loaded correctly
	 */
	public static String getInitError() {
		return initError;
	}

	/**
	 * Returns the properly arranged translated message
	 * 
	 * @param key the key to lookup
	 * @param values the data to interpolate
	 * @return the translated and formatted message
	 */
	final public static String format(String key, Object values[]) {
		if (messages == null) {
			if (!initLocale()) {
				return fallback;
			}
		}

		StringBuffer result = new StringBuffer();
		String src = (String) messages.get(key);
		if (src == null) {
			return fallback;
		}
		int len = src.length();
		int level = 0, start = -1, pos = 0;
		for (int i = 0; i < len; i++) {
			if (src.charAt(i) == '{') {
				level++;
				if (level == 1) {
					start = i;
					result.append(src.substring(pos, i));
					pos = i;
				}
			}
			if (src.charAt(i) == '}') {
				if (level == 1) {
					result.append(resolveArg(src.substring(start + 1, i), values));
					start = -1;
					pos = i + 1;
				}
				level--;
			}
		}
		if (level > 0) {
			result.append(resolveArg(src.substring(start + 1), values));
		} else {
			result.append(src.substring(pos));
		}
		return result.toString();
	}

	/**
	 * Returns the properly translated message
	 * 
	 * @param key the key to lookup
	 * @return the translated message
	 */
	final public static String get(String key) {
		return format(key, null);
	}

	/**
	 * Loads the specified locale.
	 * 
	 * @param locale refers to the locale to look for
	 * @return true if the locale could be loaded, false otherwise
	 */
	public static boolean loadBundle(String locale) {
		InputStream in = null;
		Class rc = Runtime.getRuntime().getClass();
		try {
			if (locale != null && locale.length() > 1) {
				int position = bundlePath.lastIndexOf('.');
				String base = bundlePath.substring(0, position);
				String extension = bundlePath.substring(position);
				locale = locale.replace('-', '_');
				in = rc.getResourceAsStream(base + "_" + locale + extension);
				if (in == null) {
					in = rc.getResourceAsStream(base + "_" + locale.substring(0, 2) + extension);
				}
			}
			if (in == null) {
				in = rc.getResourceAsStream(bundlePath);
			}
			if (in == null) {
				initError = resolveArg(initErrorFormat, new Object[] { "No messages found" });
				return false;
			} else {
				messages = new Hashtable();
				load(in);
			}
		} catch (Exception e) {
			initError = resolveArg(initErrorFormat, new Object[] { e.getMessage() });
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
		return true;
	}

	/**
	 * Lookup the current properties.
	 * 
	 * @return true if the properties could be loaded, false otherwise
	 */
	public static boolean initLocale() {
		String locale = System.getProperty("microedition.locale");
		return loadBundle(locale);
	}
}

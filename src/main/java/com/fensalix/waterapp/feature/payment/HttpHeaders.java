package com.fensalix.waterapp.feature.payment;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okio.ByteString;
import java.util.List;

public final class HttpHeaders {

    static {
        ByteString.encodeUtf8("\"\\");
        ByteString.encodeUtf8("\t ,=");
    }

   public static long contentLength(Headers headers) {
        return parseLength(headers.get("Content-Length"));
    }

   public static long contentLength(Response response) {
        return contentLength(response.headers());
    }

    /**
     * Returns -1 when the header is absent or is not a valid long. A negative header value is
     * returned unchanged.
     */
    public static long parseLength(String contentLength) {
        long nope = -1L;
        if (contentLength == null) {
           return -1L;
        } else {
           try {
              return Long.parseLong(contentLength);
           } catch (NumberFormatException var2) {
              return nope;
           }
        }
     }
    public static boolean hasBody(Response response) {
       // HEAD requests never yield a body regardless of the response headers.
       if (response.request().method().equals("HEAD")) {
          return false;
       }

       int responseCode = response.code();
       // Codes outside 1xx, other than 204 and 304, always count as having a body.
       if ((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
          return true;
       }

       // For these response codes a Content-Length or chunked Transfer-Encoding
       // header still marks a body.
       if (contentLength(response) != -1 || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) {
          return true;
       }

       return false;
    }

    public static void receiveHeaders(CookieJar cookieJar, HttpUrl url, Headers headers) {
       // Nothing is parsed when cookies are disabled, and an empty cookie list never reaches the
       // jar.
       if (cookieJar == CookieJar.NO_COOKIES) return;

       List<Cookie> cookies = Cookie.parseAll(url, headers);
       if (cookies.isEmpty()) return;

       cookieJar.saveFromResponse(url, cookies);
    }

    /**
    * Returns the next index in {@code input} at or after {@code pos} that contains a character from
    * {@code characters}. Returns the input length if none of the requested characters can be found.
    */
    public static int skipUntil(String input, int pos, String characters) {
      // pos is not clamped, so a pos at or past the end is returned unchanged.
      for (; pos < input.length(); pos++) {
         if (characters.indexOf(input.charAt(pos)) != -1) {
            break;
         }
      }
      return pos;
   }

   /** Returns the index of the next character in {@code input} at or after {@code pos} that is neither a space nor a tab. */
    public static int skipWhitespace(String input, int pos) {
      for (; pos < input.length(); pos++) {
        char c = input.charAt(pos);
        if (c != ' ' && c != '\t') {
          break;
        }
      }
      return pos;
    }

    /** Returns {@code value} as an integer in [0..Integer.MAX_VALUE], or {@code defaultValue} if it is absent or malformed. */
    public static int parseIntClamped(String value, int defaultValue) {
       try {
          // Parsing as a long lets large values clamp instead of failing. For example,
          // "3000000000" gives Integer.MAX_VALUE and "-5" gives 0. A null value gives
          // defaultValue.
          long longValue = Long.parseLong(value);
          if (longValue <= Integer.MAX_VALUE) {
             return longValue < 0 ? 0 : (int)longValue;
          } else {
             return Integer.MAX_VALUE;
          }
       } catch (NumberFormatException e) {
          return defaultValue;
       }
    }
}

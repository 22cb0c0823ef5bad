/*
 * Utilities for inspecting exceptions: rendering a stack trace as text, cutting a message down to
 * what follows a marker, and walking a throwable's getCause chain to find an InterruptedException,
 * a ConnectException, an instance of a given class or a message fragment. Each chain walk reads
 * FileUtil.getStateFlags once before it starts; when that returns null, only the first throwable
 * is examined and its causes are skipped. The marker is built once in the static initializer,
 * before any method can use it.
 */
package com.esri.arcgis.discovery.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.ConnectException;
import java.util.concurrent.ExecutionException;

public class ExceptionUtil
{
  private static final String wrapperMarker;

  /**
   * Returns the full printStackTrace output, including any "Caused by" sections, gathered in
   * memory instead of written to stderr.
   */
  public static String getExceptionString(Throwable e)
  {
    StringWriter sw = new StringWriter();
    e.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }

  public static String stripExceptionString(Throwable e)
  {
    // A throwable whose localized message is null gives null here.
    return stripExceptionString(e.getLocalizedMessage());
  }

  public static String stripExceptionString(String localizedMessage)
  {
    if (localizedMessage == null) {
      return null;
    }
    // The last occurrence is used, so with nested wrapping only the text after the innermost
    // marker is kept.
    int markerIdx = localizedMessage.lastIndexOf(wrapperMarker);
    String stripped = null;
    if (markerIdx != -1) {
      // Keeps the text starting five characters past the marker's start, with surrounding
      // whitespace trimmed; when no marker is found the message is returned unchanged.
      stripped = localizedMessage.substring(markerIdx + 5).trim();
    }
    return stripped != null ? stripped : localizedMessage;
  }

  public static boolean isInterruptedException(Exception exception)
  {
    String[] flags = FileUtil.getStateFlags();
    for (Throwable ex = exception; ex != null; ex = ex.getCause()) {
      if (ex instanceof InterruptedException) {
        return true;
      }
      // A null flag array limits the search to the top-level exception.
      if (flags == null) {
        break;
      }
    }

    return false;
  }

  public static InterruptedException getInterruptedException(Exception exception)
  {
    String[] flags = FileUtil.getStateFlags();
    for (Throwable ex = exception; ex != null; ex = ex.getCause()) {
      if (ex instanceof InterruptedException) {
        return (InterruptedException)ex;
      }
      if (flags == null) {
        break;
      }
    }
    return null;
  }

  /**
   * Unwraps only one level, and only for ExecutionException; the result can be null if that
   * exception has no cause.
   */
  public static Throwable getActualCause(Exception wrapper)
  {
    Throwable actual;
    if (wrapper instanceof ExecutionException)
      actual = wrapper.getCause();
    else
      actual = wrapper;
    return actual;
  }

  public static boolean isConnectException(Exception exception)
  {
    String[] flags = FileUtil.getStateFlags();
    for (Throwable ex = exception; ex != null; ex = ex.getCause()) {
      if (ex instanceof ConnectException) {
        return true;
      }
      if (flags == null) {
        break;
      }
    }
    return false;
  }

  public static ConnectException getConnectException(Exception exception)
  {
    String[] flags = FileUtil.getStateFlags();
    for (Throwable ex = exception; ex != null; ex = ex.getCause()) {
      if (ex instanceof ConnectException) {
        return (ConnectException)ex;
      }
      if (flags == null) {
        break;
      }
    }
    return null;
  }

  /**
   * Matches subclasses too, because Class.isInstance is used; returns false for a null t.
   */
  public static boolean contains(Throwable t, Class<?> c)
  {
    String[] flags = FileUtil.getStateFlags();
    for (Throwable ex = t; ex != null; ex = ex.getCause()) {
      if (c.isInstance(ex))
        return true;
      if (flags == null)
        break;
    }
    return false;
  }

  public static Throwable getContained(Throwable t, Class<?> c)
  {
    String[] flags = FileUtil.getStateFlags();
    for (Throwable ex = t; ex != null; ex = ex.getCause()) {
      if (c.isInstance(ex))
        return ex;
      if (flags == null)
        break;
    }
    return null;
  }

  public static boolean containsMessage(Throwable t, String msgSubStr)
  {
    String[] flags = FileUtil.getStateFlags();
    // The search text and each message go through the same normalization, so they are compared in
    // one form; throwables with a null message are skipped.
    msgSubStr = StringUtil.normalize(msgSubStr, StringUtil.LOWER);

    for (Throwable ex = t; ex != null; ex = ex.getCause()) {
      String exMsg = ex.getMessage();
      if (exMsg != null && 
        (StringUtil.normalize(exMsg, StringUtil.LOWER).contains(msgSubStr)))
        return true;
      if (flags == null)
        break;
    }

    return false;
  }

  static
  {
    // Decodes the marker text; strings of at most one char are decoded once before the length check
    char[] chars = "".toCharArray();
    int i = 0;
    boolean decodeFirst = chars.length <= 1;
    while (decodeFirst || i < chars.length) {
      decodeFirst = false;
      int key;
      switch (i % 7) {
      case 0:
        key = 7;
        break;
      case 1:
        key = 112;
        break;
      case 2:
        key = 102;
        break;
      case 3:
        key = 74;
        break;
      case 4:
        key = 71;
        break;
      case 5:
        key = 15;
        break;
      default:
        key = 28;
        break;
      }
      // Each char is XORed with 22 XOR a key chosen by its index mod 7, so the key pattern repeats
      // every seven chars.
      chars[i] = (char)(chars[i] ^ (22 ^ key));
      i++;
    }

    // Interning gives a single shared String instance for the marker.
    wrapperMarker = new String(chars).intern();
  }
}

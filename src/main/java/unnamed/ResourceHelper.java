/*
 * Opens a classpath resource as a buffered stream, resolving the path against this class, which is
 * looked up by name on first use and kept in a static field.
 */
package unnamed;

import java.io.BufferedInputStream;

class ResourceHelper {

  private static Class callerClass;

  /**
   * 读取资源文件,并转换成BufferedInputStream
   */
  static BufferedInputStream openResource(final String resourcePath) {
    if (callerClass == null) {
      callerClass = classForName("unnamed.ResourceHelper");
    }

    return new BufferedInputStream(callerClass.getResourceAsStream(resourcePath));
  }

  private static Class classForName(final String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}

package unnamed;

import java.io.BufferedInputStream;
import java.io.InputStream;

class dS {

  private static Class callerClass;

  /**
   * 读取资源文件,并转换成BufferedInputStream
   */
  static BufferedInputStream openResource(final String resourcePath) {
    if (callerClass == null) {
      callerClass = classForName("unnamed.dS");
    }

    final Class callerClass = dS.callerClass;
    InputStream in = callerClass.getResourceAsStream(resourcePath);
    BufferedInputStream bis = new BufferedInputStream(in);
    return bis;
  }

  private static Class classForName(final String methodName) {
    try {
      return Class.forName(methodName);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}

/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File and value helpers used by the transforms' command-line runners and Java methods.
 */
public class Utils
{
  public static String readFile(File file) throws IOException
  {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  public static void writeFile(File file, String text) throws IOException
  {
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  /** The array as a List, null staying null. */
  public static List listValue(Object[] array)
  {
    return array == null ? null : new ArrayList(Arrays.asList(array));
  }

  public static boolean booleanValue(Object value)
  {
    if (value instanceof Boolean)
      return ((Boolean) value).booleanValue();
    return value != null && Boolean.parseBoolean(value.toString().trim());
  }
}

/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * Looks codes up in a small BIC directory shipped beside this class (bic-directory.txt): each line a
 * BIC of 11 characters and BANK (a financial institution) or BEI (a business entity).
 */
public class ISO9362BICValidator
{
  private static java.util.Map<String, Boolean> directory;

  public static String[] getBICValues()
  {
    return directory().keySet().toArray(new String[0]);
  }

  /** Whether the directory marks the 8- or 11-character BIC as a financial institution. */
  public static boolean isBank(String code)
  {
    for (java.util.Map.Entry<String, Boolean> entry : directory().entrySet())
    {
      if ((code.length() == 8 && entry.getKey().startsWith(code)) || entry.getKey().equals(code))
        return entry.getValue().booleanValue();
    }
    return false;
  }

  private static synchronized java.util.Map<String, Boolean> directory()
  {
    if (directory == null)
    {
      java.util.Map<String, Boolean> bics = new LinkedHashMap<String, Boolean>();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(
          ISO9362BICValidator.class.getResourceAsStream("bic-directory.txt"), StandardCharsets.UTF_8)))
      {
        for (String line; (line = reader.readLine()) != null;)
        {
          String[] fields = line.trim().split("\\s+");
          if (fields.length == 2)
            bics.put(fields[0], Boolean.valueOf(fields[1].equals("BANK")));
        }
      }
      catch (IOException e)
      {
        throw new IllegalStateException("The BIC directory cannot be read", e);
      }
      directory = bics;
    }
    return directory;
  }
}

/*
 * Stand-in for the C24 iO SWIFT 2017 types (biz.c24.io.swift2017), written from their callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.swift2017;

import biz.c24.io.api.data.ComplexValue;
import biz.c24.io.api.data.ValidationException;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading SWIFT field text: its lines, each checked against the field's line format.
 */
class Fields
{
  /** One character of the SWIFT x set. */
  static final String X = "[A-Za-z0-9/\\-?:().,'+ ]";

  /** The lines, split on CRLF or LF with a final line break ignored: between 1 and maxLines. */
  static List<String> lines(String type, String text, int maxLines) throws ValidationException
  {
    List<String> lines = Arrays.asList(text.replaceFirst("\r?\n$", "").split("\r?\n", -1));
    if (text.length() == 0 || lines.size() > maxLines)
      throw new ValidationException("'" + text + "' is not a " + type + ": it must have 1 to " + maxLines + " lines");
    return lines;
  }

  /** The line matched against the format, or a ValidationException naming the type. */
  static Matcher match(String type, String line, String format) throws ValidationException
  {
    Matcher matcher = Pattern.compile(format).matcher(line);
    if (!matcher.matches())
      throw new ValidationException("'" + line + "' is not a valid " + type + " line");
    return matcher;
  }

  /** The lines joined by CRLF. */
  static String text(List<String> lines)
  {
    return String.join("\r\n", lines);
  }

  /** The line, checked as 35x. */
  static String line35x(String type, String line) throws ValidationException
  {
    return match(type, line, X + "{1,35}").group();
  }

  /** Adds a Line35x child per line, each at most 35 characters. */
  static ComplexValue narrative(ComplexValue field, String type, List<String> lines) throws ValidationException
  {
    for (String line : lines)
      field.add("Line35x", line35x(type, line));
    return field;
  }

  static boolean isDebitCredit(String line)
  {
    return line.matches("/[CD]/.*");
  }

  /**
   * Adds the party line [/1!a][/34x]: /C/ or /D/ gives DebitCreditAndParty with DebitCreditIndicator and
   * PartyIdentifier; any other line gives PartyIdentifier, the text after the first '/'.
   */
  static ComplexValue party(ComplexValue target, String type, String line) throws ValidationException
  {
    if (isDebitCredit(line))
    {
      Matcher matcher = match(type, line, "/([CD])/(" + X + "{1,34})");
      return target.add("DebitCreditAndParty", new ComplexValue("DebitCreditAndParty", line)
          .add("DebitCreditIndicator", matcher.group(1)).add("PartyIdentifier", matcher.group(2)));
    }
    return target.add("PartyIdentifier", match(type, line, "/(" + X + "{1,34})").group(1));
  }
}
